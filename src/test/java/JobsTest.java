/*
 * Plays each job as a player would: every test drives a fresh headless host through key presses,
 * waits for the expected screen, then checks the strings and images that screen paints, the record
 * store through Host.saved, or the game's shared static state. Most tests reach the main menu
 * through the splash and language menu first. Some plant a saved game with Host.save before
 * starting, so the main menu and dealer find it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import org.microemu.MIDletBridge;

/** One test a job of ../shared/GAME.md, played through SRSMIDlet in the headless host. */
public class JobsTest {
    /**
     * A new Host for each test starts the emulator with an in-memory record store, so saves from
     * one test never reach another.
     */
    private Host host;

    @Before
    public void start() throws Exception {
        this.host = new Host();
    }

    @Test
    public void splashThenReadyPictureThenAKeyOpensTheLanguageMenu() throws Exception {
        this.host.await(SplashCanvas.class);
        // FIRE during the first half second must be ignored. A second FIRE after about 2.2 s in
        // all opens the language menu.
        this.host.press(Host.FIRE);
        Thread.sleep(500);
        assertTrue("the logo cannot be skipped", this.host.current() instanceof SplashCanvas);
        Thread.sleep(1700);
        this.host.press(Host.FIRE);
        this.host.await(OptionsCanvas.class);
        assertTrue(this.host.shown().containsAll(Arrays.asList("English", "Русский")));
    }

    @Test
    public void russianReloadsEveryTextThenTheMainMenu() throws Exception {
        this.host.await(SplashCanvas.class);
        Thread.sleep(2100);
        this.host.press(Host.FIRE);
        this.host.await(OptionsCanvas.class);
        // DOWN moves from English to the second language before firing.
        this.host.press(Host.DOWN, Host.FIRE);
        this.host.await(MainMenuCanvas.class);
        assertTrue(this.host.shown().containsAll(Arrays.asList("Карьера", "Быстрая гонка", "Выход")));
        assertEquals("Вверх - газ", GameResources.helpTexts[0]);
        // Covers every text table the language switch fills, not only the ones the main menu
        // paints.
        String[][] tables = {GameResources.mainMenuTexts, GameResources.softKeyTexts, GameResources.pauseTexts,
                GameResources.raceTexts, GameResources.peopleTexts, GameResources.selectAutoTexts, GameResources.upgradeTexts,
                GameResources.sparesTexts, GameResources.peopleNameTexts, GameResources.languageTexts};
        for (String[] table : tables) {
            assertFalse(Arrays.asList(table).contains("NULL"));
        }
    }

    @Test
    public void mainMenuWrapsAroundAndListsNoContinueWithoutACar() throws Exception {
        MainMenuCanvas menu = this.host.toMainMenu();
        // The in-memory store starts empty, so there is no saved car and no Continue item. The
        // list has six items.
        assertEquals(Arrays.asList("Career", "Quick race", "Options", "Help", "About", "Exit"), Arrays.asList(menu.items));
        // From the first item, UP wraps to the last, and DOWN then wraps back to the first.
        this.host.press(Host.UP);
        assertEquals("Exit", menu.items[menu.selected]);
        this.host.press(Host.DOWN);
        assertEquals("Career", menu.items[menu.selected]);
    }

    @Test
    public void careerNamePicksAPortraitAndTypesANameThenSavesAndOpensTheDealer() throws Exception {
        this.host.toMainMenu();
        this.host.choose("Career");
        this.host.await(LevelSelectCanvas.class);
        // second portrait, into the letter grid, a, b, then down and right to the end key
        this.host.press(Host.RIGHT, Host.DOWN, Host.FIRE, Host.RIGHT, Host.FIRE);
        this.host.press(Host.DOWN, Host.DOWN, Host.DOWN, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.FIRE);
        this.host.await(RulesCanvas.class);
        // The saved record already holds the typed name and the second portrait's index 1 once the
        // dealer opens, so the name screen saves before it hands over.
        assertEquals("ab", this.host.saved().displayName);
        assertEquals(1, this.host.saved().iconIndex);
    }

    @Test
    public void dealerBuysACarTheBudgetCoversAndThenOpensThePreRaceScreen() throws Exception {
        this.host.toMainMenu();
        this.host.dealer();
        // With no save, the dealer offers 10000, exactly the first car's cost.
        assertTrue(this.host.shown().containsAll(Arrays.asList("Cost: 10000$", "Money: 10000$", "You can buy")));
        this.host.press(Host.SOFT_LEFT);
        Thread.sleep(300);
        // Leaving the dealer before owning a car keeps the dealer on show.
        assertTrue("no car, no race", this.host.current() instanceof RulesCanvas);
        this.host.press(Host.FIRE);
        // FIRE buys car 0: 10000 - 10000 leaves 0, and both the car and the budget are saved at
        // once.
        assertTrue(this.host.shown().containsAll(Arrays.asList("Money: 0$", "Your car")));
        assertEquals(0, this.host.saved().selectedIndex);
        assertEquals(0, this.host.saved().budget);
        this.host.press(Host.RIGHT, Host.RIGHT, Host.RIGHT);
        // Three RIGHTs reach the car at 12000, more than the 0 left.
        assertTrue(this.host.shown().containsAll(Arrays.asList("Cost: 12000$", "Not enough money")));
        this.host.press(Host.SOFT_LEFT);
        this.host.await(SelectionCanvas.class);
    }

    @Test
    public void preRaceShowsThePlayerAndTwoRivalsGoesBackAndStartsTheRace() throws Exception {
        this.host.save(4, 0, "ab");
        this.host.toMainMenu();
        this.host.dealer();
        this.host.press(Host.SOFT_LEFT);
        this.host.await(SelectionCanvas.class);
        Vector<Object> shown = this.host.shown();
        assertTrue(shown.contains("Car: 320 hp"));
        // The player is entry 0 and the two rivals are entries 1 and 2. Each rival's name comes
        // from the people-name table and its horsepower is painted.
        assertEquals(3, this.host.midlet.preRace.entries.size());
        for (int i = 1; i <= 2; i++) {
            Squad rival = (Squad) this.host.midlet.preRace.entries.elementAt(i);
            assertTrue(Arrays.asList(GameResources.peopleNameTexts).contains(rival.displayName));
            assertTrue(shown.contains("Car: " + rival.horsepower + " hp"));
        }
        // SOFT_RIGHT returns to the dealer, SOFT_LEFT comes back, and FIRE starts the race, which
        // Host.race then pauses.
        this.host.press(Host.SOFT_RIGHT);
        this.host.await(RulesCanvas.class);
        this.host.press(Host.SOFT_LEFT);
        this.host.await(SelectionCanvas.class);
        this.host.press(Host.FIRE);
        this.host.race();
    }

    @Test
    public void careerRaceCountsDownFinishesAt4020AndPaysThePrize() throws Exception {
        this.host.save(0, 0, "ab", "turbo");
        this.host.toMainMenu();
        this.host.dealer();
        this.host.press(Host.SOFT_LEFT);
        this.host.await(SelectionCanvas.class);
        this.host.press(Host.FIRE);
        RaceScreen race = this.host.race();
        // Host.race paused the race before the countdown ended. The 36 driven ticks must finish
        // the countdown and make it active.
        assertFalse(GameResources.raceActive);
        this.host.ticks(race, 36);
        assertTrue("3, 2, 1, go", GameResources.raceActive);
        this.host.drive(race);
        assertTrue(GameResources.raceFinished);
        assertTrue(this.host.player().distance >= 4020);
        int place = GameResources.finishPlace;
        assertTrue(this.host.shown().contains("Your place: " + place + "/3"));
        // After 61 more ticks the result screen gives way to the main menu.
        this.host.ticks(race, 61);
        this.host.await(MainMenuCanvas.class);
        // Maps the finishing place to its prize: place 2 reads index 1 and pays 100, and third
        // pays nothing on top of the 0 budget.
        int prize = new int[] {300, 100, 0}[place - 1];
        assertEquals(prize, this.host.saved().budget);
        assertTrue("parts kept", this.host.saved().hasPart("turbo"));
        this.host.dealer();
        assertTrue(this.host.shown().contains("Money: " + prize + "$"));
    }

    @Test
    public void softKeyAndTheAppsPausePauseTheRaceThenResumeOrQuit() throws Exception {
        this.host.quickRace();
        this.host.await(RaceScreen.class);
        // An app pause from the phone must show the race's pause menu.
        this.host.midlet.pauseApp();
        assertTrue(this.host.shown().containsAll(Arrays.asList("Resume", "Quit", "Pause")));
        this.host.midlet.startApp();
        // After startApp, SOFT_LEFT resumes, SOFT_RIGHT during the race pauses again, and
        // SOFT_RIGHT in the pause menu quits to the main menu.
        this.host.press(Host.SOFT_LEFT);
        assertFalse(this.host.shown().contains("Pause"));
        this.host.press(Host.SOFT_RIGHT);
        assertTrue(this.host.shown().contains("Pause"));
        this.host.press(Host.SOFT_RIGHT);
        this.host.await(MainMenuCanvas.class);
    }

    @Test
    public void quickRaceTakesARandomCarWithNoNameAndSavesNothing() throws Exception {
        this.host.toMainMenu();
        this.host.choose("Quick race");
        this.host.await(SelectionCanvas.class);
        // A quick race lists the player as "YOU" rather than a typed name.
        assertTrue(this.host.shown().contains("YOU"));
        this.host.press(Host.FIRE);
        RaceScreen race = this.host.race();
        this.host.drive(race);
        this.host.ticks(race, 61);
        this.host.await(MainMenuCanvas.class);
        // Expects no car (-1) and the 10000 budget a fresh career starts with, so the quick race
        // wrote nothing.
        assertEquals(-1, this.host.saved().selectedIndex);
        assertEquals(10000, this.host.saved().budget);
    }

    @Test
    public void continueRacesWithTheSavedCarNameAndParts() throws Exception {
        this.host.save(2, 500, "zed", "turbo");
        // The restart makes the main menu read the planted save at start, which puts Continue
        // first.
        this.host.restart();
        MainMenuCanvas menu = this.host.toMainMenu();
        assertEquals("Continue", menu.items[0]);
        this.host.choose("Continue");
        this.host.await(SelectionCanvas.class);
        // The saved name is painted in capitals, and car 2 with the turbo shows 335 hp.
        assertTrue(this.host.shown().containsAll(Arrays.asList("ZED", "Car: 335 hp")));
        this.host.press(Host.FIRE);
        this.host.race();
        assertEquals(2, this.host.player().selectedIndex);
    }

    @Test
    public void sparePartsShopBuysAPartThatAddsItsHorsepower() throws Exception {
        this.host.save(0, 5000, "ab");
        this.host.toMainMenu();
        this.host.choose("Options");
        this.host.await(ShopScreen.class);
        assertTrue(this.host.shown().containsAll(Arrays.asList("TRANSMISSION", "Cost: 1000$", "Money: 5000$", "You can buy")));
        // DOWN, FIRE buys the second part, the turbo: money goes from 5000 to 2000, a 3000 cost,
        // and the part is saved at once.
        this.host.press(Host.DOWN, Host.FIRE);
        assertTrue(this.host.shown().containsAll(Arrays.asList("Money: 2000$", "Already have")));
        assertTrue(this.host.saved().hasPart("turbo"));
        this.host.press(Host.SOFT_RIGHT);
        this.host.choose("Continue");
        this.host.await(SelectionCanvas.class);
        // Car 0 with the turbo shows 356 hp on the pre-race screen.
        assertTrue(this.host.shown().contains("Car: 356 hp"));
    }

    @Test
    public void helpShowsTheHelpLinesAndScrolls() throws Exception {
        this.host.toMainMenu();
        this.host.choose("Help");
        this.host.await(CreditsCanvas.class);
        Vector<Object> shown = this.host.shown();
        assertTrue(shown.containsAll(Arrays.asList(GameResources.helpTexts)));
        // Before scrolling, "V" is painted and "A" is not. After one DOWN, "A" appears.
        assertTrue(shown.contains("V") && !shown.contains("A"));
        this.host.press(Host.DOWN);
        assertTrue("scrolled", this.host.shown().contains("A"));
        this.host.press(Host.SOFT_RIGHT);
        this.host.await(MainMenuCanvas.class);
    }

    @Test
    public void aboutShowsTheCreditLines() throws Exception {
        this.host.toMainMenu();
        this.host.choose("About");
        this.host.await(CreditsScreen.class);
        assertTrue(this.host.shown().containsAll(Arrays.asList("Street racing mobile v1.0", "(c)2005 All rights reserved")));
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        this.host.toMainMenu();
        this.host.choose("Exit");
        Thread.sleep(300);
        // The sleep gives the exit time to land. The emulator's current MIDlet then differs from
        // the one this host started.
        assertNotSame(this.host.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void savedGameSurvivesARestart() throws Exception {
        this.host.toMainMenu();
        this.host.choose("Career");
        this.host.await(LevelSelectCanvas.class);
        // Two RIGHTs pick the third portrait (index 2), DOWN enters the letter grid, and FIRE
        // types "a". The six RIGHTs that follow reach the end key, as in Host.dealer.
        this.host.press(Host.RIGHT, Host.RIGHT, Host.DOWN, Host.FIRE);
        this.host.press(Host.DOWN, Host.DOWN, Host.DOWN, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.FIRE);
        this.host.await(RulesCanvas.class);
        // FIRE buys car 0 with the 10000 budget. SOFT_RIGHT then goes back to the name screen, and
        // SOFT_RIGHT there leaves it before the restart.
        this.host.press(Host.FIRE, Host.SOFT_RIGHT);
        this.host.await(LevelSelectCanvas.class);
        this.host.press(Host.SOFT_RIGHT);
        this.host.restart();
        // gameState is read straight after the restart, so the new MIDlet loads the save while
        // starting, before any menu opens.
        PlayerCar state = this.host.midlet.gameState;
        assertEquals("a", state.displayName);
        assertEquals(2, state.iconIndex);
        assertEquals(0, state.selectedIndex);
        assertEquals(0, state.budget);
        assertEquals("Continue", this.host.toMainMenu().items[0]);
    }
}
