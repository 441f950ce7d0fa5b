/*
 * Checks, one rule per test, the rules the jobs depend on: the formatting helpers, IniFile and
 * SaveManager are called directly, while race rules use a quick race that Host.race has paused.
 * Those race tests then drive the game tick by tick with RaceScreen.onTimerTick, pressing keys in
 * between, so counts of ticks are exact. Several tests reach into the race's entries or a screen's
 * fields to set up a case, such as distances for positions.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import org.microemu.device.j2se.J2SEMutableImage;

/** The rules the jobs rest on, each through the game running in the headless host. */
public class RulesTest {
    private Host host;

    @Before
    public void start() throws Exception {
        this.host = new Host();
    }

    private RaceScreen quickRace() throws Exception {
        this.host.quickRace();
        return this.host.race();
    }

    /** Ticks the race with the given key pressed before each tick. */
    private void hold(RaceScreen race, int key, int ticks) throws Exception {
        for (int i = 0; i < ticks; i++) {
            this.host.press(key);
            RaceScreen.onTimerTick(race);
        }
    }

    @Test
    public void formatTimeAndFormatNumber() {
        // Traces 83456 ms as 1 min, 23 s and 45 hundredths, and 99 ms as 09 hundredths, so the
        // hundredths are cut, not rounded. One hour, 3600000 ms, shows as all zeros, so the
        // minutes wrap at 60.
        assertEquals("01:23.45", GameResources.formatTime(83456L));
        assertEquals("00:00.09", GameResources.formatTime(99L));
        assertEquals("00:00.00", GameResources.formatTime(3600000L));
        // Numbers are padded with zeros to three digits.
        assertEquals("007", GameResources.formatNumber(7));
        assertEquals("042", GameResources.formatNumber(42));
        assertEquals("402", GameResources.formatNumber(402));
    }

    @Test
    public void iniFileReadsUtf8AndGivesDefaultsForMissingKeys() {
        IniFile ini = new IniFile("/Text/text_rus.ini");
        assertEquals("Карьера", ini.getString("MainMenu", "mmCareer", "NULL"));
        // The leading space after '=' survives, since IniFile trims only the key.
        assertEquals(" лс", ini.getString("PeopleScreen", "mgHp", "NULL"));
        // Keys are stored with their section, so a key from another section gives the default.
        assertEquals("NULL", ini.getString("Pause", "mmCareer", "NULL"));
        assertEquals(12, ini.getInt("HelpScreen", "sCount", 0));
        assertEquals(0, ini.getInt("SoftKeys", "sCount", 0));
    }

    @Test
    public void saveManagerKeepsEveryFieldAndPartInOneRecord() {
        PlayerCar state = new PlayerCar();
        state.selectedIndex = 3;
        state.budget = 1234;
        state.displayName = "жук";
        state.iconIndex = 5;
        state.addPart(new CarRecord("turbo", 3000, 80));
        state.addPart(new CarRecord("fuel", 1500, 30));
        SaveManager.save(state, Host.STORE);
        // The second save with budget 99 must replace the first, since the load returns 99 and
        // still two parts.
        state.budget = 99;
        SaveManager.save(state, Host.STORE);
        PlayerCar loaded = this.host.saved();
        assertEquals(3, loaded.selectedIndex);
        assertEquals(99, loaded.budget);
        assertEquals("жук", loaded.displayName);
        assertEquals(5, loaded.iconIndex);
        assertEquals(2, loaded.partCount());
        // Parts come back in the order they were added, so index 1 is fuel.
        CarRecord fuel = loaded.getPart(1);
        assertEquals(Arrays.asList("fuel", 1500, 30), Arrays.asList(fuel.name, fuel.price, fuel.value));
    }

    @Test
    public void gearsShiftUpOnlyAboveSpeed14AndStayBetween1And4() throws Exception {
        RaceScreen race = this.quickRace();
        PlayerCar car = this.host.player();
        // GEAR_DOWN in first gear stays at 1.
        this.hold(race, Host.GEAR_DOWN, 1);
        assertEquals(1, car.getGear());
        this.host.press(Host.UP);
        // Fourteen ticks of GEAR_UP right after the throttle is pressed must not leave first gear
        // while the speed has not passed 14.
        this.hold(race, Host.GEAR_UP, 14);
        assertEquals(1, car.getGear());
        for (int gear = 2; gear <= 4; gear++) {
            this.hold(race, Host.GEAR_UP, 1);
            assertEquals(gear, car.getGear());
            assertEquals(0, car.getSpeed());
            // Fifteen steering ticks between shifts must bring the speed above 14 again, or the
            // next shift would fail.
            for (int i = 0; i < 15; i++) {
                this.host.press(i % 2 == 0 ? Host.LEFT : Host.RIGHT);
                RaceScreen.onTimerTick(race);
            }
        }
        // In fourth, GEAR_UP stays at 4, and GEAR_DOWN drops to third with speed 16.
        this.hold(race, Host.GEAR_UP, 1);
        assertEquals(4, car.getGear());
        this.hold(race, Host.GEAR_DOWN, 1);
        assertEquals(3, car.getGear());
        assertEquals(16, car.getSpeed());
    }

    @Test
    public void engineOverheatsAfter40TicksAboveSpeed14() throws Exception {
        RaceScreen race = this.quickRace();
        // Fifty-three held ticks of UP must leave the engine cool, and the fifty-fourth must
        // overheat it.
        this.hold(race, Host.UP, 53);
        assertFalse(GameResources.overheated);
        this.hold(race, Host.UP, 1);
        assertTrue(GameResources.overheated);
        assertTrue(this.host.shown().contains("Overheated!"));
        this.host.ticks(race, 61);
        this.host.await(MainMenuCanvas.class);
    }

    @Test
    public void carCrashesOnlyPast25PixelsOffTheRoad() throws Exception {
        RaceScreen race = this.quickRace();
        // Derives the tick count from the 132-pixel screen width: with a 32-pixel icon, ((132 -
        // 32) / 2 + 25) / 2 + 1 = 38, so 37 LEFT ticks must not crash and the 38th must.
        int ticks = ((132 - this.host.player().icon.getWidth()) / 2 + 25) / 2 + 1;
        this.hold(race, Host.LEFT, ticks - 1);
        assertFalse(GameResources.crashed);
        this.hold(race, Host.LEFT, 1);
        assertTrue(GameResources.crashed);
        assertTrue(this.host.shown().contains("Crashed!"));
    }

    @Test
    public void positionCountsRivalsAheadAndTiesFavourThePlayer() throws Exception {
        RaceScreen race = this.quickRace();
        Squad player = this.host.player();
        Squad first = (Squad) this.host.midlet.preRace.entries.elementAt(1);
        Squad second = (Squad) this.host.midlet.preRace.entries.elementAt(2);
        player.distance = 100;
        first.distance = 100;
        second.distance = 101;
        // Ties count for the player. With player and first rival both at 100 and the second at
        // 101, only the second is ahead, giving place 2. With the second at 99, the player is
        // first.
        assertEquals(2, race.getPosition());
        second.distance = 99;
        assertEquals(1, race.getPosition());
        first.distance = 200;
        second.distance = 300;
        assertEquals(3, race.getPosition());
        assertEquals("3/3", race.getPositionText());
    }

    @Test
    public void rivalShowsAFrameFrom10BehindTo159Ahead() throws Exception {
        this.quickRace();
        PlayerCar player = this.host.player();
        Opponent rival = (Opponent) this.host.midlet.preRace.entries.elementAt(1);
        // Each pair is a rival's gap to the player and the number of drawings expected. The bounds
        // -10 and 159 are inclusive, and one step beyond each draws nothing.
        int[][] gapAndFrames = {{-11, 0}, {-10, 1}, {159, 1}, {160, 0}};
        for (int[] gapAndFrame : gapAndFrames) {
            rival.distance = player.distance + gapAndFrame[0];
            rival.update();
            Host.Recorder g = new Host.Recorder(new J2SEMutableImage(132, 176));
            rival.draw(g);
            assertEquals("gap " + gapAndFrame[0], gapAndFrame[1], g.drawn.size());
        }
    }

    @Test
    public void raceClockLeavesOutThePause() throws Exception {
        RaceScreen race = this.quickRace();
        this.host.ticks(race, 36);
        assertTrue(GameResources.raceActive);
        // The race is already paused, so each SOFT_LEFT pair resumes and pauses again. The second
        // of sleep while paused must not reach the clock.
        this.host.press(Host.SOFT_LEFT, Host.SOFT_LEFT);
        Thread.sleep(1000);
        this.host.press(Host.SOFT_LEFT, Host.SOFT_LEFT);
        this.assertPauseLeftOut();
        // The phone pauses the app while the race is paused; the race clock still leaves out
        // the whole pause.
        Thread.sleep(1000);
        // The app pause and resume arrive while the race stays paused.
        this.host.midlet.pauseApp();
        this.host.midlet.startApp();
        this.host.press(Host.SOFT_LEFT, Host.SOFT_LEFT);
        this.assertPauseLeftOut();
    }

    /**
     * Takes the first painted string in the mm:ss.hh form as the race clock. The fixed-width,
     * zero-padded form lets a string comparison stand in for a numeric one.
     */
    private void assertPauseLeftOut() throws Exception {
        for (Object drawn : this.host.shown()) {
            if (drawn instanceof String && ((String) drawn).matches("\\d\\d:\\d\\d\\.\\d\\d")) {
                assertTrue((String) drawn, ((String) drawn).compareTo("00:00.50") < 0);
                return;
            }
        }
        throw new AssertionError("no race time shown");
    }

    @Test
    public void nameTakesSevenLettersAndDeleteRemovesTheLast() throws Exception {
        this.host.toMainMenu();
        this.host.choose("Career");
        LevelSelectCanvas names = this.host.await(LevelSelectCanvas.class);
        this.host.press(Host.DOWN);
        // Eight FIREs on the first letter give seven "a"s, so the eighth is ignored.
        for (int i = 0; i < 8; i++) {
            this.host.press(Host.FIRE);
        }
        assertEquals("aaaaaaa", names.name);
        // From the first column, five RIGHTs three rows down reach the delete key, one short of
        // the end key that Host.dealer reaches with six.
        this.host.press(Host.DOWN, Host.DOWN, Host.DOWN, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.FIRE);
        assertEquals("aaaaaa", names.name);
        // Six deletes empty the name, and the seventh on an empty name leaves it empty.
        for (int i = 0; i < 7; i++) {
            this.host.press(Host.FIRE);
        }
        assertEquals("", names.name);
    }

    @Test
    public void partsShopRefusesWithoutACarAnOwnedPartAndAnUnaffordableOne() throws Exception {
        this.host.toMainMenu();
        this.host.choose("Options");
        this.host.await(ShopScreen.class);
        assertTrue(this.host.shown().contains("Buy a car first"));
        // FIRE with no car buys nothing.
        this.host.press(Host.FIRE);
        assertEquals(0, this.host.midlet.gameState.partCount());
        // The planted save already owns the first part, so the shop reopened from the main menu
        // must see it.
        this.host.save(0, 1500, "ab", "transmiss");
        this.host.press(Host.SOFT_RIGHT);
        this.host.choose("Options");
        this.host.await(ShopScreen.class);
        assertTrue(this.host.shown().contains("Already have"));
        // DOWN moves to the second part, which costs more than the 1500 budget. Neither FIRE
        // changes the budget or the single part.
        this.host.press(Host.FIRE, Host.DOWN);
        assertTrue(this.host.shown().contains("Not enough money"));
        this.host.press(Host.FIRE);
        assertEquals(1500, this.host.saved().budget);
        assertEquals(1, this.host.saved().partCount());
    }

    @Test
    public void carDealerRefusesTheOwnedCarAndAnUnaffordableOne() throws Exception {
        // Plants car 1 with 11000, then restarts so the dealer starts from this save.
        this.host.save(1, 11000, "ab");
        this.host.restart();
        this.host.toMainMenu();
        this.host.dealer();
        assertTrue(this.host.shown().contains("Your car"));
        // FIRE on the car already owned buys nothing. Two RIGHTs reach car 3, the one that costs
        // 12000, more than 11000.
        this.host.press(Host.FIRE, Host.RIGHT, Host.RIGHT);
        assertTrue(this.host.shown().contains("Not enough money"));
        this.host.press(Host.FIRE);
        assertEquals(11000, this.host.saved().budget);
        assertEquals(1, this.host.saved().selectedIndex);
    }

    @Test
    public void randomDistinctKeepsOutExcludedAndRepeatedValues() throws Exception {
        for (int i = 0; i < 20; i++) {
            // Excluding 0 to 4 from the range 0 to 6 leaves only 5 and 6, so both must come back,
            // in any order, with no repeat.
            int[] drawn = GameResources.randomDistinct(7, 2, new int[] {0, 1, 2, 3, 4});
            Arrays.sort(drawn);
            assertArrayEquals(new int[] {5, 6}, drawn);
            // Each of the twenty draws starts a millisecond after the last.
            Thread.sleep(1);
        }
    }

    @Test
    public void splashOpensTheLanguageMenuBy6SecondsWithoutAKey() throws Exception {
        this.host.await(SplashCanvas.class);
        // At 5.5 s with no key the splash is still on show. The await that follows polls for up to
        // 5 s more until the language menu appears.
        Thread.sleep(5500);
        assertTrue(this.host.current() instanceof SplashCanvas);
        this.host.await(OptionsCanvas.class);
    }
}
