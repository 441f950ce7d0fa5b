import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Squad {
    public int iconIndex;

    public String displayName;

    public Vector members;

    public int score;

    public int strength;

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
        this.members = new Vector();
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

    public final void addMember(CarRecord r) {
        this.members.addElement(r);
    }

    /**
     * The budget is reduced with no check, so it can go negative.
     */
    public final void recruit(CarRecord r) {
        this.addMember(r);
        this.budget -= r.price;
    }

    public final int memberCount() {
        return this.members.size();
    }

    public final CarRecord getMember(int i) {
        return (CarRecord) this.members.elementAt(i);
    }

    /**
     * Returns on the first name match; duplicates are allowed by addMember.
     */
    public final boolean hasMember(String n) {
        for (int i = 0; i < this.members.size(); i++) {
            if (this.getMember(i).name.equals(n)) {
                return true;
            }
        }

        return false;
    }
}
