/*
 * Lets the player pick a person sprite and type a nickname of up to seven letters on a 7×4
 * on-screen letter grid. The constructor restores the saved name and sprite index from the
 * MIDlet's game state. onShow loads the alphabet and background images that paint draws, and
 * onHide releases them. keyPressed moves focus between the sprite picker and the grid and edits
 * the name. The end key writes both values back, saves, and opens the rules screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectCanvas extends SoftKeyCanvas
{
	private final SRSMIDlet midlet;
	private Image alphabetImage;
	private final Image leftArrow, rightArrow;
	/** Coordinates of keyboard {x, y, w, h}. */
	private final int[] keyboardBounds = {7, 88, 7*16+4, 4*15+4};
	/**
	 * Indexed by cursorIndex - 1, so grid keys 1 to 26 type a to z; key 27 deletes and key 28
	 * ends.
	 */
	private final char[] letters = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
				'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
	public int iconIndex;
	/**
	 * True while focus is on the sprite picker, false while it is on the letter grid.
	 */
	private boolean selectingCar;
	/** Currently selected textual key */
	private int cursorIndex;
	public String name;
	/**
	 * Top-left of the first typed letter; each further letter is drawn 16 pixels to the right.
	 */
	private int[] nameOrigin;
	private Image background;
	
	public LevelSelectCanvas(SRSMIDlet midlet)
	{
		iconIndex = 0;
		selectingCar = true;
		nameOrigin = new int[]{11, 70};
		cursorIndex = 1;
		name = "";
		this.midlet = midlet;
		
		name = midlet.gameState.displayName;
		// displayName must be non-null, since equals is called on it. A non-empty saved name
		// starts focus on key 28 (end), so it can be confirmed at once.
		if (!name.equals(""))
		{
			cursorIndex = 28;
			selectingCar = false;
		}
		iconIndex = midlet.gameState.iconIndex;
		this.rightArrow = GameResources.arrowImage;
		this.leftArrow = GameResources.arrowLeftImage;
		
		updateHint();
	}
	
	/**
	 * Must run before the first paint after each onHide, because paint draws both images.
	 */
	public void onShow()
	{
		try {
			alphabetImage = Image.createImage("/Sprites/People/alphabet.png");
		}
		catch (IOException exception) {
			exception.printStackTrace();
		}
		
		background = GameResources.loadReadyImage(3);
	}
	
	public void onHide()
	{
		alphabetImage = null;
		background = null;
	}
	
	public void updateHint()
	{
		setSoftKey(1, GameResources.softKeyTexts[GameResources.softKeyBackIndex]);
    }
	
	public void paint(Graphics g)
	{
		super.paint(g);
		
		// The clip is set to the 132×176 screen first, and this is the clip saved below and
		// restored after the name letters.
		g.setClip(0, 0, 132, 176);
		
		// Background
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// Player
		Image image = GameResources.peopleSprites[iconIndex];
		int x = (132 - image.getWidth()) / 2;
		int y = 17 + (image.getHeight() - image.getHeight()) / 2;
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		
		// Selection arrows
		if (iconIndex > 0)
			g.drawImage(leftArrow, x - leftArrow.getWidth() - 5,
						17 + (image.getHeight() - leftArrow.getHeight()) / 2,
						Graphics.TOP | Graphics.LEFT);
		if (iconIndex < GameResources.peopleSprites.length - 1)
			g.drawImage(rightArrow, x + image.getWidth() + 5,
						17 + (image.getHeight() - rightArrow.getHeight()) / 2,
						Graphics.TOP | Graphics.LEFT);
		
		// Cursors
		g.setColor(0xFF7800);
		if (selectingCar)
		{
			g.drawRect(x - 2, 15, image.getWidth() + 4, image.getHeight() + 4);
			g.drawRect(x - 3, 14, image.getWidth() + 6, image.getHeight() + 6);
		}
		else
		{
			g.drawRect(keyboardBounds[0], keyboardBounds[1], keyboardBounds[2], keyboardBounds[3]);
			g.drawRect(keyboardBounds[0] - 1, keyboardBounds[1] - 1,
					   keyboardBounds[2] + 2, keyboardBounds[3] + 2);
			// Keys are numbered from 1 and cells are 16×15 inside a 2-pixel border. For key 28:
			// column 27%7 = 6 and row 27/7 = 3, so x = 7+2+96 = 105 and y = 88+2+45 = 135.
			g.fillRect(keyboardBounds[0] + 2 + 16 * ((cursorIndex - 1) % 7),
					   keyboardBounds[1] + 2 + 15 * ((cursorIndex - 1) / 7),
					   16, 15);
		}
		
		// Keyboard
		g.translate(0, 8);
		// The sheet is drawn 8 pixels down to line up with keyboardBounds; the name loop subtracts
		// the same 8.
		g.drawImage(alphabetImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.translate(0, -8);
		
		// Name
		int dx = nameOrigin[0];
		int dy = nameOrigin[1];
		
		int prevClipX = g.getClipX();
		int prevClipY = g.getClipY();
		int prevClipWidth = g.getClipWidth();
		int prevClipHeight = g.getClipHeight();
		
		for (int i = 0; i < name.length(); i++)
		{
			final int letter = name.charAt(i);
			final int index = letter - 'a';
			
			// Calculate x, y for the letter to be drawn with
			x = keyboardBounds[0] + 2 + 16 * (index % 7) + 2;
			// x and y locate the letter's cell inside alphabetImage. Drawing the sheet at (dx - x,
			// dy - y) through a 16×15 clip copies only that cell. For 'c': x = 7+2+32+2 = 43 and y
			// = 88+2+0-8 = 82.
			y = keyboardBounds[1] + 2 + 15 * (index / 7) - 8;
			
			g.setClip(dx, dy, 16, 15);
			g.drawImage(alphabetImage, dx - x, dy - y, Graphics.TOP | Graphics.LEFT);
			dx += 16;
		}
		
		g.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);
	}
	
	public void keyPressed(int key)
	{
		// Key code -4 leaves for the main menu before game actions are checked.
		if (key == -4)
		{
			midlet.showMainMenu(-1);
			return;
		}
		
		int gameKey = getGameAction(key);
		
		if (gameKey == LEFT)	// left arrow
		{
			if (!selectingCar)
			{
				// From key 1, left moves focus back to the sprite picker.
				if (cursorIndex > 1)
					cursorIndex--;
				else
					selectingCar = true;
				
				repaint();
				return;
			}
			else if (previousCar())
			{
				repaint();
				return;
			}
		}
		else if (gameKey == RIGHT)	// right arrow
		{
			if (selectingCar)
			{
				// nextCar returns false at the last sprite, so nothing repaints; right never moves
				// focus into the grid.
				if (nextCar())
				{
					repaint();
					return;
				}
			}
			else if (cursorIndex < 28)	// Last index
			{
				cursorIndex++;
				repaint();
				return;
			}
		}
		else if (gameKey == UP)	// up arrow
		{
			if (selectingCar)
				return;
			
			// Keys 1–7 form the top row, and up from there returns to the sprite picker.
			if (cursorIndex - 7 >= 1)	// Can select anywhere outside of the first row
				cursorIndex -= 7;
			else
				selectingCar = true;
			
			repaint();
			return;
		}
		else if (gameKey == DOWN)	// down arrow
		{
			// Entering the grid keeps the previous cursorIndex. On the bottom row (keys 22–28),
			// down changes nothing but still repaints.
			if (selectingCar)
				selectingCar = false;
			else if (cursorIndex + 7 <= 28)	// Can select outside of bottom row
				cursorIndex += 7;
			
			repaint();
			return;
		}
		else if (gameKey == FIRE)	// fire
		{
			if (selectingCar)
			{
				selectingCar = false;
				repaint();
				return;
			}
			else
			{
				if (cursorIndex < 27)	// Letter
				{
					// A full name returns early without repainting, as does delete on an empty
					// name.
					if (name.length() < 7)	// Limit the length of nick
						name += letters[cursorIndex - 1];
					else
						return;
				}
				else if (cursorIndex == 27)	// delete
				{
					if (name.length() > 0)
						name = name.substring(0, name.length() - 1);
					else
						return;
				}
				else if (cursorIndex == 28)	// end
				{
					// Save options and continue game
					midlet.gameState.displayName = name;
					midlet.gameState.iconIndex = iconIndex;
					// The game state is saved under the MIDlet-Name application property before
					// the screen changes.
					SaveManager.save(midlet.gameState, midlet.getAppProperty("MIDlet-Name"));
					midlet.showRules();
					return;
				}
				
				repaint();
			}
		}
	}
	
	/**
	 * Keeps iconIndex within peopleSprites and reports whether it moved, so callers repaint only on
	 * a change.
	 */
	private boolean nextCar()
	{
		if (iconIndex < GameResources.peopleSprites.length - 1)
		{
			iconIndex++;
			return true;
		}
		return false;
	}
	
	/**
	 * Mirror of nextCar, stopping at 0.
	 */
	private boolean previousCar()
	{
		if (iconIndex > 0)
		{
			iconIndex--;
			return true;
		}
		return false;
	}
}
