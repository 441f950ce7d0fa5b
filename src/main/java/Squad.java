/*
 * Holds what every racer shares: name and icon, bought parts, horsepower, budget, and the gear and
 * speed values that recalculateSpeed turns into speed. Subclasses supply update and draw.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Squad {
    public int iconIndex;

    public String displayName;

    public Vector parts;

    public int horsepower;

    public int distance;

    public int budget;

    public int selectedIndex;

    public int speedStep = 0;

    public int gear = 1;

    public int stepSpeed;

    public int gearSpeed;

    public int speed;

    public Image icon;

    public Squad() {
        // -1 is the value SRSMIDlet.updateMainMenu tests for when it picks its menu mode.
        this.selectedIndex = -1;
        this.budget = 10000;
        this.displayName = "";
        this.parts = new Vector();
        this.speed = 0;
    }

    public abstract void update();

    public abstract void draw(Graphics g);

    /**
     * Gear 1 adds no gearSpeed. With gear 3, gearSpeed 20, speedStep 40 and stepSpeed 10 this gives
     * 2*20 + 40*10/10/2 = 60.
     */
    public final void recalculateSpeed() {
        // Integer division truncates: speedStep 3 and stepSpeed 10 give 30/10/2 = 1.
        this.speed = (this.gear - 1) * this.gearSpeed + this.speedStep
                * this.stepSpeed / 10 / 2;
    }

    public final void addPart(CarRecord r) {
        this.parts.addElement(r);
    }

    public final void buyPart(CarRecord r) {
        this.addPart(r);
        // No budget check is made here; a budget of 100 and a price of 250 leave -150.
        this.budget -= r.price;
    }

    public final int partCount() {
        return this.parts.size();
    }

    public final CarRecord getPart(int i) {
        return (CarRecord) this.parts.elementAt(i);
    }

    /**
     * Returns on the first name match; duplicates are allowed by addPart.
     */
    public final boolean hasPart(String n) {
        for (int i = 0; i < this.parts.size(); i++) {
            if (this.getPart(i).name.equals(n)) {
                return true;
            }
        }

        return false;
    }
}
