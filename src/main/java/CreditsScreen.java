/**
 * Supplies three fixed credit strings to the inherited scrolling text display by pointing its
 * lines field at them.
 */
public final class CreditsScreen extends ScrollTextScreen {
    private String[] creditLines = new String[]{"Street racing mobile v1.0", "(c)2005 All rights reserved", "www.game-studio.example"};

    public CreditsScreen(SRSMIDlet midlet) {
        super(midlet);
        this.lines = this.creditLines;
    }
}
