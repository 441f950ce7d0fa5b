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

    public int column = 0;

    public int row = 1;

    public int cellSize;

    public int rowHeight;

    public int position;

    public Image icon;

    public Squad() {
        this.selectedIndex = -1;
        this.budget = 10000;
        this.displayName = "";
        this.parts = new Vector();
        this.position = 0;
    }

    public abstract void update();

    public abstract void draw(Graphics g);

    /**
     * Row 1 is the first row. With row 3, rowHeight 20, column 40 and cellSize 10 this gives 2*20
     * + 40*10/10/2 = 60.
     */
    public final void recalculatePosition() {
        this.position = (this.row - 1) * this.rowHeight + this.column
                * this.cellSize / 10 / 2;
    }

    public final void addPart(CarRecord r) {
        this.parts.addElement(r);
    }

    /**
     * The budget is reduced with no check, so it can go negative.
     */
    public final void buyPart(CarRecord r) {
        this.addPart(r);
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
