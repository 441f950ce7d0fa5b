/*
 * Holds the game's shared static state: localized text tables, menu and sprite images, car, enemy
 * and road tables, race outcome flags and small formatting and drawing helpers. Field initializers
 * run first, then the static block at the end creates each key array with a text array of the same
 * length, loads English texts and loads the people sprites and arrow images. loadTexts can be
 * called again with another language code to refill the same text arrays in place. Other classes
 * read texts through the public index constants, which must match key positions. Game objects set
 * the race flags, and resetFlags clears them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameResources {
    /**
     * Set in the static block before the first logMemory call; logMemory dereferences it, so
     * calling it earlier would throw a NullPointerException.
     */
    private static Runtime runtime;
    /**
     * Holds the parser only while loadTexts runs; it is set back to null at the end.
     */
    private static IniFile iniFile;
    public static String englishCode = "eng";
    public static String russianCode = "rus";
    private static String[] mainMenuKeys = new String[]{"mmContinue", "mmCareer", "mmQuickRace", "mmOptions", "mmHelp", "mmAbout", "mmExit"};
    public static String[] mainMenuTexts = new String[mainMenuKeys.length];
    /**
     * Main menu texts without the first (continue) entry, e.g. six entries starting at the
     * mmCareer text; filled by loadTexts after mainMenuTexts.
     */
    public static String[] mainMenuTextsSkipFirst = new String[mainMenuKeys.length - 1];
    /**
     * menuContinueIndex 0 and menuOptionsIndex 3 match the positions of mmContinue and mmOptions
     * in mainMenuKeys.
     */
    public static int menuContinueIndex = 0;
    public static int menuOptionsIndex = 3;
    private static String[] softKeyKeys;
    public static String[] softKeyTexts;
    /**
     * The four soft key indices match the order of softKeyKeys set in the static block: sfBack,
     * sfOk, sfSelect, sfNext.
     */
    public static int softKeyBackIndex = 0;
    public static int softKeyOkIndex = 1;
    public static int softKeySelectIndex = 2;
    public static int softKeyNextIndex = 3;
    private static String[] pauseKeys;
    public static String[] pauseTexts;
    public static int pauseResumeIndex = 0;
    public static int pauseQuitIndex = 1;
    public static int pausePauseIndex = 2;
    private static String[] raceKeys;
    public static String[] raceTexts;
    public static int raceOverIndex = 0;
    public static int raceOverheatIndex = 1;
    public static int raceCrashedIndex = 2;
    public static int raceFinishedIndex = 3;
    public static int racePlaceIndex = 4;
    private static String[] peopleKeys;
    public static String[] peopleTexts;
    public static int peopleCarIndex = 0;
    public static int peopleHpIndex = 1;
    public static int peopleYouIndex = 2;
    private static String[] selectAutoKeys;
    public static String[] selectAutoTexts;
    public static int selectCostIndex = 0;
    public static int selectYouMoneyIndex = 1;
    public static int selectYouCarIndex = 2;
    public static int selectNotEnoughIndex = 3;
    public static int selectCanBuyIndex = 4;
    private static String[] upgradeKeys;
    public static String[] upgradeTexts;
    /**
     * Indices start at 2 because positions 0 and 1 of upgradeKeys hold mgCost and mgYouMoney,
     * which have no named constant.
     */
    public static int upgradeNeedCarIndex = 2;
    public static int upgradeAlreadyHaveIndex = 3;
    public static int upgradeNotEnoughMoneyIndex = 4;
    public static int upgradeCanBuyIndex = 5;
    private static String[] sparesTextKeys;
    public static String[] sparesTexts;
    private static String[] peopleNameKeys;
    public static String[] peopleNameTexts;
    private static String[] languageKeys;
    public static String[] languageTexts;
    public static String[] helpTexts;
    public static Image backgroundImage;
    public static Image backgroundImage2;
    private static String[] readyImageNames;
    public static String[] peopleSpriteNames;
    public static Image[] peopleSprites;
    public static Image arrowLeftImage;
    public static Image arrowImage;
    /**
     * Each row holds two image names for one car; PlayerCar loads column 1, the "_back" name.
     */
    public static String[][] carNames = new String[][]{{"1", "1_back"}, {"2", "2_back"}, {"3", "3_back"}, {"4", "4_back"}, {"5", "5_back"}};
    /**
     * carPrices, carHorsepower and carNames are parallel arrays indexed by car number and must keep
     * the same length.
     */
    public static final int[] carPrices = new int[]{10000, 10000, 10000, 12000, 12000};
    public static final int[] carHorsepower = new int[]{276, 210, 255, 276, 320};
    /**
     * Together the two arrays list each enemyNames index 0 to 8 exactly once, split into two
     * disjoint groups.
     */
    public static final int[] leftLaneEnemies = new int[]{0, 3, 6, 8};
    public static final int[] rightLaneEnemies = new int[]{1, 2, 4, 5, 7};
    public static String[] enemyNames = new String[]{"enemy1", "enemy2", "enemy3", "enemy4", "enemy5", "enemy6", "enemy7", "enemy8", "enemy9"};
    /**
     * Nine rows, as many as enemyNames, each holding nine entries of four ints.
     */
    public static int[][][] carSpriteRects = new int[][][]{
        {{17, 109, 24, 31}, {17, 68, 28, 36}, {17, 22, 38, 38}, {68, 114, 47, 27}, {71, 90, 32, 17}, {80, 75, 16, 9}, {85, 66, 7, 5}, {86, 56, 6, 3}, {88, 48, 5, 2}},
        {{79, 106, 20, 28}, {74, 67, 24, 33}, {68, 24, 31, 36}, {19, 108, 44, 22}, {20, 81, 33, 17}, {22, 61, 24, 13}, {28, 49, 13, 8}, {29, 39, 8, 5}, {30, 30, 6, 4}},
        {{51, 139, 24, 30}, {47, 98, 28, 36}, {38, 59, 37, 35}, {29, 27, 46, 26}, {12, 147, 32, 18}, {17, 127, 21, 12}, {20, 114, 13, 7}, {21, 103, 10, 6}, {22, 94, 7, 4}},
        {{11, 139, 24, 30}, {11, 98, 28, 35}, {11, 59, 37, 35}, {11, 27, 45, 25}, {41, 147, 33, 18}, {47, 127, 22, 12}, {53, 114, 12, 7}, {55, 103, 10, 6}, {57, 94, 7, 4}},
        {{92, 109, 25, 34}, {89, 68, 28, 36}, {79, 22, 38, 38}, {19, 114, 46, 27}, {31, 90, 31, 17}, {38, 75, 15, 9}, {41, 66, 8, 5}, {42, 56, 6, 3}, {41, 48, 5, 2}},
        {{61, 125, 20, 35}, {55, 78, 26, 40}, {48, 31, 33, 42}, {15, 150, 39, 32}, {15, 118, 37, 24}, {19, 93, 28, 19}, {24, 77, 15, 11}, {24, 65, 12, 9}, {27, 55, 7, 6}},
        {{12, 125, 20, 35}, {12, 78, 26, 40}, {12, 31, 33, 41}, {39, 150, 39, 32}, {41, 118, 37, 24}, {46, 93, 28, 19}, {54, 77, 15, 11}, {57, 65, 12, 9}, {59, 55, 7, 6}},
        {{61, 125, 20, 35}, {55, 78, 26, 40}, {48, 31, 33, 42}, {15, 150, 39, 32}, {15, 118, 37, 24}, {19, 93, 28, 19}, {24, 77, 15, 11}, {24, 65, 12, 9}, {27, 55, 7, 6}},
        {{14, 106, 20, 28}, {14, 67, 25, 33}, {14, 24, 31, 36}, {50, 108, 44, 22}, {60, 81, 33, 17}, {67, 61, 24, 13}, {72, 49, 13, 8}, {76, 39, 8, 5}, {77, 30, 6, 4}}
    };
    /**
     * Nine rows of nine coordinate pairs each, matching the nine-by-nine shape of carSpriteRects.
     */
    public static int[][][] roadSegmentPoints = new int[][][]{
        {{0, 133}, {0, 118}, {0, 103}, {0, 98}, {20, 98}, {33, 98}, {48, 98}, {53, 98}, {58, 98}},
        {{112, 135}, {108, 120}, {101, 105}, {88, 101}, {99, 98}, {93, 98}, {86, 98}, {80, 98}, {78, 98}},
        {{108, 135}, {104, 120}, {95, 105}, {86, 101}, {100, 98}, {93, 98}, {86, 98}, {80, 98}, {78, 98}},
        {{0, 133}, {0, 118}, {0, 103}, {0, 98}, {20, 98}, {33, 98}, {48, 98}, {53, 98}, {58, 98}},
        {{107, 135}, {104, 120}, {94, 105}, {86, 101}, {101, 98}, {93, 98}, {86, 98}, {80, 98}, {78, 98}},
        {{112, 135}, {106, 120}, {99, 105}, {93, 101}, {95, 98}, {93, 98}, {86, 98}, {80, 98}, {78, 98}},
        {{0, 133}, {0, 118}, {0, 103}, {0, 98}, {20, 98}, {33, 98}, {48, 98}, {53, 98}, {58, 98}},
        {{112, 135}, {106, 120}, {99, 105}, {93, 101}, {95, 98}, {93, 98}, {86, 98}, {80, 98}, {78, 98}},
        {{0, 133}, {0, 118}, {0, 103}, {0, 98}, {20, 98}, {33, 98}, {48, 98}, {53, 98}, {58, 98}}
    };
    /**
     * Nine rows with identical values: -10, then 0 rising by 20 up to 160.
     */
    public static int[][] segmentGaps = new int[][]{
        {-10, 0, 20, 40, 60, 80, 100, 120, 140, 160},
        {-10, 0, 20, 40, 60, 80, 100, 120, 140, 160},
        {-10, 0, 20, 40, 60, 80, 100, 120, 140, 160},
        {-10, 0, 20, 40, 60, 80, 100, 120, 140, 160},
        {-10, 0, 20, 40, 60, 80, 100, 120, 140, 160},
        {-10, 0, 20, 40, 60, 80, 100, 120, 140, 160},
        {-10, 0, 20, 40, 60, 80, 100, 120, 140, 160},
        {-10, 0, 20, 40, 60, 80, 100, 120, 140, 160},
        {-10, 0, 20, 40, 60, 80, 100, 120, 140, 160}
    };
    /**
     * spareKeys, spareCosts, spareHorsepower and sparesTextKeys are parallel by spare part index.
     */
    public static final String[] spareKeys = new String[]{"transmiss", "turbo", "engine", "fuel"};
    /**
     * For example, index 1 (turbo) costs 3000 and adds 80 horsepower, while index 0 (transmiss)
     * costs 1000 and adds 20.
     */
    public static final int[] spareCosts = new int[]{1000, 3000, 1200, 1500};
    public static final int[] spareHorsepower = new int[]{20, 80, 30, 30};
    /**
     * Four countdown steps, ending with the start text.
     */
    public static String[] countdownTexts = new String[]{"3", "2", "1", "go!"};
    /**
     * These five flags are cleared together by resetFlags; PlayerCar sets overheated, crashed and
     * raceFinished during a race.
     */
    public static boolean raceActive = false;
    public static boolean raceFinished = false;
    public static boolean overheated = false;
    public static boolean crashed = false;
    public static boolean raceOver = false;
    /**
     * Indexed by finishPlace - 1, so place 1 earns 300, place 2 earns 100 and place 3 earns 0;
     * only places 1 to 3 have an entry.
     */
    public static final int[] prizeMoney = new int[]{300, 100, 0};
    /**
     * One-based place recorded by PlayerCar when the distance reaches the finish.
     */
    public static int finishPlace = 0;
    /**
     * When this is 1, PlayerCar skips the prize and the save at the finish.
     */
    public static int raceMode;
    private static int logCounter = 0;

    /**
     * Loads each background only while it is still null, so repeated calls reuse the loaded
     * images; an IOException is printed, and if the first load fails the second is not tried until
     * the next call.
     */
    public static final void loadReadyImages() {
        try {
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/Sprites/MENU/ready/background.png");
            }
            if (backgroundImage2 == null) {
                backgroundImage2 = Image.createImage("/Sprites/MENU/ready/background2.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static final void logMemory() {
        // The counter numbers each printout so successive memory readings can be told apart.
        logCounter++;
        System.out.println(logCounter + " runtime.freeMemory() = " + runtime.freeMemory());
    }

    /**
     * The language code selects the file, e.g. "rus" reads "/Text/text_rus.ini"; any missing key
     * yields the text "NULL". The existing arrays are refilled in place, so references other code
     * holds to them see the new language.
     */
    public static final void loadTexts(String languageCode) {
        iniFile = new IniFile("/Text/text_" + languageCode + ".ini");
        for (int i = 0; i < mainMenuTexts.length; ++i) {
            mainMenuTexts[i] = iniFile.getString("MainMenu", mainMenuKeys[i], "NULL");
        }
        // Must run after the main menu loop because it copies from mainMenuTexts shifted by one:
        // entry i takes entry i + 1.
        for (int i = 0; i < mainMenuTextsSkipFirst.length; ++i) {
            mainMenuTextsSkipFirst[i] = mainMenuTexts[i + 1];
        }
        for (int i = 0; i < softKeyKeys.length; ++i) {
            softKeyTexts[i] = iniFile.getString("SoftKeys", softKeyKeys[i], "NULL");
        }
        for (int i = 0; i < pauseKeys.length; ++i) {
            pauseTexts[i] = iniFile.getString("Pause", pauseKeys[i], "NULL");
        }
        for (int i = 0; i < raceKeys.length; ++i) {
            raceTexts[i] = iniFile.getString("GameScreen", raceKeys[i], "NULL");
        }
        for (int i = 0; i < peopleKeys.length; ++i) {
            peopleTexts[i] = iniFile.getString("PeopleScreen", peopleKeys[i], "NULL");
        }
        for (int i = 0; i < selectAutoKeys.length; ++i) {
            selectAutoTexts[i] = iniFile.getString("SelectAutoScreen", selectAutoKeys[i], "NULL");
        }
        for (int i = 0; i < upgradeKeys.length; ++i) {
            upgradeTexts[i] = iniFile.getString("UpgradeScreen", upgradeKeys[i], "NULL");
        }
        for (int i = 0; i < sparesTextKeys.length; ++i) {
            sparesTexts[i] = iniFile.getString("Spares", sparesTextKeys[i], "NULL");
        }
        for (int i = 0; i < peopleNameKeys.length; ++i) {
            peopleNameTexts[i] = iniFile.getString("PeopleNames", peopleNameKeys[i], "NULL");
        }
        for (int i = 0; i < languageKeys.length; ++i) {
            languageTexts[i] = iniFile.getString("LanguageScreen", languageKeys[i], "NULL");
        }
        // A missing sCount gives 0 and an empty helpTexts; entries are read from keys s0 to
        // s(count-1), with "" for a missing one.
        int helpCount = iniFile.getInt("HelpScreen", "sCount", 0);
        // Unlike the other tables, helpTexts is replaced by a new array on each call, so older
        // references keep the previous language.
        helpTexts = new String[helpCount];
        for (int i = 0; i < helpCount; ++i) {
            helpTexts[i] = iniFile.getString("HelpScreen", "s" + i, "");
        }
        iniFile = null;
    }

    /**
     * finishPlace and raceMode are not reset here.
     */
    public static final void resetFlags() {
        raceActive = false;
        raceFinished = false;
        overheated = false;
        crashed = false;
        raceOver = false;
    }

    /**
     * Pads to at least three digits: 7 gives "007", 42 gives "042" and 1234 stays "1234".
     */
    public static final String formatNumber(int value) {
        if (value < 10) {
            return "00" + value;
        }
        if (value < 100) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * Produces mm:ss.hh; for 83456 ms, minutes are 83456/60000 = 1, seconds 83 % 60 = 23 and
     * hundredths 8345 % 100 = 45, giving "01:23.45". Minutes wrap after 59.
     */
    public static final String formatTime(long millis) {
        StringBuffer stringBuffer = new StringBuffer();
        long minutes = millis / 60000L % 60L;
        if (minutes < 10L) {
            stringBuffer.append("0");
        }
        stringBuffer.append(minutes).append(":");
        long seconds = millis / 1000L % 60L;
        if (seconds < 10L) {
            stringBuffer.append("0");
        }
        stringBuffer.append(seconds).append(".");
        long hundredths = millis / 10L % 100L;
        if (hundredths < 10L) {
            stringBuffer.append("0");
        }
        stringBuffer.append(hundredths);
        return stringBuffer.toString();
    }

    /**
     * Centers the text across a 132-pixel width and places it a third of the way down a 176-pixel
     * height; a 60 by 14 pixel text lands at x 36, y 54.
     */
    public static final void drawCenteredText(Graphics graphics, int color, String text, Font font) {
        // Without a font it picks the system face, bold style, medium size and sets it on the
        // graphics; a passed font is only measured, so the caller must already have set it.
        if (font == null) {
            font = Font.getFont(0, 1, 8);
            graphics.setFont(font);
        }
        int textWidth = font.stringWidth(text);
        int textHeight = font.getHeight();
        GameResources.drawText(graphics, color, text, font, (132 - textWidth) / 2, (176 - textHeight) / 3);
    }

    public static final void drawText(Graphics graphics, int color, String text, Font font, int x, int y) {
        if (font == null) {
            font = Font.getFont(0, 1, 8);
            graphics.setFont(font);
        }
        graphics.setColor(color);
        // An x of -1 requests horizontal centering on the 132-pixel width.
        if (x == -1) {
            x = (132 - font.stringWidth(text)) / 2;
        }
        // Anchor 20 is TOP | LEFT, so x and y give the text's top-left corner.
        graphics.drawString(text, x, y, 20);
    }

    // Draws count distinct values below range from the clock, each also avoiding the excluded ones.
    public static final int[] randomDistinct(int range, int count, int[] excluded) {
        int candidate = 0;
        int[] result = new int[count];
        for (int i = 0; i < count; ++i) {
            int duplicate = 1;
            while (duplicate != 0) {
                // Candidates come from the clock, so the loop spins until the millisecond value
                // reaches one not yet taken. range must be positive, and count plus the distinct
                // excluded values below range must not exceed range, or the loop cannot finish.
                candidate = (int)(System.currentTimeMillis() % range);
                duplicate = 0;
                for (int j = 0; j < i; ++j) {
                    if (result[j] != candidate) continue;
                    duplicate = 1;
                }
                // With no exclusions, continue goes straight back to the while test, and the
                // candidate is accepted if it was not a duplicate.
                if (excluded == null) continue;
                for (int j = 0; j < excluded.length; ++j) {
                    if (excluded[j] != candidate) continue;
                    duplicate = 1;
                }
            }
            result[i] = candidate;
        }
        return result;
    }

    /**
     * index picks one of the six names 0 to 5; an IOException is printed and null is returned.
     */
    public static final Image loadReadyImage(int index) {
        Image image = null;
        try {
            image = Image.createImage("/Sprites/MENU/ready/" + readyImageNames[index] + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    static {
        // The block sits after all static field initializers, so they have run before loadTexts is
        // called; every key and text array must exist before that call.
        softKeyKeys = new String[]{"sfBack", "sfOk", "sfSelect", "sfNext"};
        softKeyTexts = new String[softKeyKeys.length];
        pauseKeys = new String[]{"mgResume", "mgQuit", "mgPause"};
        pauseTexts = new String[pauseKeys.length];
        raceKeys = new String[]{"mgRaceOver", "mgOverheatingEngine", "mgCrashed", "mgRaceFinished", "mgYouPosition"};
        raceTexts = new String[raceKeys.length];
        peopleKeys = new String[]{"mgCar", "mgHp", "mgYou"};
        peopleTexts = new String[peopleKeys.length];
        selectAutoKeys = new String[]{"mgCost", "mgYouMoney", "mgYouCar", "mgNotEnough", "mgYouCanBuy"};
        selectAutoTexts = new String[selectAutoKeys.length];
        upgradeKeys = new String[]{"mgCost", "mgYouMoney", "mgYouNeedBuyCar", "mgYouAlreadyHave", "mgNotEnoughMoney", "mgYouCanBuy"};
        upgradeTexts = new String[upgradeKeys.length];
        sparesTextKeys = new String[]{"spTransmiss", "spTurbo", "spEngine", "spFuel"};
        sparesTexts = new String[sparesTextKeys.length];
        peopleNameKeys = new String[]{"n1", "n2", "n3", "n4", "n5", "n6", "n7"};
        peopleNameTexts = new String[peopleNameKeys.length];
        languageKeys = new String[]{"lsEnglish", "lsRussian"};
        languageTexts = new String[languageKeys.length];
        helpTexts = new String[]{""};
        readyImageNames = new String[]{"1", "2", "3", "4", "5", "6"};
        peopleSpriteNames = new String[]{"1", "2", "3", "4", "5", "6", "7"};
        try {
            // Assigned first so the logMemory calls below can read free memory.
            runtime = Runtime.getRuntime();
            GameResources.logMemory();
            GameResources.loadTexts(englishCode);
            GameResources.logMemory();
            GameResources.logMemory();
            peopleSprites = new Image[peopleSpriteNames.length];
            // An IOException from any sprite skips the remaining sprites and both arrows, leaving
            // them null, because the whole block shares one catch.
            for (int i = 0; i < peopleSprites.length; ++i) {
                peopleSprites[i] = Image.createImage("/Sprites/People/" + peopleSpriteNames[i] + ".png");
            }
            GameResources.logMemory();
            arrowLeftImage = Image.createImage("/Sprites/People/arrow_left.png");
            arrowImage = Image.createImage("/Sprites/People/arrow.png");
            GameResources.logMemory();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
