/*
 * Base class for the menu screens: a full-screen GameCanvas that paints black, centres the two
 * shared background images and draws up to three boxed soft-key labels. It leaves its translation
 * in place, so subclasses draw relative to the background. Subclasses set the labels through
 * setSoftKey and receive updateHint, onShow and onHide calls from SRSMIDlet.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class SoftKeyCanvas extends GameCanvas {
    /**
     * Index 0 is drawn at the left, 1 at the right and 2 in the centre.
     */
    private String[] softKeys = { "", "", "" };
    private int softKeyColor = 16742400;

    public SoftKeyCanvas() {
        super(false);
        this.setFullScreenMode(true);
    }

    public void updateHint() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void paint(Graphics g) {
        Image bg1 = GameResources.backgroundImage;
        Image bg2 = GameResources.backgroundImage2;

        int sw;
        int sh;

        g.setColor(0);

        g.fillRect(0, 0, sw = this.getWidth(), sh = this.getHeight());

        g.translate((sw - bg1.getWidth()) / 2, (sh - bg1.getHeight()) / 2);

        g.drawImage(bg1, 0, 0, 20);
        g.drawImage(bg2, 0, 0, 20);

        Font f = Font.getFont(0, 1, 8);

        g.setFont(f);

        g.setColor(this.softKeyColor);

        int x;

        if (this.softKeys[0] != "") {
            g.drawRect(x = 1, 158, f.stringWidth(this.softKeys[0]) + 6, f
                    .getHeight() + 1);
            g.drawString(this.softKeys[0], 5, 160, 20);
        }

        if (this.softKeys[1] != "") {
            // Example: a 30-pixel label puts the text at x 97 and the box from 93 to 129; in the
            // centre slot the text would start at 51.
            g.drawRect((x = 132 - f.stringWidth(this.softKeys[1]) - 5) - 4, 158,
                    f.stringWidth(this.softKeys[1]) + 6, f.getHeight() + 1);
            g.drawString(this.softKeys[1], x, 160, 20);
        }

        if (this.softKeys[2] != "") {
            g.drawRect((x = (132 - f.stringWidth(this.softKeys[2])) / 2) - 4,
                    158, f.stringWidth(this.softKeys[2]) + 6, f.getHeight() + 1);
            g.drawString(this.softKeys[2], x, 160, 20);
        }
    }

    public final void setSoftKey(int side, String value) {
        if (side < 0 || side > 2) {
            return;
        }

        this.softKeys[side] = value;
    }
}
