/*
 * Main menu; SelectionList keeps the item list, selection and layout. This class chooses which
 * item set to show, loads the icon, and maps a fired item to a MIDlet screen.
 */
import javax.microedition.lcdui.Graphics;

/** Accepts input events and peforms corresponding actions
 * View for that is in SelectionList class. */
public final class MainMenuCanvas extends SelectionList
{
	private final SRSMIDlet midlet;
	
	private int mode;
	
	public MainMenuCanvas(SRSMIDlet midlet, boolean activated)
	{
		super(activated);
		
		this.midlet = midlet;
		
		// Starts with the same item set that mode 2 selects.
		items = GameResources.mainMenuTextsSkipFirst;
		
		layoutItems();
	}
	
	public void onShow()
	{
		// Icon
		icon = GameResources.loadReadyImage(4);
	}

	public void onHide()
	{
		icon = null;
	}

	/**
	 * Only modes 1 and 2 are accepted; any other value leaves mode and items unchanged. Layout is
	 * redone for the new item count.
	 */
	public void setMode(int mode)
	{
		if (mode == 1 || mode == 2)
		{
			this.mode = mode;
			
			// Item set for the mode
			if (this.mode == 1)
				items = GameResources.mainMenuTexts;
			else if (this.mode == 2)
				items = GameResources.mainMenuTextsSkipFirst;
			layoutItems();
		}
	}

	public void onSelectionChanged()
	{
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		
		// Icon
		g.drawImage(icon, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		drawItems(g);
	}
	
	public void keyPressed(int key)
	{
		int gameKey = getGameAction(key);
		
		if (gameKey == DOWN)
		{
			// Layout and repaint happen only when the selection actually moved.
			if(selectNext() == true)
			{
				layoutItems();
				repaint();
			}
		}
		else if (gameKey == UP)
		{
			if(selectPrevious() == true)
			{
				layoutItems();
				repaint();
			}
		}
		else if (gameKey == FIRE)
		{
			// Items are matched by text against mainMenuTexts rather than by position, so each
			// branch works in both item sets.
			if (items[selected].equals(GameResources.mainMenuTexts[GameResources.menuContinueIndex]))
			{
				midlet.showPreRace(3);
			}
			else if (items[selected].equals(GameResources.mainMenuTexts[1]))
			{
				midlet.showLevelSelect();
			}
			else if (items[selected].equals(GameResources.mainMenuTexts[2]))
			{
				midlet.showPreRace(1);
			}
			else if (items[selected].equals(GameResources.mainMenuTexts[GameResources.menuOptionsIndex]))
			{
				midlet.showShop();
			}
			else if (items[selected].equals(GameResources.mainMenuTexts[4]))
			{
				midlet.showHelp();
			}
			else if (items[selected].equals(GameResources.mainMenuTexts[5]))
			{
				midlet.showAbout();
			}
			else if (items[selected].equals(GameResources.mainMenuTexts[6]))	// Exit
			{
				midlet.notifyDestroyed();
			}
		}
	}
}
