/*
 * Shows a logo, then after readyDelay a second image, and moves to the options screen after both
 * delays or on the first key press once that image is up. One Timer carries both tasks. The timer
 * field also acts as a guard: whichever of the timeout and the key press finds it non-null cancels
 * and clears it before calling showOptions.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class SplashCanvas extends GameCanvas {
    private final SRSMIDlet midlet;

    private Image logoImage;

    private Image tileImage;

    /**
     * Replaced in startTimers, because a cancelled Timer cannot schedule tasks again.
     */
    private Timer timer = new Timer();

    private boolean ready = false;

    private long readyDelay = 2000L;

    private long advanceDelay = 4000L;

    public SplashCanvas(SRSMIDlet midlet) {
        super(false);

        this.setFullScreenMode(true);

        this.midlet = midlet;

        try {
            this.logoImage = Image
                    .createImage("/Sprites/games--176bw.png");
            this.tileImage = Image
                    .createImage("/Sprites/MENU/ready/Tile.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void startTimers() {
        if (this.timer != null) {
            this.timer.cancel();
        }

        this.timer = new Timer();

        this.timer.schedule(new TimerTask() {
            public final void run() {
                // The timer is cancelled and cleared before switching so a key press and the
                // timeout together do not both run showOptions.
                if (SplashCanvas.getTimer(SplashCanvas.this) != null) {
                    SplashCanvas.getTimer(SplashCanvas.this).cancel();
                    SplashCanvas.this.timer = null;

                    SplashCanvas.getMidlet(SplashCanvas.this).showOptions();
                }
            }
        }, this.readyDelay + this.advanceDelay);

        this.timer.schedule(new TimerTask() {
            public final void run() {
                SplashCanvas.setReady(SplashCanvas.this, true);

                SplashCanvas.this.repaint();
            }
        }, this.readyDelay);
    }

    public final void paint(Graphics g) {
        int sw;
        int sh;

        g.setColor(0);

        g.fillRect(0, 0, sw = this.getWidth(), sh = this.getHeight());

        if (!this.ready) {
            g.drawImage(this.logoImage, sw / 2, sh / 2, 3);
        } else {
            g.drawImage(this.tileImage, sw / 2, sh / 2, 3);
        }
    }

    public final void keyPressed(int key) {
        // Keys do nothing until the ready task has run, so the logo shows for the full readyDelay.
        if (this.ready && this.timer != null) {
            this.timer.cancel();
            this.timer = null;

            this.midlet.showOptions();
        }
    }

    /**
     * These static accessors are used by the anonymous timer tasks.
     */
    public static final Timer getTimer(SplashCanvas canvas) {
        return canvas.timer;
    }

    public static final SRSMIDlet getMidlet(SplashCanvas canvas) {
        return canvas.midlet;
    }

    public static final boolean setReady(SplashCanvas canvas, boolean ready) {
        return canvas.ready = ready;
    }
}
