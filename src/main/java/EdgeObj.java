/*
 * Draws an arrow between two Node locations, trimmed by Node.RADIUS at each end, with a text label
 * near its midpoint. The end points are recomputed from the nodes' current locations on each draw
 * and hit test, so moving a node moves the arrow. saveTo writes only the two node positions, and
 * loadFrom builds fresh Node objects from them, so the label, selection and text shift take their
 * defaults again.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * An instance of EdgeObj is a transition (arrow) between two circle states
 */
public class EdgeObj {

    private Node startNode;
    private Node endNode;
    private boolean selected;
    private String equation;

    /**
     * Set by draw: the label's baseline start and its measured size in the last graphics used.
     */
    int text_x = 0;
    int text_y = 0;
    int width_string = 0;
    int height_string = 0;
    int shift_text_x = 0;
    int shift_text_y = 0;
    boolean shift_text_auto = true;
    boolean shift_text_manual = false;

    public EdgeObj(Node n1, Node n2) {
        startNode = n1;
        endNode = n2;
        selected = false;
        equation = "abc..";
        // Default offset, added to the midpoint only while shift_text_manual is true.
        shift_text_x = 99;
        shift_text_y = -45;
    }

    public Node getStartNode() {
        return startNode;
    }

    public Node getEndNode() {
        return endNode;
    }

    // Returns the node at the other end of this edge
    public Node otherEndFrom(Node aNode) {
        // Reference comparison; a node at neither end gets the start node back.
        if (startNode == aNode) {
            return endNode;
        }
        return startNode;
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

    public int get_shift_text_X() {
        return shift_text_x;
    }

    public int get_shift_text_Y() {
        return shift_text_y;
    }

    public void set_shift_text_X(int val) {
        shift_text_x = val;
    }

    public void set_shift_text_Y(int val) {
        shift_text_y = val;
    }

    public boolean get_shift_mode_auto() {
        return shift_text_auto;
    }

    public boolean get_shift_mode_manual() {
        return shift_text_manual;
    }

    public void set_shift_mode_auto(boolean state) {
        shift_text_auto = state;
    }

    public void set_shift_mode_manual(boolean state) {
        shift_text_manual = state;
    }

    // extrémités de la flèche : du bord du state de départ au bord du state d'arrivée
    private Point2D[] arrow_points() {
        Point2D c1 = startNode.getLocation();
        Point2D c2 = endNode.getLocation();
        double d = c1.distance(c2);
        // Unit vector from start to end; if the centres coincide it is zero, which avoids a
        // division by zero. Example: centres (0, 0) and (100, 0) with a radius of 20 give ends
        // (20, 0) and (80, 0).
        double ux = d == 0 ? 0 : (c2.getX() - c1.getX()) / d;
        double uy = d == 0 ? 0 : (c2.getY() - c1.getY()) / d;
        return new Point2D[]{
            new Point2D.Double(c1.getX() + ux * Node.RADIUS, c1.getY() + uy * Node.RADIUS),
            new Point2D.Double(c2.getX() - ux * Node.RADIUS, c2.getY() - uy * Node.RADIUS)};
    }

    // Draws the arrow and its text
    public void draw(Graphics g) {
        Point2D[] p = arrow_points();
        int x0 = (int) p[0].getX();
        int y0 = (int) p[0].getY();
        int x1 = (int) p[1].getX();
        int y1 = (int) p[1].getY();
        g.setColor(selected ? Color.RED : Color.BLACK);
        g.drawLine(x0, y0, x1, y1);
        // Angle from the tip back toward the start; the two barbs lie 12 pixels from the tip at
        // PI/6 on either side.
        double angle = Math.atan2(y0 - y1, x0 - x1);
        double offs = Math.PI / 6;
        int[] xs = {x1 + (int) (12 * Math.cos(angle + offs)), x1, x1 + (int) (12 * Math.cos(angle - offs))};
        int[] ys = {y1 + (int) (12 * Math.sin(angle + offs)), y1, y1 + (int) (12 * Math.sin(angle - offs))};
        g.fillPolygon(xs, ys, 3);

        // texte au milieu de la flèche, décalé en mode manuel
        FontMetrics fm = g.getFontMetrics();
        width_string = fm.stringWidth(equation);
        height_string = fm.getHeight();
        text_x = (x0 + x1) / 2;
        text_y = (y0 + y1) / 2;
        if (shift_text_manual) {
            text_x += shift_text_x;
            text_y += shift_text_y;
        }
        g.drawString(equation, text_x, text_y);
    }

    /**
     * recalcul has no effect, because draw always recomputes the end points.
     */
    public void new_draw(Graphics2D g, boolean recalcul) {
        draw(g);
    }

    public void dynamic(Graphics2D g) {
        draw(g);
    }

    // le point (x, y) est-il à quelques pixels de la flèche dessinée ?
    public boolean detection_transistion(int x, int y) {
        Point2D[] p = arrow_points();
        // True when (x, y) is within 5 pixels of the trimmed segment, not of the full line between
        // the centres.
        return Line2D.ptSegDist(p[0].getX(), p[0].getY(), p[1].getX(), p[1].getY(), x, y) <= 5;
    }

    // Writes the positions of both states
    public void saveTo(PrintWriter aFile) {
        // Coordinates are truncated to int and written in the order loadFrom reads them.
        aFile.println((int) startNode.getLocation().getX());
        aFile.println((int) startNode.getLocation().getY());
        aFile.println((int) endNode.getLocation().getX());
        aFile.println((int) endNode.getLocation().getY());
    }

    // Loads an edge between two nodes placed at the saved positions
    public static EdgeObj loadFrom(BufferedReader aFile) throws IOException {
        // Arguments are read left to right, so x comes before y; the nodes are new objects, not
        // shared with any other loaded edge.
        Node start = new Node(Integer.parseInt(aFile.readLine()), Integer.parseInt(aFile.readLine()));
        Node end = new Node(Integer.parseInt(aFile.readLine()), Integer.parseInt(aFile.readLine()));
        return new EdgeObj(start, end);
    }
}
