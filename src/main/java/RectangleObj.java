/*
 * Keeps a rectangle as two corners plus a cached width and height, draws it with drawRect from
 * (x1, y1), and saves or loads it as six text lines. Moving it through setX1 or setY1 shifts the
 * opposite corner so the size stays the same. setX2, setY2, setWidth and setHeight keep the
 * corners and cached sizes in step.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * An instance of RectangleObj is a rectangle given by its top left corner (x1, y1),
 * its opposite corner (x2, y2), its width and its height
 */
public class RectangleObj {

    int x1;                     // coin en haut à gauche
    int y1;
    private int x2;             // coin opposé
    private int y2;
    private int width;
    private int height;
    private Color color;
    private boolean selected;

    public RectangleObj(int x1, int y1, int x2, int y2, Color c) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        color = c;
        selected = false;
        // Width and height are absolute differences, so corners given in any order give a positive
        // size, though drawing still starts at (x1, y1). Example: (50, 50) to (10, 20) gives 40 by
        // 30, drawn from (50, 50).
        CalcWidth();
        CalcHeight();
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getX2() {
        return x2;
    }

    public int getY2() {
        return y2;
    }

    // déplacement : le rectangle garde sa taille
    public void setX1(int val) {
        // Example: with x1 at 10 and x2 at 50, setX1(30) moves x2 to 70, and the width stays 40.
        x2 += val - x1;
        x1 = val;
    }

    public void setY1(int val) {
        y2 += val - y1;
        y1 = val;
    }

    public void setX2(int val) {
        x2 = val;
        CalcWidth();
    }

    public void setY2(int val) {
        y2 = val;
        CalcHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int val) {
        width = val;
        // setWidth puts x2 to the right of x1, whichever side it was on before.
        x2 = x1 + val;
    }

    public void setHeight(int val) {
        height = val;
        y2 = y1 + val;
    }

    // largeur et hauteur à partir des coins
    public void CalcWidth() {
        width = Math.abs(x2 - x1);
    }

    public void CalcHeight() {
        height = Math.abs(y2 - y1);
    }

    public boolean isSelected() {
        return selected;
    }

    public void toggleSelected() {
        selected = !selected;
    }

    public void setUnSelected(boolean state) {
        selected = state;
    }

    public void draw(Graphics2D g) {
        g.setColor(selected ? Color.RED : color);
        g.drawRect(x1, y1, width, height);
    }

    public void saveTo(PrintWriter aFile) {
        aFile.println(x1);
        aFile.println(y1);
        aFile.println(x2);
        aFile.println(y2);
        aFile.println(color.getRGB());
        aFile.println(selected);
    }

    public static RectangleObj loadFrom(BufferedReader aFile) throws IOException {
        RectangleObj aRect = new RectangleObj(Integer.parseInt(aFile.readLine()), Integer.parseInt(aFile.readLine()),
                                              Integer.parseInt(aFile.readLine()), Integer.parseInt(aFile.readLine()),
                                              new Color(Integer.parseInt(aFile.readLine()), true));
        // Only the text true, in any letter case, restores the selection; any other line gives
        // false.
        aRect.setUnSelected(Boolean.valueOf(aFile.readLine()));
        return aRect;
    }
}
