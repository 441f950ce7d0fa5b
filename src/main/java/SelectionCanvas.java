/*
 * Builds and shows the pre-race line-up: the player's car first, then one opponent from each
 * lane's enemy list, all held as Squads in entries. The mode decides where the player's car comes
 * from, which header image is drawn and where Back leads. FIRE copies the mode to
 * GameResources.raceMode and starts the race. The two header images are held only between onShow
 * and onHide, which SRSMIDlet.showScreen calls around making the screen current.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectionCanvas extends SoftKeyCanvas {
    private final SRSMIDlet midlet;
    
    /**
     * Mode 1 picks a random car for the player; modes 2 and 3 build the player's car from the
     * saved game.
     */
    private final int mode;

    public Vector entries;

    private PlayerCar playerTeam;

    private Image primaryImage;

    private Image secondaryImage;

    public SelectionCanvas(SRSMIDlet midlet, int mode) {
        this.midlet = midlet;
        this.mode = mode;

        this.entries = new Vector();
        this.buildEntries();

        this.updateHint();
    }

    public final void onShow() {
        this.primaryImage = GameResources.loadReadyImage(0);
        this.secondaryImage = GameResources.loadReadyImage(2);
    }

    public final void onHide() {
        this.primaryImage = null;
        this.secondaryImage = null;
    }

    public final void updateHint() {
        this.setSoftKey(1,
                GameResources.softKeyTexts[GameResources.softKeyBackIndex]);
    }

    public final void paint(Graphics g) {
        super.paint(g);

        if (this.mode == 1) {
            // Drawn after super.paint, so this image covers the shared background within the
            // translated area.
            g.drawImage(this.primaryImage, 0, 0, 20);
        } else if (this.mode == 2 || this.mode == 3) {
            g.drawImage(this.secondaryImage, 0, 0, 20);
        }

        Font f = Font.getFont(0, 1, 8);

        g.setFont(f);

        int y = 30;

        int spacing = 5;

        for (int i = 0; i < this.entries.size(); i++) {
            Squad s = (Squad) this.entries.elementAt(i);

            Image blip;

            g.drawImage(blip = GameResources.peopleSprites[s.iconIndex], 5, y,
                    20);

            g.setColor(16777215);

            // The name and the car line sit to the right of the sprite, starting 10 pixels past
            // its width; the car line is one font size lower.
            g.drawString(s.displayName.toUpperCase(),
                    5 + blip.getWidth() + 10, y, 20);

            g.setColor(16742400);

            g.drawString(GameResources.peopleTexts[GameResources.peopleCarIndex]
                    + ": "
                    + s.horsepower
                    + GameResources.peopleTexts[GameResources.peopleHpIndex],
                    5 + blip.getWidth() + 10, y + f.getSize(), 20);

            // Each row is as tall as its sprite plus 5 pixels.
            y += blip.getHeight() + spacing;
        }
    }

    public final void keyPressed(int key) {
        // Raw key code -4 is handled before game actions. Mode 2 goes back to the rules screen;
        // modes 1 and 3 go to the main menu.
        if (key == -4) {
            if (this.mode == 1) {
                this.midlet.showMainMenu(-1);
            } else if (this.mode == 2) {
                this.midlet.showRules();
            } else if (this.mode == 3) {
                this.midlet.showMainMenu(-1);
            }

            return;
        }

        // FIRE starts the race in the mode this screen was built with.
        if (this.getGameAction(key) == FIRE) {
            GameResources.raceMode = this.mode;

            this.midlet.showRace();
        }
    }

    public final void buildEntries() {
        this.entries.removeAllElements();

        int s = 0;
        int as = 0;

        int[] indices = null;

        // Modes 2 and 3 rebuild the player car from the save, summing the base value and each
        // part's value.
        if (this.mode == 2 || this.mode == 3) {
            s = this.midlet.gameState.selectedIndex;

            as = GameResources.carHorsepower[s];

            PlayerCar car = this.midlet.gameState;

            // Example: base horsepower 300 with parts worth 20 and 35 gives 355.
            for (int i = 0; i < car.partCount(); i++) {
                as += car.getPart(i).value;
            }
        } else if (this.mode == 1) {
            // Example: with 5 car names and a clock ending in 1234 ms, the car index is 4.
            s = (int) (System.currentTimeMillis() % GameResources.carNames.length);

            as = GameResources.carHorsepower[s];
        }

        this.playerTeam = new PlayerCar(s, as);

        if (this.mode == 2 || this.mode == 3) {
            this.playerTeam.displayName = this.midlet.levelSelect.name;

            this.playerTeam.iconIndex = this.midlet.levelSelect.iconIndex;

            if (this.midlet.gameState != null) {
                this.playerTeam.budget = this.midlet.gameState.budget;
            }

            // Draws two sprite indices, passing the player's icon as the third argument; they
            // become the opponents' icons.
            indices = GameResources.randomDistinct(
                    GameResources.peopleSpriteNames.length, 2,
                    new int[] { this.playerTeam.iconIndex });
        } else if (this.mode == 1) {
            this.playerTeam.displayName = GameResources.peopleTexts[GameResources.peopleYouIndex];

            // Three indices are drawn here: the third becomes the player's icon and the first two
            // go to the opponents below.
            this.playerTeam.iconIndex = (indices = GameResources
                    .randomDistinct(GameResources.peopleSpriteNames.length, 3,
                            null))[2];
        }

        this.entries.addElement(this.playerTeam);

        for (int i = 0; i <= 1; i++) {
            int[] picked;

            if (i == 0) {
                picked = GameResources.randomDistinct(
                        GameResources.leftLaneEnemies.length, 1, null);

                // The first opponent comes from leftLaneEnemies and the second from
                // rightLaneEnemies; s is reused here as that enemy's index.
                s = GameResources.leftLaneEnemies[picked[0]];
            } else if (i == 1) {
                picked = GameResources.randomDistinct(
                        GameResources.rightLaneEnemies.length, 1, null);

                s = GameResources.rightLaneEnemies[picked[0]];
            }

            // Horsepower falls in 240..439.
            int horsepower = (int) (System.currentTimeMillis() % 200L) + 240;

            // the second opponent must not share the first opponent's horsepower
            while (i == 1 && horsepower == ((Squad) this.entries.elementAt(i)).horsepower) {
                // Readings taken within the same millisecond repeat, so this loop spins until the
                // clock moves on.
                horsepower = (int) (System.currentTimeMillis() % 200L) + 240;
            }

            Opponent buddy = new Opponent(s, this.playerTeam, horsepower);

            // In both modes, indices[0] and indices[1] give the two opponents their names and
            // pictures.
            buddy.displayName = GameResources.peopleNameTexts[indices[i]];

            buddy.iconIndex = indices[i];

            this.entries.addElement(buddy);
        }
    }
}
