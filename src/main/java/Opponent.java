/*
 * A rival car drawn over the road view. During a race, each update grows its distance by a fixed
 * step. It then maps the gap to the player's distance onto a segment index.
 * draw copies that segment's frame from the icon sheet at that segment's screen point, and draws
 * nothing when no segment matched.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Opponent extends Squad
{
	private long tickCounter;
	
	/** Player to follow */
	private final PlayerCar player;
	
	private int currentSegment;
	
	public Opponent(int type, PlayerCar player, int horsepower)
	{
		tickCounter = 0;
		
		selectedIndex = type;
		try
		{
			icon = Image.createImage("/Sprites/Cars/Enemys/" + GameResources.enemyNames[type] + ".png");
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}
		
		this.player = player;
		this.horsepower = horsepower;
		
		this.gearSpeed = horsepower / 5;
		stepSpeed = this.gearSpeed;
		
		// speed sets the step per update as 50*speed/500. For example, horsepower 150 gives
		// speed 50 and a step of 2500/500 = 5.
		this.speed = horsepower / 3;
		
		distance = 0;
		
		currentSegment = 0;
	}
	
	public void update()
	{
		if (GameResources.raceActive)
		{
			// Accelerate at a fixed rate
			distance += 50 * speed / 500;	// Usually starts from 0
		}
		
		tickCounter++;
		if (tickCounter * 50L == 50L)
		{
			tickCounter = 0;

			// The opponent's distance minus the player's decides which segment is shown.
			updateSegment(distance - player.distance);
		}
	}
	
	public void draw(Graphics g)
	{
		if (currentSegment == -1)
			return;
		
		// Start clipping to the current segment
		final int prevClipX = g.getClipX();
		final int prevClipY = g.getClipY();
		final int prevClipWidth = g.getClipWidth();
		final int prevClipHeight = g.getClipHeight();
		
		// Clips to the frame's width and height at the segment's point, then offsets the sheet by
		// the frame's origin so only that frame is visible.
		g.setClip(GameResources.roadSegmentPoints[selectedIndex][currentSegment][0],
				  GameResources.roadSegmentPoints[selectedIndex][currentSegment][1],
				  GameResources.carSpriteRects[selectedIndex][currentSegment][2],
				  GameResources.carSpriteRects[selectedIndex][currentSegment][3]);
		g.drawImage(icon,
					GameResources.roadSegmentPoints[selectedIndex][currentSegment][0] - GameResources.carSpriteRects[selectedIndex][currentSegment][0],
					GameResources.roadSegmentPoints[selectedIndex][currentSegment][1] - GameResources.carSpriteRects[selectedIndex][currentSegment][1],
					Graphics.TOP | Graphics.LEFT);
		
		g.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);
	}
	
	private void updateSegment(int value)
	{
		currentSegment = -1;
		
		final int bottom = 0;
		// The ranges tested are [gaps[i], gaps[i+1]) for i from 0 to length-2. For example,
		// with 4 gaps segments 0 to 2 can be chosen; any other value leaves -1.
		final int top = GameResources.segmentGaps[selectedIndex].length - 1;
		
		for (int i = bottom; i < top; i++)
		{
			if (value >= GameResources.segmentGaps[selectedIndex][i] && value < GameResources.segmentGaps[selectedIndex][i + 1])
			{
				currentSegment = i;
				return;
			}
		}
		
		// No corresponding segment found
	}
}
