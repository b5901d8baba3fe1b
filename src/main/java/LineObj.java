/*
 * Holds a coloured line segment with a selection flag, draws it red while selected, and writes or
 * reads its end points, colour and flag as six text lines with one value per line.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * An instance of LineObj is a line from (x1, y1) to (x2, y2)
 */
public class LineObj {

    private int x1;
    private int y1;
    private int x2;
    private int y2;
    private Color color;
    private boolean selected;

    public LineObj(int x1, int y1, int x2, int y2, Color c) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        color = c;
        selected = false;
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

    public void setX1(int val) {
        x1 = val;
    }

    public void setY1(int val) {
        y1 = val;
    }

    public void setX2(int val) {
        x2 = val;
    }

    public void setY2(int val) {
        y2 = val;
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
        // Selection overrides the stored colour only while drawing; the colour field itself stays
        // unchanged.
        g.setColor(selected ? Color.RED : color);
        g.drawLine(x1, y1, x2, y2);
    }

    public void saveTo(PrintWriter aFile) {
        aFile.println(x1);
        aFile.println(y1);
        aFile.println(x2);
        aFile.println(y2);
        // getRGB packs alpha, red, green and blue into one int; loadFrom passes true to the Color
        // constructor, so the alpha is restored too.
        aFile.println(color.getRGB());
        aFile.println(selected);
    }

    public static LineObj loadFrom(BufferedReader aFile) throws IOException {
        // Arguments are evaluated left to right, so the lines are read in saveTo's order; a
        // missing line gives null, and parseInt then throws NumberFormatException.
        LineObj aLine = new LineObj(Integer.parseInt(aFile.readLine()), Integer.parseInt(aFile.readLine()),
                                    Integer.parseInt(aFile.readLine()), Integer.parseInt(aFile.readLine()),
                                    new Color(Integer.parseInt(aFile.readLine()), true));
        // Only the text true, in any letter case, restores the selection.
        aLine.setUnSelected(Boolean.valueOf(aFile.readLine()));
        return aLine;
    }
}
