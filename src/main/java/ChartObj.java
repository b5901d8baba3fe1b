import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

/**
 * An instance of ChartObj is an object of an activity chart (GraphObj):
 * an "ACTIVITY_OBJ" box, or a "DECISION_OBJ" diamond inscribed in its box
 * (P1 top, P2 right, P3 bottom, P4 left)
 */
public class ChartObj {

    private String id;
    private String type_obj;        // "ACTIVITY_OBJ" ou "DECISION_OBJ"
    private int x1, y1;             // coin en haut à gauche du rectangle englobant
    private int width, height;
    private boolean selected;
    private ArrayList<TransitionObj> incidentEdges;

    /**
     * (x1, y1) is the top left corner of the box; P1 to P4 are the midpoints of its sides.
     */
    public ChartObj(String id, String type_obj, int x1, int y1, int width, int height) {
        this.id = id;
        this.type_obj = type_obj;
        this.x1 = x1;
        this.y1 = y1;
        this.width = width;
        this.height = height;
        selected = false;
        incidentEdges = new ArrayList<TransitionObj>();
    }

    public String getID() {
        return id;
    }

    public String getObjType() {
        return type_obj;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getWidth_Activity() {
        return width;
    }

    public int getHeight_Activity() {
        return height;
    }

    /**
     * Integer division: with x1 = 10 and width 81, P1.x is 10 + 40 = 50.
     */
    public Point getP1() {
        return new Point(x1 + width / 2, y1);
    }

    public Point getP2() {
        return new Point(x1 + width, y1 + height / 2);
    }

    public Point getP3() {
        return new Point(x1 + width / 2, y1 + height);
    }

    public Point getP4() {
        return new Point(x1, y1 + height / 2);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the list itself, so changes made by callers change this object's edges.
     */
    public ArrayList<TransitionObj> incidentEdges() {
        return incidentEdges;
    }

    public void addIncidentEdge(TransitionObj obj) {
        incidentEdges.add(obj);
    }

    public void draw(Graphics2D g2) {
        g2.setColor(selected ? Color.RED : Color.BLACK);
        // Any type other than "ACTIVITY_OBJ" is drawn as the diamond through P1 to P4.
        if (type_obj.equals("ACTIVITY_OBJ")) {
            g2.drawRect(x1, y1, width, height);
        } else {
            Point p1 = getP1(), p2 = getP2(), p3 = getP3(), p4 = getP4();
            g2.drawPolygon(new int[]{p1.x, p2.x, p3.x, p4.x}, new int[]{p1.y, p2.y, p3.y, p4.y}, 4);
        }
    }
}
