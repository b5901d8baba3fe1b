import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * An instance of Graph_circle contains a list of circle objects
 */
public class Graph_circle {

    private String label;                       // Name of the graph
    private ArrayList<CircleObj> circles;         // Circles contained by this graph

    // Constructs an empty graph circle.
    public Graph_circle() {
        this("", new ArrayList<CircleObj>());
    }

    // Constructs an empty graph circle with the given label.
    public Graph_circle(String aLabel) {
        this(aLabel, new ArrayList<CircleObj>());
    }

    // Constructs a graph circle with the given label and list of circles.
    public Graph_circle(String aLabel, ArrayList<CircleObj> initialcircles) {
        label = aLabel;
        // The list is kept as passed, not copied. Later changes made through the caller's
        // reference show up in this graph.
        circles = initialcircles;
    }

    // Adds an object to the circle set
    public void addCircle(CircleObj aCircle) {
        circles.add(aCircle);
    }

    // determine si le point se trouve à l'intérieur de l'un des objets circle
    public CircleObj CircleAt(double x, double y) {
        // Searching from the last added circle to the first
        for (int i = circles.size() - 1; i >= 0; i--) {
            // Searching from the end means that where circles overlap, the one added last wins.
            // new_draw paints in list order, so that is the circle drawn on top.
            CircleObj n = circles.get(i);
            // determination du centre du circle
            int diametre = n.get_diametre();
            // Integer halving drops the odd pixel. For example, diameter 51 gives rayon 25, so the
            // centre is (x1+25, y1+25). X1/Y1 are used as the top-left corner of the bounding
            // square.
            int rayon    = diametre / 2;
            int xcentre  = n.getX1() + rayon;
            int ycentre  = n.getY1() + rayon;
            System.out.println(" Centre " + xcentre + " " + ycentre);
            // calcul du carré de la distance entre le point du click et le centre du circle
            double d = (x - xcentre) * (x - xcentre) + (y - ycentre) * (y - ycentre);
            // Squared distances are compared, so no square root is needed. A click exactly on the
            // rim counts as inside.
            if (d <= (rayon * rayon)) {
                return n;
            }
        }
        return null;
    }

    // determine si le point à été cliqué sur l'un des objets circle
    public CircleObj new_CircleAt(double x, double y) {
        int w = 0;
        int h = 0;
        for (int i = circles.size() - 1; i >= 0; i--) {
            CircleObj circle = circles.get(i);
            int x1 = circle.getX1();
            int y1 = circle.getY1();

            // correction surface de recherche en fonction du type de l'objet dessiné ...

            
            if ((circle.getWidth() > 0) && (circle.getHeight() > 0)) {		// Object has its own width and height
                if (circle.getWidth() == circle.getHeight()) {
                    w = circle.getWidth();
                    h = w;
                } else {		// Larger of one side..
                    w = circle.getWidth();
                    h = circle.getHeight();
                }
            } else {								// Otherwise the diameter gives the size
                // Reached when width or height is zero or negative. The hit box then becomes a
                // diameter-sided square.
                w = circle.get_diametre();
                h = circle.get_diametre();
            }

            // Construction de la surface selectionnable autour d'un objet circle donné 
            int xmin, ymin;
            int xmax, ymax;
            xmin = x1 - 20;			// diminution de 20 points par rapport au circle d'origine
            ymin = y1 - 20;
            xmax = xmin + w + 40;		// Correction surface cliquable : 20 points de plus à droite et en bas
            ymax = ymin + h + 40;
            // The bounds are inclusive. For example, x1=100 and w=50 give a clickable range of
            // 80..170.
            if ((x >= xmin) && (x <= xmax) && (y >= ymin) && (y <= ymax)) {
                System.out.println("Circle pressed.. " + xmin + " " + ymin + " " + xmax + " " + ymax);
                return circle;
            }
        }
        return null;
    }

    // Adds an object to the circle set
    public void addcircle(CircleObj aCircle) {
        circles.add(aCircle);
    }

    // Draws all the circles
    public void new_draw(Graphics2D g2) {
        for (CircleObj item : circles) {
            item.draw(g2);
        }
    }

    public void draw(Graphics2D g2) {
        new_draw(g2);
    }

    // Delete all objects of  the circle set
    public void effacer_tout() {
        circles.clear();
    }

    // Delete one object of  the circle set
    public void deleteCircles(CircleObj l) {
        circles.remove(l);
    }

    // Returns the list of circles of this graph
    public ArrayList<CircleObj> getCircles() {
        // This returns the live list, so adding or removing through it changes the graph itself.
        return circles;
    }

    // Returns the list of highlighted circles
    public ArrayList<CircleObj> selectedcircles() {
        // A fresh list is built on each call. Removing items from it leaves the graph untouched.
        ArrayList<CircleObj> selected_circles = new ArrayList<CircleObj>();
        for (CircleObj item : circles) {
            if (item.isSelected()) {
                selected_circles.add(item);
            }
        }
        return selected_circles;
    }

    // Writes the label and circles to a file pointed by PrintWriter 
    public void saveTo(PrintWriter aFile) {
        // Writes the label line, then the count line, then each circle's own record. loadFrom
        // reads back in exactly this order.
        aFile.println(label);
        aFile.println(circles.size());
        for (CircleObj item : circles) {
            item.saveTo(aFile);
        }
    }

    // Loads a graph circle with the label and circles from a file pointed by BufferedReader 
    public static Graph_circle loadFrom(BufferedReader aFile) throws IOException {
        Graph_circle aGraph = new Graph_circle(aFile.readLine());
        // The count line must be a plain integer. Otherwise parseInt throws NumberFormatException,
        // and it also throws when the file has ended (null).
        int numCircles = Integer.parseInt(aFile.readLine());
        for (int i = 0; i < numCircles; i++) {
            CircleObj tempCircle = CircleObj.loadFrom(aFile);
            aGraph.addcircle(tempCircle);
        }
        return aGraph;
    }
}
