/*
 * Draws the dashboard at the top-right: the gauge image, the player's horsepower and gear, and
 * a speed needle from a fixed centre to one of 19 rim points. paintGauge translates the origin to
 * the gauge's left edge, so all coordinates are relative to the image, and undoes the translation
 * at the end.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Overlay
{
	private PlayerCar player;
	
	/** The dashboard */
	private Image gaugeImage;
	private final int[] needleCenter = {29, 29};
	
	/** Speed needle corresponding points on the gauge for each speed. */
	private final int[][] needlePoints =
	{
		{7, 38}, {5, 34}, {4, 29}, {5, 24}, {7, 20}, {9, 16}, {13, 13}, {16, 9}, {20, 7},
		{24, 5}, {29, 4}, {34, 4}, {38, 7}, {43, 9}, {46, 13}, {50, 16}, {52, 19}, {53, 24},
		{54, 28}
	};
	
	private int gaugeX;
	
	public Overlay(PlayerCar player)
	{
		this.player = player;
		
		try
		{
			gaugeImage = Image.createImage("/Sprites/Speed.png");
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}
		
		// Right-aligns the gauge on the 132-pixel-wide screen.
		gaugeX = 132 - gaugeImage.getWidth();
	}
	
	public void paintGauge(Graphics g)
	{
		g.drawImage(gaugeImage, gaugeX, 0, Graphics.TOP | Graphics.LEFT);
		g.translate(gaugeX, 0);
		
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		
		// Horsepower
		g.setColor(0xFFFF00);
		g.drawString(GameResources.formatNumber(player.horsepower), 18, 50, Graphics.TOP | Graphics.LEFT);

		// Gear
		g.setColor(0xFF0000);
		g.drawString("" + player.getGear(), 50, 37, Graphics.TOP | Graphics.LEFT);
		
		// Needle
		int value = player.getSpeed();
		// Speed is clamped to 0–18 to index needlePoints; for example, speed 25 uses the last
		// point {54, 28}.
		if (value < 0)
			value = 0;
		else if (value > 18)
			value = 18;
		g.drawLine(needlePoints[value][0], needlePoints[value][1], needleCenter[0], needleCenter[1]);
		g.setColor(0xFFFFFF);
		// The needle is a coloured centre line plus two white lines one pixel to either side,
		// across its main direction. At speed 0, {7, 38} differs from the centre by 22 in x and 9
		// in y, so the extra lines go above and below.
		if (Math.abs(needlePoints[value][0] - needleCenter[0]) > Math.abs(needlePoints[value][1] - needleCenter[1]))	// wider than higher
		{
			// Mostly horizontal line, thicken it vertically
			g.drawLine(needlePoints[value][0], needlePoints[value][1] - 1, needleCenter[0], needleCenter[1] - 1);
			g.drawLine(needlePoints[value][0], needlePoints[value][1] + 1, needleCenter[0], needleCenter[1] + 1);
		}
		else
		{
			// Mostly vertical line, thicken it horizontally
			g.drawLine(needlePoints[value][0] - 1, needlePoints[value][1], needleCenter[0] - 1, needleCenter[1]);
			g.drawLine(needlePoints[value][0] + 1, needlePoints[value][1], needleCenter[0] + 1, needleCenter[1]);
		}
		
		g.translate(-gaugeX, 0);
	}
}
