/*
 * Shows the spare-parts shop: a scrolling list of parts, the selected part's picture and cost, the
 * player's budget, and a status line telling whether the part can be bought. The parts data comes
 * from parallel GameResources arrays indexed by selected, and the buyer is the PlayerCar taken
 * from midlet.gameState. UP and DOWN move the selection and recompute the row layout; FIRE buys
 * the part when the same three checks that paint uses all pass, then saves the game.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends SoftKeyCanvas {
    private final SRSMIDlet midlet;
    private PlayerCar player;
    private Image background;
    private int selected = 0;
    private int[] itemX;
    private int[] itemY;
    private int firstVisible;
    private int lastVisible;
    private Font font;

    public ShopScreen(SRSMIDlet midlet) {
        this.midlet = midlet;
        player = midlet.gameState;
        layoutItems();
        updateHint();
    }

    public final void onShow() {
        // The player is read again on every show, so the budget and parts drawn match the current
        // midlet.gameState.
        player = midlet.gameState;
        background = GameResources.loadReadyImage(1);
    }

    public final void onHide() {
        background = null;
    }

    public final void updateHint() {
        setSoftKey(1, GameResources.softKeyTexts[GameResources.softKeyBackIndex]);
    }

    public final void paint(Graphics g) {
        super.paint(g);
        g.drawImage(background, 0, 0, 20);

        Image img = null;
        try {
            // The selected part's picture is loaded on every paint, from the path built with that
            // part's key.
            img = Image.createImage((new StringBuffer("/Sprites/MENU/ready/")).append(GameResources.spareKeys[selected]).append(".png").toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        g.drawImage(img, 132 - img.getWidth() - 5, 140 - img.getHeight(), 20);
        // The list and the cost lines are drawn 20 pixels lower, so lines at 107 and 117 land at
        // 127 and 137; translate(0, −20) undoes this before the status line.
        g.translate(0, 20);
        font = Font.getFont(0, 1, 8);
        g.setFont(font);

        for (int i = firstVisible; i <= lastVisible; ++i) {
            if (i != selected) {
                g.setColor(0xFFFFFF);
            } else {
                g.setColor(0xFF7800);
            }

            g.drawString(GameResources.sparesTexts[i].toUpperCase(), itemX[i], itemY[i], 20);
        }

        Font infoFont = Font.getFont(0, 1, 8);
        g.setFont(infoFont);
        String s = (new StringBuffer())
                .append(GameResources.upgradeTexts[GameResources.selectCostIndex])
                .append(": ").append(GameResources.spareCosts[selected])
                .append("$")
                .toString();
        g.setColor(0xFFFFFF);
        g.drawString(s, (132 - infoFont.stringWidth(s)) / 2, 107, 20);

        s = (new StringBuffer())
                .append(GameResources.upgradeTexts[GameResources.selectYouMoneyIndex])
                .append(": ").append(player.budget)
                .append("$")
                .toString();
        g.drawString(s, (132 - infoFont.stringWidth(s)) / 2, 117, 20);

        g.translate(0, -20);

        // The status checks run in order: no selected car (index −1) is red, an owned part is
        // green, a part costing more than the budget is red, and otherwise the part is shown as
        // buyable in green.
        if (player.selectedIndex == -1) {
            g.setColor(0xFF0000);
            s = GameResources.upgradeTexts[GameResources.upgradeNeedCarIndex];
        } else {
            String key = GameResources.spareKeys[selected];
            if (player.hasPart(key)) {
                g.setColor(0x00FF00);
                s = GameResources.upgradeTexts[GameResources.upgradeAlreadyHaveIndex];
            } else if (GameResources.spareCosts[selected] > player.budget) {
                g.setColor(0xFF0000);
                s = GameResources.upgradeTexts[GameResources.upgradeNotEnoughMoneyIndex];
            } else {
                g.setColor(0x00FF00);
                s = GameResources.upgradeTexts[GameResources.upgradeCanBuyIndex];
            }
        }

        g.drawString(s, (132 - g.getFont().stringWidth(s)) / 2, 12, 20);
    }

    public final void keyPressed(int key) {
        if (key == -4) {
            midlet.showMainMenu(-1);
            return;
        }
        int action = getGameAction(key);
        // Actions 1 and 6 are UP and DOWN; the selection stops at either end without wrapping.
        if (action == 1) {
            if (selected > 0) {
                --selected;
                layoutItems();
                repaint();
                return;
            }
        } else if (action == 6) {
            if (selected < GameResources.spareKeys.length - 1) {
                ++selected;
                layoutItems();
                repaint();
                return;
            }
        } else if (action == 8) {
            String key2 = GameResources.spareKeys[selected];
            // Action 8 is FIRE; the purchase requires the same conditions as the green "can buy"
            // status in paint.
            if (player.selectedIndex != -1 && !player.hasPart(key2) && GameResources.spareCosts[selected] <= player.budget) {
                CarRecord car = new CarRecord(GameResources.spareKeys[selected], GameResources.spareCosts[selected], GameResources.spareHorsepower[selected]);
                player.buyPart(car);
                // Progress is saved straight after the purchase, using the MIDlet-Name application
                // property.
                SaveManager.save(player, midlet.getAppProperty("MIDlet-Name"));
                repaint();
            }
        }
    }

    public final void layoutItems() {
        Font f = Font.getFont(0, 1, 8);
        itemX = new int[GameResources.spareKeys.length];
        itemY = new int[GameResources.spareKeys.length];

        for (int ix = 0; ix < GameResources.spareKeys.length; ++ix) {
            // Unlike SelectionList, rows are left-aligned at x = 15, use a 2-pixel gap and are
            // drawn from GameResources.sparesTexts.
            itemX[ix] = 15;
        }

        int totalHeight = (f.getHeight() + 2) * GameResources.spareKeys.length + 2;
        if (totalHeight <= 109) {
            firstVisible = 0;
            lastVisible = GameResources.spareKeys.length - 1;
        } else {
            // With a row height of 15 (font 13 + 2), 109/15 = 7 rows fit; the window is centred on
            // selected and clamped to both ends of the list.
            int visibleCount = 109 / (f.getHeight() + 2);
            firstVisible = selected - (visibleCount - 1) / 2;
            if (firstVisible < 0) {
                firstVisible = 0;
            }

            lastVisible = firstVisible + visibleCount - 1;
            if (lastVisible > GameResources.spareKeys.length - 1) {
                lastVisible = GameResources.spareKeys.length - 1;
                firstVisible = lastVisible - visibleCount + 1;
            }

            totalHeight = (f.getHeight() + 2) * visibleCount + 2;
        }

        int startY = (109 - totalHeight) / 2;

        for (int i = firstVisible; i <= lastVisible; ++i) {
            itemY[i] = startY;
            startY += f.getHeight() + 2;
        }
    }
}
