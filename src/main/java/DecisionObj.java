import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

/**
 * An instance of DecisionObj is a decision diamond centred on a point:
 * P1 top, P2 right, P3 bottom, P4 left (P1 and P3 are opposite corners)
 */
public class DecisionObj {

    private static final int HALF_WIDTH = 40;
    private static final int HALF_HEIGHT = 30;

    private Point p1, p2, p3, p4;
    private ArrayList<Edge_transition> incidentEdges;

    /**
     * Diamond 80 wide and 60 high: centre (100, 100) gives P1 (100, 70), P2 (140, 100), P3 (100,
     * 130), P4 (60, 100).
     */
    public DecisionObj(Point centre) {
        p1 = new Point(centre.x, centre.y - HALF_HEIGHT);
        p2 = new Point(centre.x + HALF_WIDTH, centre.y);
        p3 = new Point(centre.x, centre.y + HALF_HEIGHT);
        p4 = new Point(centre.x - HALF_WIDTH, centre.y);
        incidentEdges = new ArrayList<Edge_transition>();
    }

    /**
     * Returns the stored point itself; moving it moves the corner drawn.
     */
    public Point getP1() {
        return p1;
    }

    public Point getP2() {
        return p2;
    }

    public Point getP3() {
        return p3;
    }

    public Point getP4() {
        return p4;
    }

    public ArrayList<Edge_transition> incidentEdges() {
        return incidentEdges;
    }

    public void addIncidentEdge(Edge_transition e) {
        incidentEdges.add(e);
    }

    public void draw(Graphics2D g2) {
        g2.setColor(Color.BLACK);
        g2.drawPolygon(new int[]{p1.x, p2.x, p3.x, p4.x}, new int[]{p1.y, p2.y, p3.y, p4.y}, 4);
    }
}
