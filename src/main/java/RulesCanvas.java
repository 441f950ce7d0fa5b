/*
 * Car shop screen. Left and right browse carNames. Fire buys the shown car if it is not already
 * owned and its price fits the budget, then deducts the price and saves the game state. paint
 * reads the shown car's sprite and description images on each call. It prints the car's price, the
 * budget, and a status line chosen by comparing them. A selectedIndex of -1 means no car is owned
 * yet.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RulesCanvas extends SoftKeyCanvas
{
	private final SRSMIDlet midlet;
	
	// Game state
	private PlayerCar profile;
	
	private Image background;
	
	private int carIndex;

	private final Image leftArrow, rightArrow;
	
	public RulesCanvas(SRSMIDlet midlet)
	{
		carIndex = 0;
		
		this.midlet = midlet;
		
		// profile refers to the MIDlet's gameState object (taken again on each onShow, since a
		// save replaces it), so a purchase changes that state directly before saving.
		profile = midlet.gameState;
		if (profile.selectedIndex != -1)
			carIndex = profile.selectedIndex;
		
		leftArrow = GameResources.arrowLeftImage;
		rightArrow = GameResources.arrowImage;
		
		updateHint();
	}
	
	public void onShow()
	{
		profile = midlet.gameState;
		background = GameResources.loadReadyImage(5);
	}
	
	public void onHide()
	{
		background = null;
	}
	
	public void updateHint()
	{
		setSoftKey(1, GameResources.softKeyTexts[GameResources.softKeyBackIndex]);
		// Soft key 0 shows the next text alongside back on soft key 1.
		setSoftKey(0, GameResources.softKeyTexts[GameResources.softKeyNextIndex]);
    }

	public void paint(Graphics g)
	{
		super.paint(g);
		
		// Background
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// Get data
		Image sprite = null;
		Image description = null;
		try
		{
			// Both images are read from resources on every paint, keyed by the first name in
			// carNames[carIndex].
			sprite = Image.createImage("/Sprites/Cars/" + GameResources.carNames[carIndex][0] + ".png");
			description = Image.createImage("/Sprites/MENU/desc cars/" + GameResources.carNames[carIndex][0] + ".png");
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}
		// Sprite
		g.drawImage(sprite, (132 - sprite.getWidth()) / 2, 10,
					Graphics.TOP | Graphics.LEFT);
		
		// Description
		g.drawImage(description, 1, 33, Graphics.TOP | Graphics.LEFT);
		
		// Selection arrows
		if (carIndex > 0)
			g.drawImage(leftArrow, 66 - leftArrow.getWidth() - 5,
						156, Graphics.TOP | Graphics.LEFT);
		// An arrow appears only when there is another car in that direction.
		if (carIndex < GameResources.carNames.length - 1)
			g.drawImage(rightArrow, 71, 156,
						Graphics.TOP | Graphics.LEFT);
		
		// Car price
		int y = 110;
		final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(font);
		
		String text = GameResources.selectAutoTexts[GameResources.selectCostIndex] + ": "
			+ GameResources.carPrices[carIndex] + "$";
		
		g.setColor(0xFFFFFF);
		g.drawString(text, (132 - g.getFont().stringWidth(text)) / 2, y,
					 Graphics.TOP | Graphics.LEFT);
		y += 20;
		
		// Player budget
		text = GameResources.selectAutoTexts[GameResources.selectYouMoneyIndex] + ": "
			+ profile.budget + "$";
		g.drawString(text, (132 - g.getFont().stringWidth(text)) / 2, y,
					 Graphics.TOP | Graphics.LEFT);
		
		// Compare to budget
		if (profile.selectedIndex == carIndex)	// Player car is currently selected
		{
			g.setColor(0x00FF00);
			text = GameResources.selectAutoTexts[GameResources.selectYouCarIndex];
		}
		else if (GameResources.carPrices[carIndex] > profile.budget)
		{
			// No money :(
			g.setColor(0xFF0000);
			text = GameResources.selectAutoTexts[GameResources.selectNotEnoughIndex];
		}
		else
		{
			// Enough money
			g.setColor(0x00FF00);
			text = GameResources.selectAutoTexts[GameResources.selectCanBuyIndex];
		}
		
		g.drawString(text, (132 - g.getFont().stringWidth(text)) / 2, 12,
					 Graphics.TOP | Graphics.LEFT);
	}
	
	public void keyPressed(int key)
	{
		// -4 returns to the name screen. -1 opens the pre-race screen only once a car is owned, and
		// the key then still goes through the game-action checks below.
		if (key == -4)
		{
			midlet.showLevelSelect();
			return;
		}
		else if (key == -1 && profile.selectedIndex != -1)	// selection made
		{
			midlet.showPreRace(2);
		}
		
		int gameKey = getGameAction(key);
		if (gameKey == LEFT)	// left arrow
		{
			if (carIndex > 0)
			{
				carIndex--;
				repaint();
			}
		}
		else if (gameKey == RIGHT)	// right arrow
		{
			if (carIndex < GameResources.carNames.length - 1)
			{
				carIndex++;
				repaint();
			}
		}
		else if (gameKey == FIRE)	// fire
		{
			// Both conditions must hold, so the owned car is never bought again and the budget
			// cannot drop below what price ≤ budget allows. Example: budget 500 and price 300
			// gives budget 200.
			if (profile.selectedIndex != carIndex
					&& GameResources.carPrices[carIndex] <= profile.budget)	// Purchase possible
			{
				// Purchase the car
				profile.selectedIndex = carIndex;
				profile.budget -= GameResources.carPrices[carIndex];
				SaveManager.save(profile, midlet.getAppProperty("MIDlet-Name"));
				repaint();
			}
		}
	}
}
