import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * An instance of Graph_line contains a list of line objects
 */
public class Graph_line {

    private String label;                       // Name of the graph
    private ArrayList<LineObj> lines;         // Lines contained by this graph

    // Constructs an empty graph list.
    public Graph_line() {
        this("", new ArrayList<LineObj>());
    }

    // Constructs an empty graph list with the given label.
    public Graph_line(String aLabel) {
        this(aLabel, new ArrayList<LineObj>());
    }

    // Constructs a graph list with the given label and list of lines.
    public Graph_line(String aLabel, ArrayList<LineObj> initiallines) {
        label = aLabel;
        lines = initiallines;
    }

    // Adds an object to the line set
    public void addLines(LineObj aLine) {
        lines.add(aLine);
    }

    // determine si le point à été cliqué sur l'un des objets line
    public LineObj LineAt(double x, double y) {
        int k = 30;
        // This scans front to back, so where lines overlap the earliest added one is returned.
        for (int i = 0; i < lines.size(); i++) {
            LineObj line = lines.get(i);

            Rectangle net = new Rectangle(k, k);
            Line2D.Double segment = new Line2D.Double(line.getX1(), line.getY1(), line.getX2(), line.getY2());

            // This replaces the size set in the Rectangle constructor with a square of side k
            // centred on the click. For example, a click at (100,100) gives 85..115 on both axes.
            net.setFrameFromCenter(x, y, x + k / 2, y + k / 2);
            // A line is hit when any part of the segment passes through that square, so the
            // tolerance is about k/2 = 15 px on either side.
            if (segment.intersects(net)) {
                return line;
            }
        }
        return null;
    }

    // Returns the list of highlighted line
    public ArrayList<LineObj> selectedLines() {
        ArrayList<LineObj> selected_lines = new ArrayList<LineObj>();
        for (LineObj item : lines) {
            if (item.isSelected()) {
                selected_lines.add(item);
            }
        }
        return selected_lines;
    }

    // Draws all the lines
    public void new_draw(Graphics2D g2) {
        for (LineObj item : lines) {
            item.draw(g2);
        }
    }

    public void draw(Graphics2D g2) {
        new_draw(g2);
    }

    // Delete all objects of  the line set
    public void effacer_tout() {
        lines.clear();
    }

    // Delete one object of  the line set
    public void deleteLine(LineObj l) {
        lines.remove(l);
    }

    // Returns the list of lines of this graph
    public ArrayList<LineObj> getLines() {
        return lines;
    }

    // Writes the label and lines to a file pointed by PrintWriter 
    public void saveTo(PrintWriter aFile) {
        aFile.println(label);
        // Same layout as Graph_circle: label, count, then one record per line. loadFrom relies on
        // the count to know how many records follow.
        aFile.println(lines.size());
        for (LineObj item : lines) {
            item.saveTo(aFile);
        }
    }

    // Loads a graph list with the label and lines from a file pointed by BufferedReader 
    public static Graph_line loadFrom(BufferedReader aFile) throws IOException {
        Graph_line aGraph = new Graph_line(aFile.readLine());
        // A non-numeric count, or end of file, makes parseInt throw NumberFormatException.
        int numLines = Integer.parseInt(aFile.readLine());
        for (int i = 0; i < numLines; i++) {
            LineObj tempLine = LineObj.loadFrom(aFile);
            aGraph.addLines(tempLine);
        }
        return aGraph;
    }
}
