import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the lines array centred in a 109-pixel-tall window that starts 32 pixels down. The up and
 * down game actions scroll it in 10-pixel steps. An arrow mark is drawn at the top or bottom while
 * more text lies in that direction.
 */
public class ScrollTextScreen extends SoftKeyCanvas {
    private final SRSMIDlet midlet;

    private final Font font;

    private int scrollOffset = 0;

    public int lineGap = 5;

    public String[] lines = new String[0];

    public ScrollTextScreen(SRSMIDlet midlet) {
        this.midlet = midlet;

        this.updateHint();

        this.font = Font.getFont(0, 1, 8);
    }

    public final void updateHint() {
        this.setSoftKey(1,
                GameResources.softKeyTexts[GameResources.softKeyBackIndex]);
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    /**
     * Adds one line height plus lineGap per line, then removes the last gap; with no lines it
     * returns -lineGap.
     */
    private int totalTextHeight() {
        int offset = 0;

        for (int i = 0; i < this.lines.length; i++) {
            offset += this.font.getHeight() + this.lineGap;
        }

        return offset - this.lineGap;
    }

    public void paint(Graphics g) {
        super.paint(g);

        g.setColor(16742400);

        int y = 0;

        String s;

        if (this.scrollOffset < 0) {
            g.drawString((s = "A"), (132 - this.font.stringWidth(s)) / 2, 5, 20);
        }

        // Example with 8 lines, font height 13 and lineGap 5: the total is 139, so the down mark
        // shows while scrollOffset is above -30, and the offset can go 0, -10, -20, -30.
        if (this.scrollOffset - 109 > -this.totalTextHeight()) {
            g.drawString((s = "V"), (132 - this.font.stringWidth(s)) / 2, 171
                    - this.font.getHeight(), 20);
        }

        // Coordinates here are relative to the background origin, because SoftKeyCanvas.paint
        // leaves its translation in place.
        g.setClip(0, 32, 132, 109);
        g.translate(0, 32);

        y = this.totalTextHeight() > 109 ? this.scrollOffset
                : (109 - this.totalTextHeight()) / 2;

        g.setFont(this.font);

        for (int i = 0; i < this.lines.length; i++) {
            g.drawString(this.lines[i], (132 - this.font
                    .stringWidth(this.lines[i])) / 2, y, 20);
            y += this.font.getHeight() + this.lineGap;
        }
    }

    public final void keyPressed(int key) {
        if (key == -4) {

            this.midlet.showMainMenu(-1);

            return;
        }

        int action;

        if ((action = this.getGameAction(key)) == 1) {

            if (this.scrollOffset < 0) {
                this.scrollOffset += 10;

                this.repaint();
            }
        } else if (action == 6) {

            if (this.scrollOffset - 109 > -this.totalTextHeight()) {
                this.scrollOffset -= 10;

                this.repaint();
            }
        }
    }
}
