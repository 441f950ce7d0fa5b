/*
 * Language menu. Firing a language item reloads the texts in that language, has the MIDlet refresh
 * its screens, and redoes the layout. Every fire then returns to the main menu, even when no item
 * text matched.
 */
import javax.microedition.lcdui.Graphics;

public final class OptionsCanvas extends SelectionList
{
	private final SRSMIDlet midlet;
	
	public OptionsCanvas(SRSMIDlet midlet, boolean activated)
	{
		super(activated);
		
		this.midlet = midlet;
		
		items = GameResources.languageTexts;
		
		layoutItems();
	}
	
	public void onSelectionChanged()
	{
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);
		
		drawItems(g);
	}
	
	public void keyPressed(int key)
	{
		int gameKey = getGameAction(key);
		
		if (gameKey == DOWN)
		{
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
			if (items[selected].equals(GameResources.languageTexts[0]))
			{
				GameResources.loadTexts(GameResources.englishCode);
				midlet.refreshScreens();
				layoutItems();
				repaint();
			}
			else if (items[selected].equals(GameResources.languageTexts[1]))
			{
				GameResources.loadTexts(GameResources.russianCode);
				midlet.refreshScreens();
				layoutItems();
				repaint();
			}
			midlet.showMainMenu(0);
		}
	}
}
