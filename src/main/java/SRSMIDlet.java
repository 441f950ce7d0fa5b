/*
 * Runs the game's lifecycle and screen switching. startApp builds the shared screens once, loads
 * gameState from the record store named by the MIDlet-Name property, and shows a splash screen on
 * first launch. Later screen changes go through showScreen. It calls onHide on the listed screens
 * and onShow on the new one, sets the shared background images, and then makes the new screen
 * current. SaveManager.saved links a save to the reload in showMainMenu.
 */
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class SRSMIDlet extends MIDlet {
    /**
     * Cleared on the first startApp so that later startApp calls, which the platform makes after
     * each pauseApp, do not rebuild the screens.
     */
    private boolean firstStart = true;

    public boolean paused = false;

    public MainMenuCanvas mainMenu;

    public LevelSelectCanvas levelSelect;

    public RulesCanvas rules;

    public ShopScreen shop;

    public RaceScreen race;

    public SelectionCanvas preRace;

    public OptionsCanvas options;

    public CreditsScreen about;

    public CreditsCanvas help;

    private Vector screens;

    /**
     * Loaded from the record store. Its selectedIndex picks the main menu mode, and
     * SelectionCanvas reads it in modes 2 and 3.
     */
    public PlayerCar gameState;

    public SRSMIDlet() {
    }

    public final void startApp() {
        Displayable d;

        this.paused = false;

        if (this.firstStart) {
            this.firstStart = false;

            // Loading comes before updateMainMenu, which reads gameState.selectedIndex. mainMenu
            // must also exist before that call.
            this.gameState = SaveManager.load(this
                    .getAppProperty("MIDlet-Name"));

            this.mainMenu = new MainMenuCanvas(this, true);

            this.updateMainMenu();

            this.levelSelect = new LevelSelectCanvas(this);

            this.rules = new RulesCanvas(this);

            this.shop = new ShopScreen(this);

            this.options = new OptionsCanvas(this, true);

            this.about = new CreditsScreen(this);

            this.help = new CreditsCanvas(this);

            // The order here fixes the index each screen has in this list; refreshScreens and
            // hideScreens walk it and skip null slots, since preRace and race are still null on
            // first start.
            this.screens = new Vector();

            this.screens.addElement(this.mainMenu);
            this.screens.addElement(this.levelSelect);
            this.screens.addElement(this.rules);
            this.screens.addElement(this.shop);
            // These two slots keep the null that preRace and race hold here; assigning those
            // fields later does not change the list.
            this.screens.addElement(this.preRace);
            this.screens.addElement(this.race);
            this.screens.addElement(this.options);
            this.screens.addElement(this.about);
            this.screens.addElement(this.help);
        }

        // A null current screen means first launch, which gets the splash and its timers. On
        // resume, the current screen goes through showScreen again so it receives onShow.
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

        // Only a race screen that is actually on display is paused; a stale race reference is left
        // alone.
        if (this.race != null) {
            if (this.race.equals(Display.getDisplay(this).getCurrent())) {
                this.race.pause();
            }
        }
    }

    public final void destroyApp(boolean unconditional) {
        this.mainMenu = null;

        this.levelSelect = null;

        this.rules = null;

        this.shop = null;

        this.race = null;

        this.preRace = null;

        this.options = null;

        this.about = null;

        this.help = null;

        Display.getDisplay(this).setCurrent(null);
    }

    public final void refreshScreens() {
        // Each listed screen rebuilds its soft-key label through updateHint.
        for (int i = 0; i < this.screens.size(); i++) {
            SoftKeyCanvas screen;

            if ((screen = (SoftKeyCanvas) this.screens.elementAt(i)) != null) {
                screen.updateHint();
            }
        }
    }

    public final void showScreen(Displayable d) {
        // Every listed screen gets onHide before the new one gets onShow, so images the old screen
        // released can be reclaimed by the System.gc below before the new screen is made current.
        this.hideScreens();

        if (d instanceof SoftKeyCanvas) {
            ((SoftKeyCanvas) d).onShow();
        }

        // A race drops both shared background images, which SoftKeyCanvas.paint draws, so they
        // must be set again before a SoftKeyCanvas paints. Any other screen calls loadReadyImages.
        if (d instanceof RaceScreen) {
            GameResources.backgroundImage = null;

            GameResources.backgroundImage2 = null;
        } else {
            GameResources.loadReadyImages();

            // Leaving the race and pre-race screens for anything except a pre-race screen discards
            // both, so each race starts from a fresh RaceScreen.
            if (!(d instanceof SelectionCanvas)) {
                this.preRace = null;

                this.race = null;
            }
        }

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
        // -1 is the selectedIndex that Squad's constructor gives, and it picks mode 2; any other
        // value picks mode 1.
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

    public final void showShop() {
        this.showScreen(this.shop);
    }

    public final void showMainMenu(int selectButton) {
        // -1 leaves the menu's current selection as it is.
        if (selectButton != -1) {
            this.mainMenu.selected = selectButton;
        }

        // saved is set by SaveManager.save and cleared by load, so gameState is read back once
        // after each save.
        if (SaveManager.saved) {
            this.gameState = SaveManager.load(this
                    .getAppProperty("MIDlet-Name"));
        }

        this.updateMainMenu();

        this.showScreen(this.mainMenu);

        if (this.race != null) {
            this.race = null;
        }
    }

    public final void showRace() {
        GameResources.resetFlags();

        this.race = new RaceScreen(this, 2);

        this.showScreen(this.race);
    }

    public final void showPreRace(int mode) {
        // Each call makes a new SelectionCanvas, which runs buildEntries again, so the opponents
        // are drawn anew.
        this.preRace = new SelectionCanvas(this, mode);

        this.showScreen(this.preRace);
    }

    public final void showOptions() {
        this.showScreen(this.options);
    }

    public final void showAbout() {
        this.showScreen(this.about);
    }

    public final void showHelp() {
        this.showScreen(this.help);
    }
}
