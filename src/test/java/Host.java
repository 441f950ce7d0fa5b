import java.awt.Graphics2D;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs SRSMIDlet in MicroEmulator's headless host with the device from stubs/ and plays it through
 * the screens' own key handlers, as a player on the phone would.
 */
public final class Host {
    public static final int SOFT_LEFT = -1, SOFT_RIGHT = -4, UP = -59, DOWN = -60, LEFT = -61, RIGHT = -62, FIRE = -26;
    public static final int GEAR_UP = 51, GEAR_DOWN = 57;
    public static final String STORE = "Street Racing";

    public SRSMIDlet midlet;

    public Host() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--device", "siemens/device.xml", "--appclassloader", "system",
                "SRSMIDlet", "--propertiesjad", "src/main/jad/SRSMIDlet.jad"});
        this.midlet = (SRSMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Ends the MIDlet and starts it again in the same host, with the same record store. */
    public void restart() throws Exception {
        this.midlet.notifyDestroyed();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        this.midlet = (SRSMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    public Displayable current() {
        return Display.getDisplay(this.midlet).getCurrent();
    }

    /** Waits until the screen on show is of the given class; screen changes land asynchronously. */
    public <T> T await(Class<T> type) throws Exception {
        for (int i = 0; i < 250 && !type.isInstance(this.current()); i++) {
            Thread.sleep(20);
        }
        if (!type.isInstance(this.current())) {
            throw new AssertionError("expected " + type.getName() + " on show, found " + this.current());
        }
        return type.cast(this.current());
    }

    public void press(int... keys) throws Exception {
        for (int key : keys) {
            Displayable d = this.current();
            d.getClass().getMethod("keyPressed", int.class).invoke(d, key);
        }
    }

    /** Records the texts and images a screen draws, in order: what the player sees. */
    public static final class Recorder extends J2SEDisplayGraphics {
        public final Vector<Object> drawn = new Vector<Object>();

        public Recorder(J2SEMutableImage screen) {
            super(clipped(screen), screen);
        }

        private static Graphics2D clipped(J2SEMutableImage screen) {
            Graphics2D g = (Graphics2D) screen.getImage().getGraphics();
            g.setClip(0, 0, 132, 176);
            return g;
        }

        public void drawString(String s, int x, int y, int anchor) {
            super.drawString(s, x, y, anchor);
            this.drawn.addElement(s);
        }

        public void drawImage(Image image, int x, int y, int anchor) {
            super.drawImage(image, x, y, anchor);
            this.drawn.addElement(image);
        }
    }

    /** What the screen on show paints. */
    public Vector<Object> shown() throws Exception {
        Recorder g = new Recorder(new J2SEMutableImage(132, 176));
        Displayable d = this.current();
        d.getClass().getMethod("paint", Graphics.class).invoke(d, g);
        return g.drawn;
    }

    /** Splash, then English from the language menu, then the main menu. */
    public MainMenuCanvas toMainMenu() throws Exception {
        this.await(SplashCanvas.class);
        Thread.sleep(2100);
        this.press(FIRE);
        this.await(OptionsCanvas.class);
        this.press(FIRE);
        return this.await(MainMenuCanvas.class);
    }

    /** Moves the main menu's highlight down to the item with the given text and fires it. */
    public void choose(String item) throws Exception {
        MainMenuCanvas menu = this.await(MainMenuCanvas.class);
        for (int i = 0; i < menu.items.length && !menu.items[menu.selected].equals(item); i++) {
            this.press(DOWN);
        }
        this.press(FIRE);
    }

    /** Writes the saved game as the game writes it, then the main menu loads it. */
    public void save(int car, int budget, String name, String... parts) {
        PlayerCar state = new PlayerCar();
        state.selectedIndex = car;
        state.budget = budget;
        state.displayName = name;
        for (int i = 0; i < parts.length; i++) {
            for (int p = 0; p < GameResources.spareKeys.length; p++) {
                if (GameResources.spareKeys[p].equals(parts[i])) {
                    state.addPart(new CarRecord(parts[i], GameResources.spareCosts[p], GameResources.spareHorsepower[p]));
                }
            }
        }
        SaveManager.save(state, STORE);
    }

    public PlayerCar saved() {
        return SaveManager.load(STORE);
    }

    /** From the splash to the start of a quick race. */
    public void quickRace() throws Exception {
        this.toMainMenu();
        this.choose("Quick race");
        this.await(SelectionCanvas.class);
        this.press(FIRE);
    }

    /** Pauses the race on show, so that its timer stops and the test drives its ticks. */
    public RaceScreen race() throws Exception {
        RaceScreen race = this.await(RaceScreen.class);
        this.press(SOFT_LEFT);
        return race;
    }

    public PlayerCar player() {
        return (PlayerCar) this.midlet.preRace.entries.elementAt(0);
    }

    /**
     * Drives a race until it ends: full throttle with gear changes, holding the speed below
     * overheating in top gear and steering left and right in turn to stay on the road.
     */
    public void drive(RaceScreen race) throws Exception {
        PlayerCar car = this.player();
        for (int i = 0; i < 5000 && !GameResources.raceFinished && !GameResources.crashed && !GameResources.overheated; i++) {
            if (car.getSpeed() >= 14 && car.getGear() == 4) {
                race.keyReleased(UP);
            } else {
                this.press(UP);
            }
            if (car.getSpeed() > 14 && car.getGear() < 4) {
                this.press(GEAR_UP);
            }
            this.press(i % 2 == 0 ? LEFT : RIGHT);
            RaceScreen.onTimerTick(race);
        }
    }

    public void ticks(RaceScreen race, int count) {
        for (int i = 0; i < count; i++) {
            RaceScreen.onTimerTick(race);
        }
    }

    /** From the main menu through the name screen, keeping the name shown, to the car dealer. */
    public RulesCanvas dealer() throws Exception {
        this.choose("Career");
        this.await(LevelSelectCanvas.class);
        this.press(DOWN, DOWN, DOWN, DOWN, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
        return this.await(RulesCanvas.class);
    }
}
