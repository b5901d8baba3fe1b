import java.awt.Color;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * An instance of CircleObj is a circle (or an ellipse) drawn in the box of a drag
 * from (x1, y1) to (x2, y2): (x1, y1) is kept as the top left corner of the box
 */
public class CircleObj {

    private int x1;             // coin en haut à gauche du rectangle englobant
    private int y1;
    private int width;          // diamètre horizontal
    private int height;         // diamètre vertical
    private int rank;           // étape du tracé : 2 dès que le drag a une taille
    private Color color;
    private boolean selected;

    /**
     * Min and abs let the drag go in any direction: from (50, 40) to (10, 20) gives corner (10,
     * 20), width 40, height 20.
     */
    public CircleObj(int x1, int y1, int x2, int y2, Color c) {
        this.x1 = Math.min(x1, x2);
        this.y1 = Math.min(y1, y2);
        width = Math.abs(x2 - x1);
        height = Math.abs(y2 - y1);
        rank = 1;
        color = c;
        selected = false;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public void setX1(int val) {
        x1 = val;
    }

    public void setY1(int val) {
        y1 = val;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Larger of the two diameters, so an ellipse 40 by 20 gives 40.
     */
    public int get_diametre() {
        return Math.max(width, height);
    }

    public void set_diameterX(int val) {
        width = val;
    }

    public void set_diameterY(int val) {
        height = val;
    }

    public void set_rank(int val) {
        rank = val;
    }

    public boolean isSelected() {
        return selected;
    }

    public void toggleSelected() {
        selected = !selected;
    }

    /**
     * Sets the selection to the given state, true included.
     */
    public void setUnSelected(boolean state) {
        selected = state;
    }

    public void draw(Graphics2D g) {
        g.setColor(selected ? Color.RED : color);
        g.drawOval(x1, y1, width, height);
    }

    /**
     * Six lines in this order; loadFrom reads them back in the same order.
     */
    public void saveTo(PrintWriter aFile) {
        aFile.println(x1);
        aFile.println(y1);
        aFile.println(width);
        aFile.println(height);
        aFile.println(color.getRGB());
        aFile.println(selected);
    }

    public static CircleObj loadFrom(BufferedReader aFile) throws IOException {
        int x = Integer.parseInt(aFile.readLine());
        int y = Integer.parseInt(aFile.readLine());
        int w = Integer.parseInt(aFile.readLine());
        int h = Integer.parseInt(aFile.readLine());
        // Passing x + w and y + h lets the constructor rebuild the same box; the true flag keeps
        // the alpha that getRGB wrote.
        CircleObj aCircle = new CircleObj(x, y, x + w, y + h, new Color(Integer.parseInt(aFile.readLine()), true));
        // Only "true", in any case, selects the circle again.
        aCircle.setUnSelected(Boolean.valueOf(aFile.readLine()));
        return aCircle;
    }
}
