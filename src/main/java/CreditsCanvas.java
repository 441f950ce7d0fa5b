/*
 * A scrolling text screen that swaps in helpTexts on every paint, with no line gap.
 */
import javax.microedition.lcdui.Graphics;

public final class CreditsCanvas extends ScrollTextScreen
{
	private String[] items = {"test"};
	
	public CreditsCanvas(SRSMIDlet midlet)
	{
		super(midlet);
		
		lines = items;
		lineGap = 0;
	}
	
	public void paint(Graphics g)
	{
		lines = GameResources.helpTexts;
		
		super.paint(g);
	}
}
