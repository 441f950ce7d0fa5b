/*
 * Drives the player's car one frame per update call: key states stored by setControl drive
 * sideways steering, speed steps and gear shifts, while a random spin starts at high speed. While
 * the race is active it also recalculates speed through the inherited recalculateSpeed, adds to
 * the distance and, at the finish, records the place and pays and saves the prize. It shares state
 * through the GameResources flags and race.midlet.gameState. race must be set before update,
 * moveHorizontal or the finish are reached, because it supplies the display for vibration and the
 * race position.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's car. The inherited speedStep field is the speed step (0-18) within the gear (1-4);
 * speed, made from both, adds to the distance covered and sets off skids and spins.
 */
public final class PlayerCar extends Squad {
    public RaceScreen race;
    private int carX;
    private int carY;
    private boolean steerLeft;
    private boolean steerRight;
    private boolean spinLeft;
    private boolean spinRight;
    private boolean accelerating;
    private boolean upshiftRequested;
    private boolean downshiftRequested;
    private long tickCounter = 0;
    private long frameCounter = 0;
    private long cycleCounter = 0;
    /**
     * Speed snapshot taken every eleventh active update, used to measure sudden speed gains.
     */
    private int lastSpeed = 0;
    private long cooldownTimer = 0;
    private long overheatTimer = 0;
    private long skidTimer = 0;
    /**
     * Pixels the sprite may leave the 132-pixel screen on either side before a crash is flagged.
     */
    private int steerLimit = 25;
    private Random random;

    public PlayerCar() {
    }

    public PlayerCar(int carIndex, int horsepower) {
        this.selectedIndex = carIndex;
        try {
            this.icon = Image.createImage("/Sprites/Cars/" + GameResources.carNames[carIndex][1] + ".png");
        } catch (IOException e) {
            // empty catch block
        }
        this.horsepower = horsepower;
        // For example, horsepower 500 gives gearSpeed and stepSpeed of 100.
        this.gearSpeed = horsepower / 5;
        this.stepSpeed = this.gearSpeed;
        // Places the car centered at the bottom of the 132 by 176 screen; a 40 by 30 icon starts
        // at x 46, y 146.
        this.carX = (132 - this.icon.getWidth()) / 2;
        this.carY = 176 - this.icon.getHeight();
        this.speed = 0;
        this.lastSpeed = this.speed;
        this.distance = 0;
        this.speedStep = 0;
        this.gear = 1;
        this.random = new Random();
    }

    public final void update() {
        this.tickCounter += 1L;
        // The test holds only when the counter is 1, and the counter is reset to 0 inside, so this
        // block runs on every call.
        if (this.tickCounter * 50L == 50L) {
            this.tickCounter = 0L;
            if (this.steerLeft) {
                // Steering cancels any spin, so pressing a steer key is how a spin is stopped.
                this.spinRight = false;
                this.spinLeft = false;
                this.skidTimer += 1L;
                // A steer input lasts about speed/10 ticks after the key press before it
                // clears.
                if (this.skidTimer > this.speed / 10) {
                    this.steerLeft = false;
                }
                // Steering moves 2 pixels per update, against 3 for a spin.
                this.moveHorizontal(-2);
            } else if (this.steerRight) {
                this.spinRight = false;
                this.spinLeft = false;
                this.skidTimer += 1L;
                if (this.skidTimer > this.speed / 10) {
                    this.steerRight = false;
                }
                this.moveHorizontal(2);
            } else if (this.spinLeft) {
                // A spin keeps moving the car 3 pixels per update and vibrating until a steer key
                // clears it or the car crashes at an edge.
                Display.getDisplay(this.race.midlet).vibrate(500);
                this.moveHorizontal(-3);
            } else if (this.spinRight) {
                Display.getDisplay(this.race.midlet).vibrate(500);
                this.moveHorizontal(3);
            }
            // speedStep climbs by one per update to 18 while accelerating and falls by one when
            // released.
            if (this.accelerating) {
                if (this.speedStep < 18) {
                    ++this.speedStep;
                }
            } else if (this.speedStep > 0) {
                --this.speedStep;
                this.cooldownTimer = 0L;
            } else if (this.speedStep == 0 && this.gear > 1) {
                this.cooldownTimer += 1L;
                if (this.cooldownTimer >= 10L) {
                    this.cooldownTimer = 0L;
                    this.shiftDown();
                }
            }
            // Holding a step above 14 for 40 updates in a row sets the overheated flag, and it
            // vibrates on every later update until the step drops.
            if (this.speedStep > 14) {
                ++this.overheatTimer;
                if (this.overheatTimer >= 40L) {
                    GameResources.overheated = true;
                    Display.getDisplay(this.race.midlet).vibrate(1000);
                }
            } else {
                this.overheatTimer = 0L;
            }
            // A requested shift is used once and cleared, so a held key shifts only once; only one
            // shift happens per update, with upshift first.
            if (this.upshiftRequested) {
                this.upshiftRequested = false;
                this.shiftUp();
            } else if (this.downshiftRequested) {
                this.downshiftRequested = false;
                this.shiftDown();
            }
        }
        if (GameResources.raceActive) {
            this.frameCounter += 1L;
            if (this.frameCounter * 50L == 50L) {
                this.frameCounter = 0L;
                this.recalculateSpeed();
                // Distance grows by speed/10 each tick, using integer division. The race ends
                // at 4020.
                this.distance += 50 * this.speed / 500;
                if (this.distance >= 4020) {
                    GameResources.raceFinished = true;
                    GameResources.finishPlace = this.race.getPosition();
                    if (GameResources.raceMode != 1) {
                        // The prize goes to both this car's budget and the game state's budget,
                        // and the state is saved under the MIDlet-Name property.
                        this.budget += GameResources.prizeMoney[GameResources.finishPlace - 1];
                        this.race.midlet.gameState.budget += GameResources.prizeMoney[GameResources.finishPlace - 1];
                        SaveManager.save(this.race.midlet.gameState, this.race.midlet.getAppProperty("MIDlet-Name"));
                    }
                    // Returning here skips the spin and vertical movement for this update.
                    return;
                }
            }
            // Above speed 130, with no steering or spin under way, a spin starts to a random side.
            if (this.speed > 130 && !this.steerLeft && !this.steerRight && !this.spinLeft && !this.spinRight) {
                if (Math.abs(this.random.nextInt()) % 2 == 0) {
                    this.spinLeft = true;
                } else {
                    this.spinRight = true;
                }
            }
            this.cycleCounter += 1L;
            // The counter runs 1 to 11: at 11 it snapshots speed, and at 10 it checks the gain
            // since the last snapshot.
            if (this.cycleCounter == 11L) {
                this.cycleCounter = 0L;
                this.lastSpeed = this.speed;
                return;
            }
            if (this.cycleCounter == 10L) {
                int gain;
                // A gain above 10 pushes the car down by that many pixels; with lastSpeed 60 and
                // speed 75, the car drops 15.
                if ((gain = this.speed - this.lastSpeed) > 10) {
                    this.moveVertical(gain);
                }
                return;
            }
            // On other counts the car drifts back up one pixel per update until it reaches its
            // resting y.
            if (this.carY > 176 - this.icon.getHeight()) {
                this.moveVertical(-1);
            }
        }
    }

    public final void draw(Graphics graphics) {
        graphics.drawImage(this.icon, this.carX, this.carY, 20);
    }

    public final void moveHorizontal(int delta) {
        this.carX += delta;
        // A crash is flagged when the car leaves the screen by more than steerLimit; for a
        // 40-pixel icon that is x below -25 or above 117.
        if (this.carX < -this.steerLimit || this.carX + this.icon.getWidth() > 132 + this.steerLimit) {
            GameResources.crashed = true;
            Display.getDisplay(this.race.midlet).vibrate(1000);
        }
    }

    public final void moveVertical(int delta) {
        this.carY += delta;
        // Clamps only downward, to at most 30 pixels below the resting y; upward motion is bounded
        // by the caller.
        if (this.carY > 176 - this.icon.getHeight() + 30) {
            this.carY = 176 - this.icon.getHeight() + 30;
        }
    }

    public final void setControl(int key, boolean pressed) {
        // Codes 1, 2 and 5 equal Canvas.UP, LEFT and RIGHT, and 51 and 57 equal Canvas.KEY_NUM3
        // and KEY_NUM9.
        switch (key) {
            case 1: {
                // Case 1 falls through into the empty case 6/8 break, so setting accelerating is
                // its only effect.
                this.accelerating = pressed;
            }
            case 6: 
            case 8: {
                break;
            }
            case 2: {
                this.steerLeft = pressed;
                if (!pressed) break;
                // A new press restarts the steering duration counted in update.
                this.skidTimer = 0L;
                break;
            }
            case 5: {
                this.steerRight = pressed;
                if (!pressed) break;
                this.skidTimer = 0L;
                break;
            }
            case 57: {
                this.downshiftRequested = pressed;
                break;
            }
            case 51: {
                this.upshiftRequested = pressed;
                break;
            }
        }
    }

    public final int getSpeed() {
        // Returns speedStep (0 to 18), not the speed field.
        return this.speedStep;
    }

    public final int getGear() {
        return this.gear;
    }

    private void shiftUp() {
        // Upshifting needs a step above 14 and a gear below 4, and it restarts the step at 0.
        if (this.speedStep > 14 && this.gear < 4) {
            ++this.gear;
            this.speedStep = 0;
        }
    }

    private void shiftDown() {
        if (this.gear > 1) {
            --this.gear;
            // Downshifting resumes at step 16, high in the lower gear.
            this.speedStep = 16;
        }
    }
}
