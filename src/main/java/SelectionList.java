/*
 * Base for menu canvases that show a vertical list of strings in a 109-pixel-high window.
 * layoutItems centres each item horizontally and, when the list is too tall, picks a window of
 * rows around selected; drawItems then paints only rows firstVisible..lastVisible, putting an
 * orange rounded highlight behind the selected one. Subclasses set items and selected and must
 * call layoutItems again whenever either changes.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SelectionList extends SoftKeyCanvas {
    public boolean wrapAround;
    public String[] items;
    public int hoveredIndex = -1;
    public int[] itemX;
    public int[] itemY;
    public int selected = 0;
    public int firstVisible;
    public int lastVisible;
    public Font font;
    public Image icon;

    public SelectionList(boolean wrap) {
        wrapAround = wrap;
    }

    public final void drawItems(Graphics g) {
        g.translate(0, 33);
        font = Font.getFont(0, 1, 8);
        g.setFont(font);

        for (int i = firstVisible; i <= lastVisible; ++i) {
            if (i != selected) {
                g.setColor(0xFFFFFF);
            } else {
                // The highlight reaches 5 pixels past the text on each side.
                drawHighlight(g, itemX[i] - 5, itemY[i], font.stringWidth(items[i]) + 10, font.getHeight());
                g.setColor(0xFFFFFF);
            }
            g.drawString(items[i], itemX[i], itemY[i], 20);
        }
    }

    /**
     * Returns whether the selection moved; at the last item it jumps to 0 only if wrapAround is
     * set.
     */
    public final boolean selectNext() {
        if (selected < items.length - 1) {
            ++selected;
            return true;
        } else if (wrapAround) {
            selected = 0;
            return true;
        }
        return false;
    }

    public final boolean selectPrevious() {
        if (selected > 0) {
            --selected;
            return true;
        } else if (wrapAround) {
            selected = items.length - 1;
            return true;
        }
        return false;
    }

    public final void drawHighlight(Graphics g, int x, int y, int width, int height) {
        int color = g.getColor();
        g.setColor(0);
        // A black rounded rectangle one pixel larger on every side forms an outline under the
        // orange fill; the caller's colour is restored afterwards.
        g.fillRoundRect(x - 1, y - 1, width + 2, height + 2, 15, 15);
        g.setColor(0xFF7800);
        g.fillRoundRect(x, y, width, height, 15, 15);
        g.setColor(color);
    }

    public final void layoutItems() {
        Font f = Font.getFont(0, 1, 8);
        itemX = new int[items.length];
        itemY = new int[items.length];

        for (int ix = 0; ix < items.length; ++ix) {
            itemX[ix] = (132 - f.stringWidth(items[ix])) / 2;
        }

        // Each row is the font height plus 3 pixels; with height 13 and 7 items the list needs
        // 16×7+3 = 115 pixels, which exceeds 109.
        int totalHeight = (f.getHeight() + 3) * items.length + 3;
        if (totalHeight <= 109) {
            firstVisible = 0;
            lastVisible = items.length - 1;
        } else {
            // Continuing the example: 109/16 = 6 rows; with selected 6, firstVisible = 6−2 = 4 and
            // lastVisible = 9, which is clamped to 6, moving firstVisible back to 1.
            int visibleCount = 109 / (f.getHeight() + 3);
            firstVisible = selected - (visibleCount - 1) / 2;
            if (firstVisible < 0) {
                firstVisible = 0;
            }

            lastVisible = firstVisible + visibleCount - 1;
            if (lastVisible > items.length - 1) {
                lastVisible = items.length - 1;
                firstVisible = lastVisible - visibleCount + 1;
            }

            totalHeight = (f.getHeight() + 3) * visibleCount + 3;
        }

        // The visible block is centred vertically in the 109-pixel window; in the 6-row example
        // (99 pixels) it starts at y = 5.
        int startY = (109 - totalHeight) / 2;

        for (int i = firstVisible; i <= lastVisible; ++i) {
            itemY[i] = startY;
            startY += f.getHeight() + 3;
        }
    }
}
