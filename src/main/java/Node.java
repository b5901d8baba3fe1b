import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * An instance of Node is a state drawn as a circle
 */
public class Node {

    private String label;			// Name of the node
    private Point2D location;			// X / Y location of the node
    private ArrayList<EdgeObj> incidentEdges;	// List of the "fleches" leaving the state
    private boolean selected;			// selection status of the state
    private boolean loopback_status;            // status of the loop back object
    private boolean reset_status;               // status of state (as) reset
    private Color   state_color;                // color selected by user (black by default)
    private Color   text_color;                 // text color selected by user (black by default)
    private LoopbackObj loop_obj;               // Loop_back present on the state
    /**
     * This is public and not final. Changing it affects every later draw call, but loop objects
     * already built keep the box computed with the old value.
     */
    public static int RADIUS                    = 50;
    
    public Node() {
        this("", new Point2D.Double(0, 0) );
        state_color = Color.BLACK;
        text_color  = Color.BLACK;
    }

    public Node(String aLabel) {
        this(aLabel, new Point2D.Double(0, 0));
        state_color = Color.BLACK;
        text_color  = Color.BLACK;
    }

    public Node(Point2D aPoint) {
        this("", aPoint);
        state_color = Color.BLACK;
        text_color  = Color.BLACK;
    }

    public Node(double x, double y) {
        this("", new Point2D.Double(x, y) );
        state_color = Color.BLACK;
        text_color  = Color.BLACK;
    }

    public Node(String aLabel, Point2D aPoint) {
        label               = aLabel;
        location            = aPoint;
        incidentEdges       = new ArrayList<EdgeObj>();
        
        selected            = false;
        loopback_status     = false;
        reset_status        = false;
        state_color         = Color.BLACK;
        text_color          = Color.BLACK;
        
        // Description of the Loop back object associated with the state
	int x1,y1,x2,y2;
        
        // The bounding box is a 2*RADIUS square around the centre. For example, centre (200,150)
        // gives (150,100)-(250,200).
        x1 = (int)(location.getX()-RADIUS);
        y1 = (int)(location.getY()-RADIUS);
        x2 = (int)(location.getX()+RADIUS);
        y2 = (int)(location.getY()+RADIUS);
        // The loop object is built from the location and label at construction. setLocation and
        // setLabel never touch it, so it keeps this box until updateCoordLoopBack,
        // mise_a_jour_CoordLoopBack or setLoop is used. A node from loadFrom therefore starts with
        // a loop around (0,0) and an empty label.
        loop_obj            = new LoopbackObj(label, (int)location.getX(),(int)location.getY(), x1, y1, x2, y2);
    }

    // Returns the label of this node.
    public String getLabel() {
        return label;
    }

    // Returns the location of this node.
    public Point2D getLocation() {
        return location;
    }

    // Sets the label of this node to newLabel.
    public void setLabel(String newLabel) {
        label = newLabel;
    }

    // Moves the node to aPoint.
    public void setLocation(Point2D aPoint) {
        // The given point is stored, not copied. Mutating it afterwards moves the node.
        location = aPoint;
    }

    // Moves the node to location (x, y).
    public void setLocation(double x, double y) {
        location = new Point2D.Double(x, y);
    }

    // Determine si un objet est en selected (red colored)
    public boolean isSelected() {
        return selected;
    }

    // Applique le status selected à véritable ou faux
    public void setSelected(boolean state) {
        selected = state;
    }

    /**
     * Assigns the argument just like setSelected does. Passing false is what deselects.
     */
    public void setUnSelected(boolean state) {
        selected = state;
    }

    public LoopbackObj getLoopBack()
    {
        return loop_obj;
    }    
    
    // toggles the selected status.
    public void toggleSelected() {
        selected = !selected;
    }    

    // toggles the loop back status.
    public void LoopToggleSelected() {
        loopback_status = !loopback_status;
    }

    // Change le status loop de l'objet 
    public void Set_loopback_status(boolean state)
    {
        loopback_status = state;
    }

    // Lecture du status du loop back associé à l'objet
    public boolean Get_loopback_status()
    {
        return loopback_status;
    }

    // Change le status reset de l'objet 
    public void Set_reset_status(boolean state)
    {
        reset_status = state;
    }

    // Lecture du status reset de l'objet
    public boolean Get_reset_status()
    {
        return reset_status;
    }


    // Returns the list of edges incident to this node.
    public ArrayList<EdgeObj> incidentEdges() {
        return incidentEdges;
    }

    // Adds an edge to this node's list of incident edges.
    public void addIncidentEdge(EdgeObj e) {
        incidentEdges.add(e);
    }

    public LoopbackObj getloopback() {
        return loop_obj;
    }

    public void setLoop(LoopbackObj obj) {
        loop_obj = obj;
    }

    // Returns the list of neighbours of this node.
    public ArrayList<Node> neighbours() {
        ArrayList<Node> result = new ArrayList<Node>();
        for (EdgeObj e : incidentEdges) {
            // One entry is added per edge, so a node joined by several edges appears several
            // times.
            result.add(e.otherEndFrom(this));
        }
        return result;
    }

    // Returns a string representation of this node.
    public String toString() {
        return label + "(" + location.getX() + "," + location.getY() + ")";
    }

    // Draws the node.
    public void draw(Graphics g) {
        
            if(selected) {
                g.setColor(Color.RED);
            }
            else {
                g.setColor(get_state_color());
            }
            g.drawOval((int) location.getX()-RADIUS, (int) location.getY()-RADIUS, RADIUS*2, RADIUS*2);

            g.setColor(get_text_color());
            Font myFont     = new Font("Arial", Font.BOLD, 14);
            g.setFont(myFont);
            // The label's baseline starts at the top-right corner of the bounding box.
            g.drawString(label, (int)location.getX()+RADIUS, (int)location.getY()-RADIUS);
    }

    // Draws the inner circle of a reset state.
    public void draw_reset_state(Graphics2D g) {
            g.setColor(selected ? Color.RED : get_state_color());
            // The reset marker is a second circle 5 px inside the outline: radius 45 when RADIUS
            // is 50.
            int     rayon   = RADIUS - 5;
            g.drawOval((int) location.getX()-rayon, (int) location.getY()-rayon, rayon*2, rayon*2);
    }

    // Draws the loop back.
    public void draw_loopback(Graphics2D g) {
            g.setColor(selected ? Color.RED : get_state_color());
            loop_obj.drawing(g);
    }

    // Writes the node to a file pointed by PrintWriter aFile.
    public void saveTo(PrintWriter aFile) {
        aFile.println(label);
        // Coordinates are truncated to int, so fractional positions do not survive a save and
        // load. Colours are not written, and a loaded node comes back black.
        aFile.println((int) location.getX());
        aFile.println((int) location.getY());
        aFile.println(selected);
        aFile.println(loopback_status);
        aFile.println(reset_status);
    }

    // Loads a node from a file pointed by BufferedReader aFile and returns it.
    public static Node loadFrom(BufferedReader aFile) throws IOException {
        Node aNode = new Node();
        aNode.setLabel(aFile.readLine());
        // A non-numeric line, or end of file, throws NumberFormatException. The six lines must
        // appear in the order saveTo writes them.
        aNode.setLocation(Integer.parseInt(aFile.readLine()), Integer.parseInt(aFile.readLine()));
        // Boolean.valueOf gives true only for "true" in any letter case. Any other text, or null
        // at end of file, gives false.
        aNode.setSelected(Boolean.valueOf(aFile.readLine()));
        aNode.Set_loopback_status(Boolean.valueOf(aFile.readLine()));
        aNode.Set_reset_status(Boolean.valueOf(aFile.readLine()));
        return aNode;
    }

    private java.awt.Color Color(double d, double d0, double d1) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void updateCoordLoopBack(int xcentre, int ycentre)
    {
        loop_obj.calculationLoopbackObj(xcentre,ycentre);
    }
    
    public void mise_a_jour_CoordLoopBack(int xcentre, int ycentre)
    {
        loop_obj.traitement(xcentre,ycentre);
    }
 
    public void debug_loop()
    {
        loop_obj.debug_loop();
    }
    
    public void recalculation() {
        loop_obj.recalculation();
    }
    
    public void set_state_color(Color c) {
        state_color = c;
    }

    public Color get_state_color() {
        return (state_color);
    }

    public void set_text_color(Color c) {
        text_color = c;
    }

    public Color get_text_color() {
        return (text_color);
    }

}
