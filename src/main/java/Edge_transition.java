/*
 * Models a connection between two diagram elements and computes the polyline used to draw it.
 * Three constructor families fix type_edge: two rectangular nodes, two decision objects joined at
 * given anchor points, or a decision object leading to a rectangular node. For node edges, draw
 * and getSegmentPath call getPoints, which turns both nodes into rectangles and lets getPath try
 * mode_edge, then its mirrored mode, then a straight link between the closest side midpoints.
 * Decision edges are drawn by draw_transistion_decision from the stored anchor points alone, so it
 * needs ancrage_start and ancrage_end set but no nodes.
 */
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class Edge_transition {

    private String label;
    /**
     * Set to "RECTANGULAR", "DECISION" or "CONNECTION_MIXTE" by the constructor used, matching
     * which node and decision fields below are filled.
     */
    private String type_edge;

    /**
     * getPoints reads both nodes, and only the two-node constructor sets startNode; the mixed
     * constructor sets endNode alone.
     */
    private Node_Rectangular startNode;
    private Node_Rectangular endNode;

    /**
     * Set by the decision constructors; the mixed constructor sets startDecision only.
     */
    private DecisionObj startDecision;
    private DecisionObj endDecision;

    /**
     * Supplied by the caller for the decision ends; the mixed constructor forces indice_end to 0.
     */
    private int indice_start;
    private int indice_end;

    /**
     * Endpoints for decision edges, held by reference: the constructors and setters store the
     * caller's Point objects themselves.
     */
    private Point ancrage_start;
    private Point ancrage_end;

    private boolean selected;
    private String equation;
    private int xpos_equation;
    private int ypos_equation;
    private boolean manual_startPt;

    int text_x = 0;
    int text_y = 0;
    int width_string = 0;
    int height_string = 0;
    int shift_text_x = 0;
    int shift_text_y = 0;
    boolean shift_text_auto = true;
    boolean shift_text_manual = false;

    private boolean config_text_condition;
    /**
     * Minimum length of a leg that leaves or enters a rectangle; HVH and VHV need twice this as
     * the gap between rectangles.
     */
    private static final int MIN_SEGMENT = 10;
    /**
     * Routing tried first by getPath; package-visible so other classes in the package can change
     * it. It must be one of "HVH", "VHV", "HV", "VH" or "STRAIGHT" given as a string literal,
     * because the mode checks compare with ==, which matches only the same interned string; any
     * other value ends in the straight fallback.
     */
    String mode_edge = "HVH";

    /**
     * Constructs an edge from a pair of nodes with no label.
     *
     * @param n1 the first node
     * @param n2 the second node
     */
    public Edge_transition(Node_Rectangular n1, Node_Rectangular n2) {
        this("", n1, n2);
    }

    /**
     * Constructs an edge from a pair of nodes.
     *
     * @param aLabel the identifying label of this edge
     * @param n1 the first node
     * @param n2 the second node
     */
    public Edge_transition(String aLabel, Node_Rectangular n1, Node_Rectangular n2) {
        type_edge = "RECTANGULAR";
        label = aLabel;
        startNode = n1;
        endNode = n2;
        selected = false;
        equation = "abc..";
        xpos_equation = 0;
        ypos_equation = 0;
        // Text offsets shared by the node and decision constructors.
        shift_text_x = 99;
        shift_text_y = -45;
        manual_startPt = false;

    }

    public Edge_transition(DecisionObj obj1, DecisionObj obj2, Point p1, Point p2, int indice_start, int indice_end) {
        this("", obj1, obj2, p1, p2, indice_start, indice_end);
    }

    public Edge_transition(String aLabel, DecisionObj obj1, DecisionObj obj2, Point p1, Point p2, int indice_start, int indice_end) {
        type_edge = "DECISION";
        label = aLabel;
        startDecision = obj1;
        endDecision = obj2;
        this.indice_start = indice_start;
        this.indice_end = indice_end;
        selected = false;
        equation = "abc..";
        xpos_equation = 0;
        ypos_equation = 0;
        shift_text_x = 99;
        shift_text_y = -45;
        ancrage_start = p1;
        ancrage_end = p2;
        manual_startPt = false;
    }

    public Edge_transition(DecisionObj obj1, Node_Rectangular n, Point p1, int indice_start, Point p2) {
        this("", obj1, n, p1, indice_start, p2);
    }

    public Edge_transition(String aLabel, DecisionObj obj1, Node_Rectangular n, Point p1, int indice_start, Point p2) {
        // Starts at a decision object and ends at a rectangular node; startNode stays null, and
        // shift_text_x, shift_text_y and the equation position keep their field default of 0.
        type_edge = "CONNECTION_MIXTE";
        label = aLabel;
        startDecision = obj1;
        endNode = n;
        this.indice_start = indice_start;
        indice_end = 0;
        selected = false;
        equation = "abc..";
        ancrage_start = p1;
        ancrage_end = p2;

    }

    /**
     * Draw the edge.
     *
     * @param g2 the graphics context
     */
    public void draw(Graphics2D g2) {
        // getPoints reads startNode and endNode, so this needs an edge built from two nodes; the
        // points are walked from last to first, which strokes the same line.
        ArrayList<Point2D> points = getPoints();
        GeneralPath path = new GeneralPath();

        Point2D p = points.get(points.size() - 1);
        path.moveTo((float) p.getX(), (float) p.getY());

        for (int i = points.size() - 2; i >= 0; i--) {
            p = points.get(i);
            path.lineTo((float) p.getX(), (float) p.getY());
        }

        g2.draw(path);
    }

    public void draw_transistion_decision(Graphics2D g2) {

        ArrayList<Point> points = new ArrayList<Point>();

        // Copies rather than the anchors, so moving the middle points below leaves ancrage_start
        // and ancrage_end unchanged; when no branch applies they stay equal to the anchors and the
        // four points form one straight segment.
        Point p2 = new Point(ancrage_start);
        Point p3 = new Point(ancrage_end);

        int pt_startx = ancrage_start.x;
        int pt_starty = ancrage_start.y;
        int pt_endx = ancrage_end.x;
        int pt_endy = ancrage_end.y;

        // The link bends only when the start lies above the end (smaller y) and the x values
        // differ: down half the vertical distance, across, then down. Example: start (100,50) and
        // end (40,150) give ydiff 100, ymiddle 50 and points (100,50), (100,100), (40,100),
        // (40,150). The division truncates, so from y 50 to 151 the middle points land at y 100
        // and 101.
        if (ancrage_start.x > ancrage_end.x) {
            if (ancrage_start.y < ancrage_end.y) {
                System.out.println("Tartuffe");

                int ydiff = Math.abs(pt_starty - pt_endy);
                int ymiddle = ydiff / 2;

                p2.setLocation(pt_startx, pt_starty + ymiddle);
                p3.setLocation(pt_endx, pt_endy - ymiddle);
            }
        }

        // Same bend when the end lies to the right; equal x values, or a start at or below the
        // end, leave the link straight.
        if (ancrage_start.x < ancrage_end.x) {
            if (ancrage_start.y < ancrage_end.y) {
                System.out.println("Bingo");

                int ydiff = Math.abs(pt_starty - pt_endy);
                int ymiddle = ydiff / 2;

                p2.setLocation(pt_startx, pt_starty + ymiddle);
                p3.setLocation(pt_endx, pt_endy - ymiddle);
            }
        }

        points.add(ancrage_start);
        points.add(p2);
        points.add(p3);
        points.add(ancrage_end);

        GeneralPath path = new GeneralPath();

        // Built from the last point back to the first, as in draw.
        Point2D p = points.get(points.size() - 1);
        path.moveTo((float) p.getX(), (float) p.getY());

        for (int i = points.size() - 2; i >= 0; i--) {
            p = points.get(i);
            path.lineTo((float) p.getX(), (float) p.getY());
        }

        g2.draw(path);
    }

    /**
     * Get the points of the edge that connect the bounding rectangles of the
     * starting node and the ending node.
     *
     * @return the list of points of this edge's path, straight if no routed path fits
     */
    public ArrayList<Point2D> getPoints() {

        // Each rectangle comes from a node's top-left corner and size, so routing sees only
        // bounding boxes.
        Rectangle2D start = new Rectangle2D.Double(startNode.getX1(), startNode.getY1(), startNode.getWidth(), startNode.getHeight());
        Rectangle2D end = new Rectangle2D.Double(endNode.getX1(), endNode.getY1(), endNode.getWidth(), endNode.getHeight());

        return getPath(start, end);
    }

    /**
     * Get the points of the edge that connect the bounding rectangles of the
     * starting and ending node.
     *
     * @param s the bounding rectangle of the starting node
     * @param e the bounding rectangle of the ending node
     */
    public ArrayList<Point2D> getPath(Rectangle2D s, Rectangle2D e) {

        ArrayList<Point2D> r;
        // Fallback order: the preferred mode, then its mirrored mode, then a straight link.
        r = getPathForMode(mode_edge, s, e);

        if (r != null) {
            return r;
        }

        // HVH pairs with VHV and HV with VH; for "STRAIGHT" the first call has already returned,
        // and for an unknown mode no branch matches and r stays null.
        if (mode_edge == "HVH") {
            r = getPathForMode("VHV", s, e);
        } else if (mode_edge == "VHV") {
            r = getPathForMode("HVH", s, e);
        } else if (mode_edge == "HV") {
            r = getPathForMode("VH", s, e);
        } else if (mode_edge == "VH") {
            r = getPathForMode("HV", s, e);
        }

        if (r != null) {
            return r;
        }

        // The STRAIGHT case always returns a two-point list, so getPath never returns null.
        return getPathForMode("STRAIGHT", s, e);
    }

    /**
     * Find the four connection points of a rectangle.
     *
     * @param r the bounding rectangle
     * @return An array of the four (W, E, N and S) points
     */
    private static Point2D[] connectionPoints(Rectangle2D r) {
        // The W, E, N, S order decides ties in the STRAIGHT search, where the earlier pair wins.
        Point2D[] a = new Point2D[4];
        a[0] = new Point2D.Double(r.getX(), r.getCenterY());
        a[1] = new Point2D.Double(r.getMaxX(), r.getCenterY());
        a[2] = new Point2D.Double(r.getCenterX(), r.getY());
        a[3] = new Point2D.Double(r.getCenterX(), r.getMaxY());

        return a;
    }

    // Builds the path for the given mode, or null if the rectangles are too close for it
    private static ArrayList<Point2D> getPathForMode(String mode_edge, Rectangle2D s, Rectangle2D e) {

        ArrayList<Point2D> r = new ArrayList<Point2D>();

        if (mode_edge == "STRAIGHT") {

            // Checks all 16 side-midpoint pairs and keeps the closest; strict < keeps the first
            // pair found on ties. Example: s at (0,0) and e at (200,0), both 100x50, join s's east
            // point (100,25) to e's west point (200,25), distance 100.
            Point2D[] a = connectionPoints(s);
            Point2D[] b = connectionPoints(e);
            Point2D p = a[0];
            Point2D q = b[0];
            double distance = p.distance(q);

            for (Point2D point1 : a) {
                for (Point2D point2 : b) {
                    double d = point1.distance(point2);
                    if (d < distance) {
                        p = point1;
                        q = point2;
                        distance = d;
                    }
                }

            }
            r.add(p);
            r.add(q);
            return r;
        }

        // Leaves s horizontally from its left or right side at its center height, runs to e's
        // center x, then goes vertically onto e's top or bottom. Null unless e's center is at
        // least MIN_SEGMENT beyond one side of s, and s's center at least MIN_SEGMENT above or
        // below e. Example: s (0,0,100,50) and e (200,100,80,40) give x2 240, x1 100, y1 25, y2
        // 100, so (100,25), (240,25), (240,100).
        if (mode_edge == "HV") {
            double x2 = e.getCenterX();
            double x1, y1, y2;
            y1 = s.getCenterY();
            if (x2 + MIN_SEGMENT <= s.getX()) {
                x1 = s.getX();
            } else if (x2 - MIN_SEGMENT >= s.getMaxX()) {
                x1 = s.getMaxX();
            } else {
                return null;
            }
            if (y1 + MIN_SEGMENT <= e.getY()) {
                y2 = e.getY();
            } else if (y1 - MIN_SEGMENT >= e.getMaxY()) {
                y2 = e.getMaxY();
            } else {
                return null;
            }
            r.add(new Point2D.Double(x1, y1));
            r.add(new Point2D.Double(x2, y1));
            r.add(new Point2D.Double(x2, y2));
        } else if (mode_edge == "VH") {
            double x1 = s.getCenterX();
            double y2 = e.getCenterY();
            double x2, y1;
            if (x1 + MIN_SEGMENT <= e.getX()) {
                x2 = e.getX();
            } else if (x1 - MIN_SEGMENT >= e.getMaxX()) {
                x2 = e.getMaxX();
            } else {
                return null;
            }
            if (y2 + MIN_SEGMENT <= s.getY()) {
                y1 = s.getY();
            } else if (y2 - MIN_SEGMENT >= s.getMaxY()) {
                y1 = s.getMaxY();
            } else {
                return null;
            }
            r.add(new Point2D.Double(x1, y1));
            r.add(new Point2D.Double(x1, y2));
            r.add(new Point2D.Double(x2, y2));
        } else if (mode_edge == "HVH") {
            double y1 = s.getCenterY();
            double y2 = e.getCenterY();
            double x1, x2;
            if (s.getMaxX() + 2 * MIN_SEGMENT <= e.getX()) {
                x1 = s.getMaxX();
                x2 = e.getX();
            } else if (e.getMaxX() + 2 * MIN_SEGMENT <= s.getX()) {
                x1 = s.getX();
                x2 = e.getMaxX();
            } else {
                return null;
            }
            // Centers within MIN_SEGMENT in height collapse to a single horizontal segment at
            // their average y instead of a tiny jog.
            if (Math.abs(y1 - y2) <= MIN_SEGMENT) {
                r.add(new Point2D.Double(x1, (y1 + y2) / 2));
                r.add(new Point2D.Double(x2, (y1 + y2) / 2));
            } else {
                r.add(new Point2D.Double(x1, y1));
                r.add(new Point2D.Double((x1 + x2) / 2, y1));
                r.add(new Point2D.Double((x1 + x2) / 2, y2));
                r.add(new Point2D.Double(x2, y2));
            }
        } else if (mode_edge == "VHV") {
            double x1 = s.getCenterX();
            double x2 = e.getCenterX();
            double y1, y2;
            if (s.getMaxY() + 2 * MIN_SEGMENT <= e.getY()) {
                y1 = s.getMaxY();
                y2 = e.getY();
            } else if (e.getMaxY() + 2 * MIN_SEGMENT <= s.getY()) {
                y1 = s.getY();
                y2 = e.getMaxY();
            } else {
                return null;
            }
            if (Math.abs(x1 - x2) <= MIN_SEGMENT) {
                r.add(new Point2D.Double((x1 + x2) / 2, y1));
                r.add(new Point2D.Double((x1 + x2) / 2, y2));
            } else {
                r.add(new Point2D.Double(x1, y1));
                r.add(new Point2D.Double(x1, (y1 + y2) / 2));
                r.add(new Point2D.Double(x2, (y1 + y2) / 2));
                r.add(new Point2D.Double(x2, y2));
            }
        } else {
            // Any mode string not identical to one of these literals.
            return null;
        }
        return r;

    }

    /**
     * The same reversed polyline as draw, returned as a shape instead of stroked.
     */
    private GeneralPath getSegmentPath() {

        ArrayList<Point2D> points = getPoints();
        GeneralPath path = new GeneralPath();

        Point2D p = points.get(points.size() - 1);
        path.moveTo((float) p.getX(), (float) p.getY());
        for (int i = points.size() - 2; i >= 0; i--) {
            p = points.get(i);
            path.lineTo((float) p.getX(), (float) p.getY());
        }

        return path;
    }

    /**
     * Gets the starting node of this edge.
     *
     * @return the starting node
     */
    public Node_Rectangular getStartNode() {
        return startNode;
    }

    /**
     * Gets the ending node of this edge.
     *
     * @return the ending node
     */
    public Node_Rectangular getEndNode() {
        return endNode;
    }

    /**
     * Gets the starting decision object of this edge.
     *
     * @return the starting decision object
     */
    public DecisionObj getStartDecision() {
        return startDecision;
    }

    public DecisionObj getEndDecision() {
        return endDecision;
    }

    /**
     * Returns the stored Point itself, so moving it changes where draw_transistion_decision
     * starts.
     */
    public Point get_ancrage_start() {
        return ancrage_start;
    }

    public Point get_ancrage_end() {
        return ancrage_end;
    }

    /**
     * Stores the reference; later changes to pt also move the anchor.
     */
    public void set_ancrage_start(Point pt) {
        ancrage_start = pt;
    }

    public void set_ancrage_end(Point pt) {
        ancrage_end = pt;
    }

    public int get_indice_start() {
        return indice_start;
    }

    public int get_indice_end() {
        return indice_end;
    }

}
