/*
 * Builds and paints the race backdrop. Construction loads the road frames, then randomly picks one
 * sky and two building layers, making a mirrored copy of each layer. paintBackground draws the
 * sky, scrolls each layer by the player's distance in the left half with its mirror in the right
 * half, and then draws a road frame chosen by distance. The road and building images are static,
 * so each new Track replaces those of earlier ones.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Track
{
	private PlayerCar player;
	
	private Image sky;
	
	public static String[] skyNames = {"nebo", "sky1", "sky2", "sky3"};
	private static String[][] roadNames	= { {"road_1", "road_2", "road_3"} };
	public static Image[][] roadImages;
	public static String[] buildingNames = {"buildz1", "buildz2", "buildz3", "buildz4", "buildz5"};
	/** The two current buildings. */
	private static Image[] buildingImages = null;
	/** The two current buildings with mirror flip applied. */
	private static Image[] mirroredBuildingImages = null;
	
	/**
	 * buildingNames indices that layer 0 is picked from; buildingIndices lists the choices for
	 * layer 1.
	 */
	public static int[] backBuildingIndices = {1, 2, 4};
	public static int[] buildingIndices = {0, 3};
	
	public Track(PlayerCar player)
	{
		this.player = player;
		
		loadImages();
	}
	
	private void loadImages()
	{
		try
		{
			roadImages = new Image[roadNames.length][];
			for (int i = 0; i < roadNames.length; i++)
			{
				roadImages[i] = new Image[roadNames[i].length];
				for (int j = 0; j < roadNames[i].length; j++)
					roadImages[i][j] = Image.createImage("/Sprites/Road/" + roadNames[i][j] + ".png");
			}
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}
		
		Random random = new Random();
		// Each random pick takes a random int modulo the array length.
		int skyIndex = Math.abs(random.nextInt()) % skyNames.length;
		try
		{
			sky = Image.createImage("/Sprites/Road/" + skyNames[skyIndex] + ".png");
		}
		catch (IOException exception)
		{
			System.out.println("nebo = " + skyNames[skyIndex]);
			exception.printStackTrace();
		}

		int backBuildingSlot = Math.abs(random.nextInt()) % backBuildingIndices.length;
		int backBuildingIndex = backBuildingIndices[backBuildingSlot];
		
		int buildingSlot = Math.abs(random.nextInt()) % buildingIndices.length;
		int buildingIndex = buildingIndices[buildingSlot];
		
		// Load images
		buildingImages = new Image[2];
		mirroredBuildingImages = new Image[2];
		for (int i = 0; i < 2; i++)
		{
			int index;
			if (i == 0)
				index = backBuildingIndex;
			else
				index = buildingIndex;
			try
			{
				buildingImages[i] = Image.createImage("/Sprites/Road/" + buildingNames[index] + ".png");
				// TRANS_MIRROR flips the layer horizontally for the right half of the screen.
				mirroredBuildingImages[i] = Image.createImage(buildingImages[i], 0, 0,
												buildingImages[i].getWidth(), buildingImages[i].getHeight(),
												Sprite.TRANS_MIRROR);
			}
			catch (IOException exception)
			{
				System.out.println("doma");
				exception.printStackTrace();
			}
		}
	}
	
	public void paintBackground(Graphics g)
	{
		// Background
		g.drawImage(sky, 0, 18, Graphics.TOP | Graphics.LEFT);
		g.drawImage(sky, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// Buildings
		int dx = 0, dy = 0;
		
		int prevClipX = g.getClipX();
		int prevClipY = g.getClipY();
		int prevClipWidth = g.getClipWidth();
		int prevClipHeight = g.getClipHeight();
		
		for (int i = 0; i < 2; i++)
		{
			// Cycle each building at the moving speed
			if (i == 0)
				dx = (player.distance / 5) % 50;
			else if (i == 1)
				dx = player.distance % 50;
			
			dy = 0;
			
			// Left half, then mirrored right half
			g.setClip(0, 0, 66, 176);
			g.drawImage(buildingImages[i], -dx, dy + 95 - buildingImages[i].getHeight(),
					Graphics.TOP | Graphics.LEFT);
			g.setClip(66, 0, 66, 176);
			g.drawImage(mirroredBuildingImages[i],
					132 - buildingImages[i].getWidth() + dx, dy + 95 - buildingImages[i].getHeight(),
					Graphics.TOP | Graphics.LEFT);
		}
		
		g.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);
		
		// Current road segment
		Image roadImage = roadImages[0][player.distance % 3];
		g.drawImage(roadImage, 0, 176 - roadImage.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
