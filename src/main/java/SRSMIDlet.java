import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class SRSMIDlet extends MIDlet {
    private boolean firstStart = true;

    public boolean paused = false;

    public MainMenuCanvas mainMenu;

    public LevelSelectCanvas levelSelect;

    public RulesCanvas rules;

    public ShopScreen about;

    public RaceScreen help;

    public SelectionCanvas result;

    public OptionsCanvas options;

    public CreditsScreen scores;

    public CreditsCanvas credits;

    private Vector screens;

    public PlayerCar gameState;

    public SRSMIDlet() {
    }

    public final void startApp() {
        Displayable d;

        this.paused = false;

        if (this.firstStart) {
            this.firstStart = false;

            // Reading the save before the main menu is built matters because updateMainMenu reads
            // gameState.selectedIndex.
            this.gameState = SaveManager.load(this
                    .getAppProperty("MIDlet-Name"));

            this.mainMenu = new MainMenuCanvas(this, true);

            this.updateMainMenu();

            this.levelSelect = new LevelSelectCanvas(this);

            this.rules = new RulesCanvas(this);

            this.about = new ShopScreen(this);

            this.options = new OptionsCanvas(this, true);

            this.scores = new CreditsScreen(this);

            this.credits = new CreditsCanvas(this);

            // The order here fixes the index each screen has in this list; refreshScreens and
            // hideScreens walk it and skip null slots, since result and help are still null on
            // first start.
            this.screens = new Vector();

            this.screens.addElement(this.mainMenu);
            this.screens.addElement(this.levelSelect);
            this.screens.addElement(this.rules);
            this.screens.addElement(this.about);
            this.screens.addElement(this.result);
            this.screens.addElement(this.help);
            this.screens.addElement(this.options);
            this.screens.addElement(this.scores);
            this.screens.addElement(this.credits);
        }

        // A null current displayable means a cold start, so the splash runs; on resume after a
        // pause the previous screen is shown again instead.
        if ((d = Display.getDisplay(this).getCurrent()) == null) {
            SplashCanvas splash;

            this.showScreen(splash = new SplashCanvas(this));

            splash.startTimers();
        } else {
            this.showScreen(d);
        }
    }

    public final void pauseApp() {
        this.paused = true;

        // Only a race screen that is actually on display is paused; a stale help reference is left
        // alone.
        if (this.help != null) {
            if (this.help.equals(Display.getDisplay(this).getCurrent())) {
                this.help.pause();
            }
        }
    }

    public final void destroyApp(boolean unconditional) {
        this.mainMenu = null;

        this.levelSelect = null;

        this.rules = null;

        this.about = null;

        this.help = null;

        this.result = null;

        this.options = null;

        this.scores = null;

        this.credits = null;

        // Clearing the display after the screen fields are dropped leaves nothing holding the
        // canvases.
        Display.getDisplay(this).setCurrent(null);
    }

    public final void refreshScreens() {
        for (int i = 0; i < this.screens.size(); i++) {
            SoftKeyCanvas screen;

            if ((screen = (SoftKeyCanvas) this.screens.elementAt(i)) != null) {
                screen.updateHint();
            }
        }
    }

    /**
     * Every screen gets onHide before the new one gets onShow, so images freed by one screen are
     * not kept by another.
     */
    public final void showScreen(Displayable d) {
        this.hideScreens();

        if (d instanceof SoftKeyCanvas) {
            ((SoftKeyCanvas) d).onShow();
        }

        // Race screens drop the shared menu backgrounds to free memory; every other screen reloads
        // them because SoftKeyCanvas.paint draws them unconditionally.
        if (d instanceof RaceScreen) {
            GameResources.backgroundImage = null;

            GameResources.backgroundImage2 = null;
        } else {
            GameResources.loadReadyImages();

            // Leaving race and result screens for anything except a result screen discards both,
            // so each race starts from a fresh RaceScreen.
            if (!(d instanceof SelectionCanvas)) {
                this.result = null;

                this.help = null;
            }
        }

        // Collection runs before setCurrent so freed images are reclaimed before the next screen
        // allocates its own.
        System.gc();

        Display.getDisplay(this).setCurrent(d);
    }

    public final void hideScreens() {
        for (int i = 0; i < this.screens.size(); i++) {
            SoftKeyCanvas screen;

            if ((screen = (SoftKeyCanvas) this.screens.elementAt(i)) != null) {
                screen.onHide();
            }
        }
    }

    public final void updateMainMenu() {
        // selectedIndex of -1 is the unsaved default from Squad, so the menu shows its no-save
        // state.
        if (this.gameState.selectedIndex != -1) {
            this.mainMenu.setMode(1);
        } else {
            this.mainMenu.setMode(2);
        }
    }

    public final void showLevelSelect() {
        this.showScreen(this.levelSelect);
    }

    public final void showRules() {
        this.showScreen(this.rules);
    }

    public final void showAbout() {
        this.showScreen(this.about);
    }

    /**
     * Passing -1 keeps the menu's current highlighted item.
     */
    public final void showMainMenu(int selectButton) {
        if (selectButton != -1) {
            this.mainMenu.selected = selectButton;
        }

        // A save since the last load makes the in-memory state stale, so it is reread before the
        // menu decides its state.
        if (SaveManager.saved) {
            this.gameState = SaveManager.load(this
                    .getAppProperty("MIDlet-Name"));
        }

        this.updateMainMenu();

        this.showScreen(this.mainMenu);

        if (this.help != null) {
            this.help = null;
        }
    }

    public final void showHelp() {
        GameResources.resetFlags();

        this.help = new RaceScreen(this, 2);

        this.showScreen(this.help);
    }

    public final void showResult(int state) {
        this.result = new SelectionCanvas(this, state);

        this.showScreen(this.result);
    }

    public final void showOptions() {
        this.showScreen(this.options);
    }

    public final void showScores() {
        this.showScreen(this.scores);
    }

    public final void showCredits() {
        this.showScreen(this.credits);
    }
}
