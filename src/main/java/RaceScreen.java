/*
 * Runs one race on a fixed 132×176 play area centred on the canvas. A java.util.Timer calls tick
 * every 50 ms on its own thread, then repaints at once; tick advances the countdown, starts the
 * race clock at GO, updates the player and rival cars, and after an overheat, crash or finish
 * waits a set time before returning to the main menu. Race progress lives in static GameResources
 * flags that both tick and paint read. pause and resume stop and restart the timer and shift the
 * clock's start time; onHide releases the track, overlay and countdown image, and onShow rebuilds
 * them.
 */
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RaceScreen extends SoftKeyCanvas {
    public final SRSMIDlet midlet;

    private Track track;
    private PlayerCar player;
    private Timer timer;
    private Vector rivals;
    private Overlay overlay;
    private long startTime;
    private long pauseTime;
    /**
     * Counts 50 ms ticks within one countdown step and resets to zero when the step advances.
     */
    private int stepTimer = 0;
    private int countdownIndex = 0;
    /**
     * Counts ticks once the race has ended by overheat, crash or finish; it sets the delay before
     * leaving and the blink of the end message.
     */
    private int endCounter = 0;
    private Image countdownImage;
    /**
     * Each row holds the x, y, width and height of one frame inside countdownImage, chosen by
     * countdownIndex.
     */
    private int[][] countdownFrames = {
            {16, 11, 5, 12},  // "3"
            {24, 9, 9, 15},   // "2"
            {36, 8, 12, 18},  // "1"
            {50, 8, 40, 26}   // "GO"
    };
    private boolean paused = false;

    public RaceScreen(SRSMIDlet midlet, int trackType) {
        this.midlet = midlet;
        rivals = new Vector<Squad>();
        Vector cars = midlet.preRace.entries;
        // Element 0 of the pre-race screen's car list is taken as the player and elements 1 and 2
        // as rivals, so the list must hold at least three cars in that order.
        player = (PlayerCar) cars.elementAt(0);
        player.race = this;

        for (int i = 1; i <= 2; i++) {
            rivals.addElement(cars.elementAt(i));
        }

        track = new Track(player);
        overlay = new Overlay(player);
        stepTimer = 0;
        countdownIndex = 0;
        startTimer();

    }

    public final void onShow() {
        // A race shown again after onHide gets back the track and overlay that onHide released.
        if (track == null) {
            track = new Track(player);
            overlay = new Overlay(player);
        }
        try {
            countdownImage = Image.createImage("/Sprites/Road/123go.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void onHide() {
        countdownImage = null;
        track = null;
        overlay = null;
    }

    public final void pause() {
        // pauseTime is taken only on the first call, so a repeated pause still measures from the
        // moment the race first stopped.
        if (!paused) {
            pauseTime = System.currentTimeMillis();
        }
        paused = true;
        timer.cancel();
        repaint();
    }

    public final void resume() {
        paused = false;
        // The clock's start moves on by the paused time, so the race time leaves the pause out.
        startTime += System.currentTimeMillis() - pauseTime;
        // A cancelled java.util.Timer cannot schedule new tasks, so startTimer builds a fresh one.
        startTimer();
    }

    /**
     * Schedules tick, repaint and serviceRepaints every 50 ms, starting at once; serviceRepaints
     * makes each tick's state appear on screen before the next tick runs.
     */
    public final void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            private final RaceScreen screen;

            {
                this.screen = RaceScreen.this;
            }

            public final void run() {
                RaceScreen.onTimerTick(screen);
                screen.repaint();
                screen.serviceRepaints();
            }
        }, 0L, 50L);
    }

    private void tick() {
        if (!GameResources.raceActive) {
            ++stepTimer;
            // Nine ticks of 50 ms make 450 ms per countdown step; once the last index is shown,
            // the next step sets raceActive and starts the clock instead of advancing.
            if (stepTimer * 50 == 450) {
                stepTimer = 0;
                if (countdownIndex < GameResources.countdownTexts.length - 1) {
                    ++countdownIndex;
                } else {
                    GameResources.raceActive = true;
                    startTime = System.currentTimeMillis();
                }
            }
        }

        // When raceOver is set, the timer stops first so that no further ticks run after the menu
        // is shown.
        if (GameResources.raceOver) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            midlet.showMainMenu(0);
        } else {
            // check race end
            if (GameResources.overheated || GameResources.crashed || GameResources.raceFinished) {
                ++endCounter;
                // 60 ticks × 50 ms gives about 3 seconds of end message before raceOver is set and
                // the next tick leaves.
                if (endCounter == 60) {
                    GameResources.raceOver = true;
                }
            }
            // Update physics & sprites for all cars on every tick
            if (!GameResources.overheated && !GameResources.crashed && !GameResources.raceFinished) {
                player.update();
                for (int i = 0; i < rivals.size(); ++i) {
                    ((Squad) rivals.elementAt(i)).update();
                }
            }
        }
    }

    public final void paint(Graphics g) {
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();

        g.setColor(0);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        // Centres the fixed 132×176 area; on a 240×320 canvas the offset is (54, 72), and the clip
        // keeps all later drawing inside that area.
        g.translate((canvasWidth - 132) / 2, (canvasHeight - 176) / 2);
        g.setClip(0, 0, 132, 176);

        // Track -> rivals -> player -> overlay
        track.paintBackground(g);
        for (int i = 0; i < rivals.size(); ++i) {
            ((Squad) rivals.elementAt(i)).draw(g);
        }
        player.draw(g);
        overlay.paintGauge(g);

        // Countdown
        if (!GameResources.raceActive) {
            // For "GO" (40×26) this gives destX = (132−40)/2 = 46 and destY = (176−26)/4 = 37.
            int frameW = countdownFrames[countdownIndex][2];
            int frameH = countdownFrames[countdownIndex][3];
            int destX = (132 - frameW) / 2;
            int destY = (176 - frameH) / 4;

            g.setClip(destX, destY, frameW, frameH);
            // The whole sheet is drawn shifted by the frame's source x and y, so under the clip
            // only that frame shows at destX, destY; anchor 20 is TOP|LEFT.
            g.drawImage(countdownImage, destX - countdownFrames[countdownIndex][0], destY - countdownFrames[countdownIndex][1], 20);
            g.setClip(0, 0, 132, 176);
        } else if (GameResources.raceOver) {
            GameResources.drawCenteredText(g, 16711680, GameResources.raceTexts[GameResources.raceOverIndex], null);
        } else if (!GameResources.overheated && !GameResources.crashed && !GameResources.raceFinished) {
            // time
            g.setFont(Font.getFont(0, 1, 0));
            g.setColor(16776960);
            // Elapsed time is measured from the moment GO finished; resume moves startTime past the
            // pause.
            g.drawString(GameResources.formatTime(System.currentTimeMillis() - startTime), 2, 0, 20);
            // position
            g.drawString(getPositionText(), 2, 12, 20);
            // distance
            g.drawString((new StringBuffer()).append(GameResources.formatNumber(player.distance / 10)).append(" m").toString(), 25, 12, 20);
        } else {
            // endCounter/6 % 2 shows the message for 6 ticks and hides it for 6, so ticks 0–5 show
            // it, 6–11 hide it and 12–17 show it again.
            if (endCounter / 6 % 2 == 0) {
                if (GameResources.overheated) {
                    GameResources.drawCenteredText(g, 16711680, GameResources.raceTexts[GameResources.raceOverheatIndex], null);
                } else if (GameResources.crashed) {
                    GameResources.drawCenteredText(g, 16711680, GameResources.raceTexts[GameResources.raceCrashedIndex], null);
                } else if (GameResources.raceFinished) {
                    GameResources.drawCenteredText(g, 16711680, GameResources.raceTexts[GameResources.raceFinishedIndex], null);
                    // The place line reads, for example, "…: 2/3" with two rivals.
                    GameResources.drawText(g, 16711680, (new StringBuffer())
                            .append(GameResources.raceTexts[GameResources.racePlaceIndex])
                            .append(": ").append(GameResources.finishPlace).append("/").append(rivals.size() + 1).toString(), null, -1, 100);
                }
            }
        }

        // PAUSE
        if (paused) {
            // The pause screen blacks out bands at the top and bottom, with resume on the left,
            // quit on the right and the pause title below the race view.
            g.setColor(0);
            g.fillRect(0, 0, 132, 50);
            g.fillRect(0, 126, 132, 176);

            g.setColor(0xFFFF00);
            String s = GameResources.pauseTexts[GameResources.pauseResumeIndex];
            Font f = g.getFont();
            int fHeight = f.getHeight();
            g.drawString(s, 2 + 1, 176 - fHeight, 20);

            s = GameResources.pauseTexts[GameResources.pauseQuitIndex];
            g.drawString(s, 132 - f.stringWidth(s) - 2 - 1, 176 - fHeight, 20);

            g.setColor(0xFF0000);
            s = GameResources.pauseTexts[GameResources.pausePauseIndex];
            g.drawString(s, (132 - f.stringWidth(s)) / 2, 131, 20);
        }
    }

    public final void keyPressed(int key) {
        if (midlet.paused) {
            return;
        }
        // While running, either key pauses; while paused, -1 resumes and -4 stops the timer and
        // quits to the main menu.
        if (key == -4 || key == -1) {
            if (!paused) {
                pause();
            } else if (key == -1) {
                resume();
            } else if (key == -4) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                midlet.showMainMenu(0);
            }
        }
        // Game actions are still passed to the player after the pause handling above, including
        // while paused.
        int action = getGameAction(key);
        // Actions 2 and 5 are LEFT and RIGHT; the opposite control is cleared before the new one
        // is set, so only one steering control is set at a time.
        if (action == 2) {
            player.setControl(5, false);
            player.setControl(2, true);
        } else if (action == 5) {
            player.setControl(2, false);
            player.setControl(5, true);
        }
        // Action 1 is UP; control 6 is cleared before control 1 is set.
        if (action == 1) {
            player.setControl(6, false);
            player.setControl(1, true);
        }
        // 51 and 57 are KEY_NUM3 and KEY_NUM9, passed to the player as their own key codes.
        if (key == 51) {
            player.setControl(51, true);
        }
        if (key == 57) {
            player.setControl(57, true);
        }
    }

    public final void keyReleased(int key) {
        int action = getGameAction(key);
        // A key release only clears control 1, the UP control.
        if (action == 1) {
            player.setControl(1, false);
        }
    }

    /**
     * For example, with the player at 500 and rivals at 600 and 500, only the rival at 600 is
     * ahead, so the rank is 2.
     */
    public final int getPosition() {
        int rank = 1;
        for (int ix = 0; ix < rivals.size(); ++ix) {
            // A rival's distance is compared with the player's distance; each rival ahead moves
            // the player down one place, and ties favour the player.
            if (((Squad) rivals.elementAt(ix)).distance > player.distance) {
                ++rank;
            }
        }
        return rank;
    }

    public final String getPositionText() {
        return (new StringBuffer()).append(getPosition()).append("/").append(rivals.size() + 1).toString();
    }

    /**
     * Static entry point that the TimerTask uses to reach the private tick.
     */
    public static final void onTimerTick(RaceScreen raceScreen) {
        raceScreen.tick();
    }
}
