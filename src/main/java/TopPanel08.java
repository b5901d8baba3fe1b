/*
 * Hosts an interactive diagram editor panel. A mouse press hit-tests every layer and then,
 * depending on the toolbar action read from split02, grabs an object, picks a corner handle or
 * starts a tool; drags move the grabbed object or stretch a preview; the release commits the shape
 * and clears the drag state. Seven separate holders keep states and their transitions, texts,
 * rectangles, lines, circles, boxes and decisions, and paintComponent draws all of them followed
 * by selection handles and previews. Shared fields such as StartPoint, EndPoint, dragPoint and the
 * drag_* flags carry data from mousePressed through mouseDragged to mouseReleased, so those
 * handlers depend on running in that order. Keyboard shortcuts, a context menu, file load and save
 * in one fixed holder order, printing, clipboard copy and image export complete the panel.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The panel is its own mouse, motion and key listener, registered in the constructor, and its own
 * Printable, registered in imprimer_fichier. Every handler below therefore reads and writes the
 * same instance fields.
 */
public class TopPanel08 extends JPanel implements MouseListener, MouseMotionListener, KeyListener, Printable {
    private Toolbar myToolbar;
    /**
     * ouvrir_fichier replaces all seven holder fields with freshly loaded objects. Any reference
     * taken before a load still points at the discarded holder afterwards.
     */
    private Graph graph;        // est le graphe pour les nodes + edges
    private Graph02 graph02;    // est le graphe pour les textes
    private Graph03 graph03;    // est le graphe pour les rectangles
    private Graph_line graph_line;
    private Graph_circle graph_circle;
    private Graph_Node graph_node;          // est le graphe pour les boxes
    private Graph_Decision graph_decision;  // est le graphe pour les décisions
    
    
    /**
     * Each mousePressed sets all six of these fields again from hit tests at the press point. null
     * means nothing of that kind lies under the cursor. mouseDragged and paintComponent read them
     * until the next press.
     */
    Node node_selection = null;
    Text text_selection = null;
    EdgeObj edge_selection = null;
    RectangleObj rectangle_selection = null;
    LineObj line_selection = null;
    CircleObj circle_selection = null;
    /**
     * Holds the kind being dragged: NODE, EDGE, TEXT, CIRCLE, RECTANGLE or LINE. Releasing the
     * mouse does not clear it, so mouseDragged acts on it only while dragging_mode is true.
     */
    String selection_obj = "" ;
    /**
     * mousePressed sets this when an object is grabbed and mouseReleased resets it. While it is
     * false, mouseDragged moves nothing.
     */
    boolean dragging_mode = false;
    TextDialog dialog;
    JPopupMenu popupMenu;
    /**
     * create_popup_menu refills this from graph.selectedNodes() each time it builds the menu. The
     * menu listener reads it later, so it shows the selection as it was when the menu opened, not
     * when an item was clicked.
     */
    ArrayList<Node> selected = new ArrayList<Node>();
    /**
     * Holds the last mouseMoved event. showPopup does nothing while it is null, and
     * create_popup_menu shows the menu at its coordinates.
     */
    MouseEvent save_evt;
    
    private ClasseTransfert trans = new ClasseTransfert();
    /**
     * Holds the last text typed into the New Free Text dialog of the context menu.
     */
    String saisie = "";
    private File fileName; // fichier de sauvegarde
    private JFrame frame;
    
    
    private Node dragNode;                  // le state pour le déplacement dans la fenêtre
    private EdgeObj dragEdge;               // l'edge pour le déplacement dans la fenêtre
    private Text dragText;                  // le text pour le déplacement dans la fenêtre 
    private RectangleObj dragRectangle;     // le rectangle pour le déplacement dans la fenêtre 
    private LineObj dragLine;               // la ligne pour le déplacement dans la fenêtre 
    private CircleObj dragCircle;               // le cercle pour le déplacement dans la fenêtre 
    /**
     * Reset at the end of every mousePressed and advanced after each state or edge step in
     * mouseDragged. Each drag step therefore moves by the distance since the previous event, not
     * since the press.
     */
    private Point2D dragPoint;              // le point pour le déplacement dans la fenêtre
    /**
     * The line, rectangle, circle and connection tools all share these two points. For rectangle
     * and circle the press sets EndPoint to the same point, so the preview has zero size until the
     * first drag event.
     */
    private Point2D StartPoint;             // le point de départ du tracé
    private Point2D EndPoint;               // le point de fin du tracé

    /**
     * Each flag is raised on press by its tool and lowered by mouseReleased once the shape is
     * committed. paintComponent draws a preview only while the matching flag is up.
     */
    private boolean drag_rectangle = false;     // flag si tracé rectangle en cours
    private boolean drag_line = false;          // flag si tracé line en cours
    private boolean drag_circle = false;        // flag si tracé circle en cours
    private boolean drag_connection = false;    // flag si tracé connection en cours
    
    /**
     * Declared volatile because the daemon timer thread clears it while the event thread reads it.
     */
    volatile boolean  isAlreadyOneClick;        // détection du double click (remis à faux par le timer)
    /**
     * Each first click creates a new Timer. A second click cancels it, so its pending reset cannot
     * clear the flag of a later first click.
     */
    private Timer click_timer;                  // le timer du dernier premier clic
    /**
     * Holds the rectangle being drawn. It is created on press with the RECTANGLE tool, its second
     * corner follows the cursor while dragging, it is normalised and added to graph03 on release,
     * and it is then set back to null.
     */
    RectangleObj currentShapeObject ;
    /**
     * For rectangles and circles this is the press point minus the shape's first corner, so the
     * grabbed spot stays under the cursor. For lines it is half the line's horizontal and vertical
     * extent, measured from the first end to the midpoint.
     */
    private int offsetx;
    private int offsety;

    // Pour traitement des anchars pour les rectangles
    private boolean rectangle_current_point_anchar = false;
    /**
     * Recorded on press when the click falls in a 12-pixel box around a corner. mouseDragged then
     * sets the chosen anchor point to the cursor, and mouseReleased clears the flag above.
     */
    private int rectangle_current_point_anchar_selected;    // point d'ancrage : 1 ou 3
    private Point rectangle_P1_points_anchar;
    private Point rectangle_P3_points_anchar;
    
    // Pour traitement des anchars pour les traces
    private boolean line_current_point_anchar = false;
    /**
     * Holds 1 or 2, for whichever line end's 12-pixel box contained the press. If both boxes
     * overlap, the second test in mousePressed wins and the value is 2.
     */
    private int line_current_point_anchar_selected;    // point 1 ou 2
    private Point line_P1_points_anchar;
    private Point line_P2_points_anchar;

    
    // Pour traitement des anchars pour les circles
    private boolean circle_current_point_anchar = false;
    /**
     * Holds 1 or 3, following the rectangle convention: 1 is the first corner and 3 is the corner
     * offset by width and height.
     */
    private int circle_current_point_anchar_selected;    // point 1 ou 3
    private Point circle_P1_points_anchar;
    private Point circle_P3_points_anchar;


    /**
     * Set only when the middle of a line is grabbed, from the direction in which the line runs.
     * mouseDragged uses it to keep the line's slope while recentering the line on the cursor.
     */
    int line_orientation ;                    // orientation de l'objet trace (1..4)

    private int rect_x;
    private int rect_y;
    private int rect_width;
    private int rect_height;

    /**
     * Set to true when a circle is committed on mouse release.
     */
    boolean circle_refresh = false;     // flag pour le dynamic du dessin du circle
     
    // Pour créer des points au hazard sur l"ecran pour les courbes interactives
    private Point2D[] points;
    private static Random generator = new Random();
    /**
     * In mousePressed, the local SIZE = 12 used for the anchor hit boxes hides this field.
     */
    private static int SIZE = 10;
    private int current;
    /**
     * Creates six of the holders empty and builds the main graph from Graph.example(). Writes a
     * start banner with the current time to split02's text area and registers this panel for its
     * own mouse and key events. setFocusable(true) lets keyReleased receive keys, and mouseClicked
     * and mouseReleased call requestFocus to keep that focus.
     */
    public TopPanel08() {
        
        myToolbar = new Toolbar();
        graph02 = new Graph02();
        graph03 = new Graph03();
        graph_line = new Graph_line();
        graph_circle = new Graph_circle();
        graph_node = new Graph_Node();
        graph_decision = new Graph_Decision();
        
        // split02 is used through static members everywhere in this class. Its text area serves as
        // the log, and its methods report and clear the toolbar action and update the footer.
        split02.myArea.setText(" [ INFO ]: Init GUI : OK : revision  TopPanel_eval \n");
        // The pattern gives month/day/year and then 24-hour time with seconds.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();
        dateFormat.format(date);
        split02.myArea.append(" " + dateFormat.format(date) + "\n");
        split02.myArea.setBackground(Color.yellow);
        // Listen events 
        addMouseListener(this);
        addMouseMotionListener(this);
        // Listen for keyboard events
        setFocusable(true);
        addKeyListener(this);
        setBackground(Color.WHITE);
        // Unlike the six other holders, the main graph starts from a prepared example rather than
        // empty.
        graph = Graph.example();
       // Creating random points for the curve
        int n = 2 ;
        points  = new Point2D[n]; 
        for (int i = 0; i < n; i++) {
            double x = generator.nextDouble() * 800 ;
            double y = generator.nextDouble() * 700;
            points[i] = new Point2D.Double(x, y);
        }
       
    }
    
    // we can do it trough this methode or subclassing JMenuItem for Node edition parameter
    void create_popup_menu(MouseEvent e) {
        // Builds a new menu on each call, with items that depend on the current selection. When
        // exactly one state is selected it adds a submenu of other state names for a new
        // transition. When at least one is selected it adds loopback and reset toggles. It adds
        // settings items for a single state or a single transition, and always adds New Free Text
        // and Infos. This local hides the popupMenu field, which this method does not touch.
        JPopupMenu popupMenu = new JPopupMenu();
        ArrayList<Node> liste_node = null;
        ArrayList<String> liste_node_available = new ArrayList<String>();
        selected = graph.selectedNodes();   // seulement si le states est selécted !!
        boolean menu_extension = false;
        // Captured when the menu is built, so the listener, which runs later, places new text
        // where the menu was opened.
        int xmouse = e.getX();
        int ymouse = e.getY();

        // One listener serves every item and dispatches on the clicked item's text, so item labels
        // act as commands. Each branch is tested on its own, with no else between them.
        ActionListener menuListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JMenuItem source = (JMenuItem) (e.getSource());
                String input = source.getText();
                System.out.println(input);
                System.out.println("Popup menu item ["
                        + e.getActionCommand() + "] was pressed.");
               
 
                // pour l'ajout de transition vers un autre state
                if (checkStateName(input)) {      
                    // Input that matches an existing state's label is treated as a transition
                    // target. The start state is the selected one, whose name find_selected
                    // returns, and both names are resolved to nodes through nodeNamed.
                    String state_start_name = graph.find_selected();
                    String state_end_name = input;
                    Node state_start_obj = graph.nodeNamed(state_start_name);
                    Node state_end_obj = graph.nodeNamed(state_end_name);
                    System.out.println("Creation de la transistion entre les states ..." );
                    // Refuses a duplicate transition with an error dialog. GetEdgeExists decides
                    // what counts as a duplicate.
                    if (graph.GetEdgeExists(state_start_obj, state_end_obj)) {
                        System.out.println("existe deja !!!!!!");
                        JOptionPane.showMessageDialog(null,
                                "Cette transistion existe dèjà !.", "Attention",
                                JOptionPane.ERROR_MESSAGE);
                    }  else {
                        graph.addEdge(state_start_obj,state_end_obj);
                       repaint();
                    }
                 }
                 
                // pour le menu Delete Loopback Transition
                 if (input == "Delete Loopback Transition") {
                     // Uses the list captured when the menu was built. The menu offers this item
                     // only when that list was non-empty and its first state already had a
                     // loopback.
                     selected.get(0).Set_loopback_status(false);
                     System.out.println("remove loopback");
                     repaint();
                 }
                 
                // pour le menu New Loopback Transition
                  if (input == "New Loopback Transition") {
                      // Reads the selection again instead of using the captured list, and acts
                      // only when exactly one state is selected. With two or more selected, the
                      // click changes nothing.
                      ArrayList<Node> selected = new ArrayList<>();
                      selected = graph.selectedNodes();
                      if (selected.size() == 1) {
                          selected.get(0).Set_loopback_status(true);
                          repaint();
                      }   
                  }
                 
                 
                  // pour le menu Delete Reset state
                  if (input == "Delete Reset state") {
                     // Like the loopback removal, this works on the first state of the list
                     // captured at menu creation.
                     selected.get(0).Set_reset_status(false);
                     System.out.println("remove delete");
                     repaint();
                 }
                  
                  // pour le menu Reset state
                  if (input == "Reset state") {
                      System.out.println("Add delete");
                      // Reads the selection again, and marks a reset state only when exactly one
                      // state is selected.
                      ArrayList<Node> selected = new ArrayList<>();
                      selected = graph.selectedNodes();
                      if (selected.size() == 1) {
                          selected.get(0).Set_reset_status(true);
                          repaint();
                      }   
                        
                  }                  
                  
                // pour le menu info + checking number des objects
                  if (input == "Infos") {                      
                      // Appends six counts taken from graph, graph02, graph03, graph_line and
                      // graph_circle. Boxes in graph_node and decisions in graph_decision are not
                      // counted.
                      split02.myArea.append(" [ INFO ]: Obj listing \n");
                      ArrayList<Node> list_nodes = new ArrayList<>();
                      list_nodes = graph.getNodes();
                      split02.myArea.append(" Nb states : " + list_nodes.size() + "\n");
                      ArrayList<EdgeObj> list_edges = new ArrayList<>();
                      list_edges = graph.getEdges();
                      split02.myArea.append(" Nb edges : " + list_edges.size() + "\n");
                      ArrayList<Text> list_texts = new ArrayList<>();
                      list_texts = graph02.getTexts();
                      split02.myArea.append(" Nb texts : " + list_texts.size() + "\n");   
                      ArrayList<RectangleObj> list_rects = new ArrayList<>();
                      list_rects = graph03.getRects();
                      split02.myArea.append(" Nb rects : " + list_rects.size() + "\n");
                      ArrayList<LineObj> list_lines = new ArrayList<>();
                      list_lines = graph_line.getLines();
                      split02.myArea.append(" Nb lines : " + list_lines.size() + "\n");


                      ArrayList<CircleObj> list_circles = new ArrayList<>();
                      list_circles = graph_circle.getCircles();
                      split02.myArea.append(" Nb circles : " + list_circles.size() + "\n");
                      repaint();  
                  }    
                  
                  
                 // pour le menu Free Text 
                  if (input == "New Free Text") {
                      // The modal dialog blocks here until it is closed. The text is then placed
                      // at the mouse position saved when the menu was built, and it is added even
                      // when it is empty.
                      TextDialog dialog = new TextDialog("");
                      dialog.setModal(true);
                      dialog.setVisible(true);
                      saisie = dialog.getText();
                      System.out.println(saisie);
                      Text newText = new Text(saisie, xmouse, ymouse, Color.black);
                      graph02.addText(newText);
                      repaint();
                  }
                  
                  // pour le menu des paramètres du state sélectionné
                  if (input == "State Settings") {
                      // Passes the other states to SettingsStates through initialise. The result
                      // array is read as label, accepted flag, state colour and text colour, and
                      // the changes apply only when index 1 is true.
                      Node node = selected.get(0);
                      ArrayList<Node> other_nodes = new ArrayList<Node>(graph.getNodes());
                      other_nodes.remove(node);
                      SettingsStates settings = new SettingsStates(frame_parent(), true, node);
                      settings.initialise(new Object[]{other_nodes});
                      settings.setVisible(true);
                      Object[] retour = settings.getDonnees();
                      if ((Boolean) retour[1]) {
                          node.setLabel((String) retour[0]);
                          node.set_state_color((Color) retour[2]);
                          node.set_text_color((Color) retour[3]);
                      }
                      repaint();
                  }
                  
                  // pour le menu des paramètres de la transition sélectionnée
                  if (input == "Transition Settings") {
                      // Passes the single selected edge to the dialog. The menu offers this item
                      // only when exactly one edge was selected when the menu was built.
                      SettingsTransition settings = new SettingsTransition(frame_parent(), true, graph.selectedEdges().get(0));
                      settings.setVisible(true);
                      repaint();
                  }
                  
              }
          };
        
        // Si un states est sélectionné ==> proposer une liste des autres states pour création des transistions 
        if (selected.size() == 1) {
            String current_selected_state = graph.find_selected();
            System.out.println(current_selected_state);
            liste_node = graph.getNodes();
            for (int i = 0; i < liste_node.size(); i++) {
                String tempName = graph.getNodes().get(i).getLabel();
                if (!tempName.equals(current_selected_state))
                    liste_node_available.add(tempName);
            }
            if (liste_node_available.size() >= 1) menu_extension = true;
        }
        
        // crédation du sous menu
        if (menu_extension)  {
            // Uses a JMenu so that the other states appear as a cascading submenu. Each entry's
            // text is the label that the listener later resolves with nodeNamed.
            JMenuItem states = new JMenu("New State Transition to ...");
            popupMenu.add(states);
            for (int i = 0; i < liste_node_available.size(); i++) {
                JMenuItem item1 = new JMenuItem(liste_node_available.get(i));
                item1.addActionListener(menuListener);
                states.add(item1);
            }
        }

        // Si un states est sélectionné ! ==> proposer la cration ou la détruction de la transition
        if (selected.size() != 0 ) {
            // Only the first selected state decides whether the menu offers adding or removing a
            // loopback, even when several states are selected.
            if (selected.get(0).Get_loopback_status()) {
                JMenuItem menuItem = new JMenuItem("Delete Loopback Transition");
                menuItem.setMnemonic(KeyEvent.VK_L);
                menuItem.addActionListener(menuListener);
                popupMenu.add(menuItem);
            } else {
                JMenuItem menuItem = new JMenuItem("New Loopback Transition");
                menuItem.setMnemonic(KeyEvent.VK_L);
                menuItem.addActionListener(menuListener);
                popupMenu.add(menuItem);
            } 
        } 
        
                       
        // Si un states est sélectionné ! ==> proposer la cration ou la detruction du state reset
        if (selected.size() != 0 ) {
            // The reset toggle follows the same rule: the first selected state's reset status
            // chooses which label appears.
            if (selected.get(0).Get_reset_status()) {
                JMenuItem menuItem = new JMenuItem("Delete Reset state");
                menuItem.setMnemonic(KeyEvent.VK_L);
                menuItem.addActionListener(menuListener);
                popupMenu.add(menuItem);
            } else {
                JMenuItem menuItem = new JMenuItem("Reset state");
                menuItem.setMnemonic(KeyEvent.VK_L);
                menuItem.addActionListener(menuListener);
                popupMenu.add(menuItem);
            } 
        } 
        
                
                
        // Si un seul state est sélectionné ! ==> proposer ses paramètres
        if (selected.size() == 1) {
            JMenuItem menuItem = new JMenuItem("State Settings");
            menuItem.addActionListener(menuListener);
            popupMenu.add(menuItem);
        }
        
        // Si une seule transition est sélectionnée ! ==> proposer ses paramètres
        if (graph.selectedEdges().size() == 1) {
            // Offered only when exactly one edge is selected; none or several edges leave this
            // item out.
            JMenuItem menuItem = new JMenuItem("Transition Settings");
            menuItem.addActionListener(menuListener);
            popupMenu.add(menuItem);
        }
        
        // Added whatever the selection, so even an empty diagram gets a menu with these two
        // entries.
        JMenuItem menuItem = new JMenuItem("New Free Text");
        menuItem.setMnemonic(KeyEvent.VK_F);
        menuItem.addActionListener(menuListener);
        popupMenu.add(menuItem);

        menuItem = new JMenuItem("Infos");
        menuItem.setMnemonic(KeyEvent.VK_F);
        menuItem.addActionListener(menuListener);
        popupMenu.add(menuItem);

        // Shows the menu at save_evt rather than at e. When called through showPopup both are the
        // same event.
        popupMenu.show(e.getComponent(), save_evt.getX(), save_evt.getY());
          
      }
    
    
    // la fenêtre qui contient le panel
    private JFrame frame_parent() {
        // getWindowAncestor returns null while the panel is not inside a window. The cast assumes
        // the enclosing window is a JFrame.
        return (JFrame) SwingUtilities.getWindowAncestor(this);
    }
    
    // Afficher le menu popup
    void showPopup() {
            // Reached from keyReleased on the M key. It needs at least one mouseMoved over the
            // panel so that there is a position to show the menu at.
            if (save_evt != null)       // la souris n'est pas encore passée sur la zone : pas de position
                create_popup_menu(save_evt);
       }  
    
    // verifier si un state porte le nom donné
    private boolean checkStateName(String input) {
        // Checks every state for an exact, case-sensitive label match. saisir_state uses a
        // case-insensitive comparison instead, so the two checks can disagree for names that
        // differ only in case.
        ArrayList<Node> node_obj = graph.getNodes();
        for (int j = 0; j < node_obj.size(); j++) {
            if (node_obj.get(j).getLabel().equals(input)) {
                return true;
            }
        }
        return false;
    }
    
    // Redessiner le contenu de la zone de Drawing
    @Override
    public void paintComponent(Graphics graphics) {
        // Draws in a fixed order so that later layers cover earlier ones: states and edges, texts,
        // rectangles, lines, circles, boxes, then decisions and their transitions; then handles
        // for the current selection; then any preview in progress; and loopbacks and reset markers
        // last. clipboard also calls this method directly, on an image's graphics.
        Graphics2D g2 = (Graphics2D) graphics;  
        // super.paintComponent fills the white background first. The crop in clipboard relies on
        // pixels that nothing drew being white.
        super.paintComponent(g2);
        graph.new_draw(g2, false);
        graph02.new_draw(g2);
        graph03.new_draw(g2);
        graph_line.new_draw(g2);
        graph_circle.new_draw(g2);
        graph_node.draw(g2);
        graph_decision.draw(g2);
        // This loop draws the decision transitions; they are not drawn by graph_decision.draw
        // above it.
        for (Edge_transition t : graph_decision.getEdges())
            t.draw_transistion_decision(g2);
        
        
        // Get anchars for ligne
         if (line_selection != null && graph_line.getLines().contains(line_selection)) {
            // Handles appear only while the selected line is still in graph_line, so a selection
            // that has been deleted draws nothing. Each handle is a 4x4 square centred on an end:
            // for an end at (100, 50) it spans x 98..102 and y 48..52.
            int x1 = line_selection.getX1();
            int y1 = line_selection.getY1();
            int x2 = line_selection.getX2();
            int y2 = line_selection.getY2();
            int left  = 4;
            int right = 4;
            g2.setColor(Color.BLACK);
            g2.fill3DRect(x1 - left/2, y1 - right/2, left, right, true);
            g2.setColor(Color.BLACK);
            g2.fill3DRect(x2 - left/2, y2 - right/2, left, right, true);     
        }
        
        
         // Get anchars for circles
         if (circle_selection != null && graph_circle.getCircles().contains(circle_selection)) {
            // A circle gets a single outlined handle, at its first corner only.
            int x = circle_selection.getX1();
            int y = circle_selection.getY1();
            int left  = 4;
            int right = 4;
            g2.setColor(Color.BLACK);
            g2.drawRect(x - left/2, y - right/2, left, right);
            
        
        }    

        // Get anchars for rectangle
         if (rectangle_selection != null && graph03.getRects().contains(rectangle_selection)) {
            // Draws two handles, at (x1, y1) and at (x1 + width, y1 + height). These are the same
            // corners that the P1 and P3 hit boxes in mousePressed test.
            int x = rectangle_selection.x1;
            int y = rectangle_selection.y1;
            int w = rectangle_selection.getWidth();
            int h = rectangle_selection.getHeight();
            int left  = 4;
            int right = 4;
            g2.setColor(Color.BLACK);
            g2.fill3DRect(x - left/2, y - right/2, left, right, true);
            g2.setColor(Color.BLACK);
            g2.fill3DRect(x + w - left/2, y + h - right/2, left, right, true);     
        }
       
        
        // drawing line on the fly
            if (drag_line) {
          if (StartPoint != null && EndPoint != null) {
          LineObj my_line = new LineObj((int) StartPoint.getX(), (int) StartPoint.getY(),
                  (int) EndPoint.getX(), (int) EndPoint.getY(), Color.BLACK);
          my_line.draw(g2);
          }
        } 

        // drawing rect on the fly
        if (drag_rectangle) {
            // Width and height are absolute differences, so the preview works in all four drag
            // directions, and each branch passes the top-left corner first. Example: start (100,
            // 100) and end (60, 140) give w = 40 and h = 40, take the last branch, and put the
            // left edge at 100 - 40 = 60. When start and end share an x or a y value, no branch
            // matches and no preview is drawn.
            if (StartPoint != null && EndPoint != null) {
                int w = (int) Math.abs(StartPoint.getX() - EndPoint.getX());
                int h = (int) Math.abs(StartPoint.getY() - EndPoint.getY());
                int p1x = (int) StartPoint.getX();
                int p1y = (int) StartPoint.getY();
                int p2y = (int) EndPoint.getY();                

                if (StartPoint.getX() < EndPoint.getX() && StartPoint.getY() < EndPoint.getY()) {
                    RectangleObj my_rect = new RectangleObj((int) StartPoint.getX(), (int) StartPoint.getY(),
                            (int) EndPoint.getX(), (int) EndPoint.getY(), Color.BLACK);
                    my_rect.setWidth((int) Math.abs(StartPoint.getX() - EndPoint.getX()));
                    my_rect.setHeight((int) Math.abs(StartPoint.getY() - EndPoint.getY()));  
                    my_rect.draw(g2);
                }
                
                
                // Dragging up and to the right: the top edge comes from the end point's y, and the
                // left edge from the start point's x.
                if (StartPoint.getX() < EndPoint.getX() && StartPoint.getY() > EndPoint.getY()) {
                    RectangleObj my_rect = new RectangleObj(p1x,  p2y,
                            p1x + w, p1y + h, Color.BLACK);
                    my_rect.setWidth((int) Math.abs(StartPoint.getX() - EndPoint.getX()));
                    my_rect.setHeight((int) Math.abs(StartPoint.getY() - EndPoint.getY()));  
                    my_rect.draw(g2);
                }
                
                if (StartPoint.getX() > EndPoint.getX() && StartPoint.getY() > EndPoint.getY()) {
                    RectangleObj my_rect = new RectangleObj(p1x - w, p2y,
                             p1x + w,  p1y + h, Color.BLACK);
                    my_rect.setWidth((int) Math.abs(StartPoint.getX() - EndPoint.getX()));
                    my_rect.setHeight((int) Math.abs(StartPoint.getY() - EndPoint.getY()));  
                    my_rect.draw(g2);
                }    

                if (StartPoint.getX() > EndPoint.getX() && StartPoint.getY() < EndPoint.getY()) {
                    RectangleObj my_rect = new RectangleObj(p1x - w, p1y,
                            p1x + w, p1y + h, Color.BLACK);
                    my_rect.setWidth((int) Math.abs(StartPoint.getX() - EndPoint.getX()));
                    my_rect.setHeight((int) Math.abs(StartPoint.getY() - EndPoint.getY()));  
                    my_rect.draw(g2);
                }    
            }
        }


        // drawing circle on the fly
        if (drag_circle) {
            if (StartPoint != null && EndPoint != null) {
                CircleObj my_circle = new CircleObj((int) StartPoint.getX(), (int) StartPoint.getY(),
                        (int) EndPoint.getX(), (int) EndPoint.getY(), Color.BLACK);
                // Rank 2 is set once the drag goes more than 8 pixels in either direction. The
                // diameters are the absolute x and y spans: start (10, 10) and end (40, 25) give
                // 30 by 15.
                if (Math.abs((int) (StartPoint.getX() - EndPoint.getX())) > 8 ||
                    Math.abs((int) (StartPoint.getY() - EndPoint.getY())) > 8)  my_circle.set_rank(2);
                
                
                my_circle.set_diameterX(Math.abs((int) (StartPoint.getX() - EndPoint.getX())));
                my_circle.set_diameterY(Math.abs((int) (StartPoint.getY() - EndPoint.getY())));
                
                my_circle.draw(g2);
            }
        }    
        
        
        
        // Dessin des loopbacks et des states reset
        Graphics2D g1 = (Graphics2D) g2.create();
        // g1 is a separate copy of the context, so anything the loopback drawing changes on it
        // does not reach later drawing on g2. Reset markers are drawn on g2 directly.
        for (Node n : graph.getNodes()) {        
            if (n.Get_loopback_status()) {
                n.draw_loopback(g1);
            }
            if (n.Get_reset_status()) {
               n.draw_reset_state(g2);
            }
        }
    }
   
    
       
   // Dessine une flèche de (x0, y0) vers (x1, y1)
   public void drawArrow(Graphics  g, 
                           int x0, int y0, int x1, int y1, int headLength, int headAngle)
    {
        // Draws the shaft and then a two-stroke head at (x1, y1). angle points back from the tip
        // toward the start, and the two head ends lie headLength away at angle plus and minus
        // headAngle degrees. Example: from (0, 0) to (100, 0) with length 10 and 30 degrees, angle
        // is pi, and the casts to int put the ends at (92, -5) and (92, 5).
        double offs = headAngle * Math.PI / 180.0;
        double angle = Math.atan2(y0 - y1, x0 - x1);
        int[] xs = { x1 + (int) (headLength * Math.cos(angle + offs)), 
                     x1,
                     x1 + (int) (headLength * Math.cos(angle - offs)) };
        int[] ys = { y1 + (int) (headLength * Math.sin(angle + offs)),
                     y1, 
                     y1 + (int) (headLength * Math.sin(angle - offs)) };
        g.drawLine(x0, y0, x1, y1);
        g.drawPolyline(xs, ys, 3);
    }
    
   

    // Comptage des clics de la souris
    @Override
    public void mouseClicked(MouseEvent e) {
        // Runs after press and release. requestFocus here lets later key presses reach
        // keyReleased.
        split02.mouse_compter_click();   // transfert des infos vers la zone de pied
        requestFocus();
        repaint();   // et redessinement complet de la zone de drawing
    }

    /**
     * Only forwards entry and exit to the footer; nothing in the drawing changes.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
          split02.mouse_inside();   // transfert d'info vers la zone de pied
    }

    @Override
    public void mouseExited(MouseEvent e) {
          split02.mouse_exit_panel();  // transfert d'info vers la zone de pied
    }

    // à chaque appui du bouton de la souris une action...
    @Override
    public void mousePressed(MouseEvent e) {
        // Recuperation de la valeur de la toolbar pour les traitement
        String val_toolbar = split02.return_action_selected();
        // Hit-tests every layer at the press point. The press then counts either as the second
        // half of a double click, which creates a state on empty space, or as a first click, which
        // picks anchors or an object to drag, starts the current toolbar tool and arms a 350 ms
        // timer. Moving a state, edge, text or rectangle requires exactly one of those four to be
        // under the cursor, so a press that hits two of them starts none of these moves.
        node_selection = graph.nodeAt(e.getX(), e.getY());      // analyse si state selectionné
        edge_selection = graph.New_edgeAt(e.getX(), e.getY());  // analyse si edge selectionné
        text_selection = graph02.textAt(e.getX(), e.getY());    // analyse si text selectionné
        rectangle_selection = graph03.rectangleAt(e.getX(), e.getY());    // analyse si rectangle selectionné
        // getClickedLine toggles the line it finds and also sets line_selection, so every press on
        // a line flips that line's selected state.
        line_selection = getClickedLine(e.getX(), e.getY());
        circle_selection = graph_circle.new_CircleAt(e.getX(), e.getY());
               
        
        // These counts cover states, edges, texts and rectangles as selected before this press;
        // lines and circles are not included.
        ArrayList<Node> selected_nodes = new ArrayList<>();    // objets sélectionnés
        selected_nodes = graph.selectedNodes();
        ArrayList<EdgeObj> selected_edges = new ArrayList<>();    // objets sélectionnés
        selected_edges = graph.selectedEdges();
        ArrayList<Text> selected_texts = new ArrayList<>();    // objets sélectionnés
        selected_texts = graph02.selectedTexts();
        ArrayList<RectangleObj> selected_rects = new ArrayList<>();    // objets sélectionnés
        selected_rects = graph03.selectedRects();

        int total_selected_obj = selected_nodes.size() +
                                 selected_edges.size() +
                                 selected_texts.size() +
                                 selected_rects.size();        
        
        
        // This branch handles a press within 350 ms of an earlier first press. The new-state
        // dialog opens only when no state, edge, text or rectangle lies under the cursor; a line
        // or circle there does not prevent it.
        if (isAlreadyOneClick) {    // deuxième clic avant la fin du timer
                System.out.println("double click");
                if (node_selection == null &&
                    edge_selection == null &&
                    text_selection == null &&
                    rectangle_selection == null &&
                    isAlreadyOneClick) {
                        System.out.println("Node creation");
                        saisir_state(new Point2D.Double(e.getX(), e.getY()));
                        
                } 
                isAlreadyOneClick = false; 
                click_timer.cancel();       // le timer du premier clic ne remettra pas à faux un clic suivant
         }
         else {
                isAlreadyOneClick = true;     // on pose le flag alors un deuxieme click sera considéré comme double click
                Point p = e.getPoint();
                
                    // Gérè le déplacement des lignes ici, drag de part ou d'autre, drag du millieu des line!
                    if (line_selection != null) {
                                    // Builds three 12x12 boxes, one at each end and one at the
                                    // midpoint. A hit on an end records both ends as anchors, and
                                    // a hit on the middle starts a move of the whole line.
                                    int x1 = line_selection.getX1();
                                    int y1 = line_selection.getY1();
                                    int x2 = line_selection.getX2();
                                    int y2 = line_selection.getY2();
                                    System.out.println("TRACE");
                                    int SIZE = 12;
                                    Rectangle2D P1_area = new Rectangle2D.Double(x1 - SIZE / 2,y1 - SIZE / 2,SIZE,SIZE);
                                    Rectangle2D P2_area = new Rectangle2D.Double(x2 - SIZE / 2,y2 - SIZE / 2,SIZE,SIZE);
                                    int xmid = (x1 + x2) / 2;
                                    int ymid = (y1 + y2) / 2;
                                    Rectangle2D Pmiddle_area = new Rectangle2D.Double( xmid - SIZE/2, ymid - SIZE/2,SIZE,SIZE);
                                    
                                    if (P1_area.contains(p)) {
                                        line_P1_points_anchar = new Point(x1, y1);
                                        line_P2_points_anchar = new Point(x2, y2);
                                        System.out.println("P1_area");
                                        line_current_point_anchar = true;
                                        line_current_point_anchar_selected = 1;
                                    }
                                    if (P2_area.contains(p)) {
                                        line_P1_points_anchar = new Point(x1, y1);
                                        line_P2_points_anchar = new Point(x2, y2);
                                        System.out.println("P2_area");
                                        line_current_point_anchar = true;
                                        line_current_point_anchar_selected = 2;
                                    }
                                    // The four orientation tests overlap when x1 == x2 or y1 ==
                                    // y2, and the last one that passes wins. A horizontal line
                                    // with x1 < x2, for example, passes tests 1 and 4 and ends
                                    // with orientation 4.
                                    if (Pmiddle_area.contains(p)) {
                                        // Cacul de l'orientation, dans quel sens mettre le drag !
                                        if ((x1 <= x2) & (y1 >= y2)) { 
                                            System.out.println("Orient 1");
                                            line_orientation = 1;
                                        }
                                        if ((x1 >= x2) & (y1 <= y2)) { 
                                            System.out.println("Orient 2");
                                            line_orientation = 2;
                                        }
                                        if ((x1 >= x2) & (y1 >= y2)) { 
                                            System.out.println("Orient 3");
                                            line_orientation = 3;
                                        }
                                        if ((x1 <= x2) & (y1 <= y2)) { 
                                            System.out.println("Orient 4");
                                            line_orientation = 4;
                                        }
                                        // Half-extents from the first end to the midpoint. For a
                                        // line from (0, 100) to (40, 20), the midpoint is (20,
                                        // 60), the offsets are 20 and 40, and the orientation is
                                        // 1.
                                        offsetx = Math.abs(x1 - xmid);
                                        offsety = Math.abs(y1 - ymid);
                                        line_selection.setUnSelected(true);    // getClickedLine l'a déjà basculée : elle reste sélectionnée
                                        dragging_mode = true;
                                        dragLine = line_selection;
                                        selection_obj = "LINE" ;                // objet en cours de drag & drop
                                        System.out.println("Press Drag line");    
                                    }
                                }
               
                   // Gérè le déplacement des anchars ici, rectangle
                    if (rectangle_selection != null) {
                        // Only two corners act as grab points: the top-left corner P1 and the
                        // corner P3 reached by adding width and height.
                        int x = rectangle_selection.x1;
                        int y = rectangle_selection.y1;
                        int w = rectangle_selection.getWidth();
                        int h = rectangle_selection.getHeight();

                        int SIZE = 12;
                        Rectangle2D P1_area = new Rectangle2D.Double(x - SIZE / 2,y - SIZE / 2,SIZE,SIZE);
                        Rectangle2D P3_area = new Rectangle2D.Double(x + w - SIZE / 2, y + h - SIZE / 2,SIZE,SIZE);
                        if (P1_area.contains(p)) {
                            rectangle_P1_points_anchar = new Point(x, y);
                            rectangle_P3_points_anchar = new Point(x + w, y + h);
                            System.out.println("P1_area");
                            rectangle_current_point_anchar = true;
                            rectangle_current_point_anchar_selected = 1;
                        }
                        if (P3_area.contains(p)) {
                            rectangle_P1_points_anchar = new Point(x, y);
                            rectangle_P3_points_anchar = new Point(x + w, y + h);
                            System.out.println("P3_area");
                            rectangle_current_point_anchar = true;
                            rectangle_current_point_anchar_selected = 3;
                        }
                    }   
                    
                
                    // Gérè le déplacement des anchars ici, circle on met tout à true pour le drag !
                    if (circle_selection != null) {
                            // Any press on a circle starts a move and toggles the circle's
                            // selection, even when one of its anchor boxes is also hit.
                            System.out.println(" youpi  ");
                            selection_obj = "CIRCLE";        // objet en cours de drag & drop
                            circle_selection.toggleSelected();
                            dragCircle = circle_selection;
                            dragging_mode = true;
                            offsetx = e.getX() - dragCircle.getX1();
                            offsety = e.getY() - dragCircle.getY1();

                            int x1 = circle_selection.getX1();
                            int y1 = circle_selection.getY1();
                            int w;
                            int h;
                            // The far anchor corner uses width and height when both are positive
                            // and otherwise uses the diameter for both; a circle whose width
                            // equals its height gives the same values either way.
                            if (circle_selection.getWidth() > 0 && circle_selection.getHeight() > 0) {
                                if (circle_selection.getWidth() == circle_selection.getHeight()) {
                                    w = circle_selection.getWidth();
                                    h = w;
                                }
                                else {
                                    w = circle_selection.getWidth();
                                    h = circle_selection.getHeight();
                                }   
                            }
                            else {
                                w = circle_selection.get_diametre();
                                h = circle_selection.get_diametre();
                            }    
                            int SIZE = 12;
                            Rectangle2D P1_area = new Rectangle2D.Double(x1 - SIZE / 2,y1 - SIZE / 2,SIZE,SIZE);
                            Rectangle2D P3_area = new Rectangle2D.Double(x1 + w - SIZE / 2, y1 + h - SIZE / 2,SIZE,SIZE);
                            if (P1_area.contains(p)) {
                                circle_P1_points_anchar = new Point(x1, y1);
                                circle_P3_points_anchar = new Point(x1 + w, y1 + h);
                                System.out.println("P1_area");
                                circle_current_point_anchar = true;
                                circle_current_point_anchar_selected = 1;
                            }
                            if (P3_area.contains(p)) {
                                circle_P1_points_anchar = new Point(x1, y1);
                                circle_P3_points_anchar = new Point(x1 + w, y1 + h);
                                System.out.println("P3_area");
                                circle_current_point_anchar = true;
                                circle_current_point_anchar_selected = 3;
                            }               
                    }    
                    
                    
                    
                    // Gérè le déplacement directe du state
                    if (node_selection != null &&
                        edge_selection == null &&
                        text_selection == null &&
                        rectangle_selection == null) {
                            System.out.println("Node selection");
                            selection_obj = "NODE";        // objet en cours de drag & drop
                            // The toggle happens on press, so pressing an already selected state
                            // deselects it. mouseDragged then moves nothing, because it requires
                            // dragNode to be selected.
                            node_selection.toggleSelected();
                            dragNode = node_selection;
                            dragging_mode = true;
                    }
                    //gérè le drag de edge
                    if (node_selection == null &&
                        edge_selection != null &&
                        text_selection == null &&
                        rectangle_selection == null) {
                            System.out.println("Edge selection");
                            selection_obj = "EDGE";        // objet en cours de drag & drop
                            // The edge follows the same toggle rule: a press on a selected edge
                            // deselects it and stops that edge from being dragged.
                            edge_selection.toggleSelected();
                            dragEdge = edge_selection;
                            dragging_mode = true;
                     }
                    // gérè le drag de texte
                    if (node_selection == null &&
                        edge_selection == null &&
                        text_selection != null &&
                        rectangle_selection == null) {
                            System.out.println("TEXT selection");
                            selection_obj = "TEXT";     // objet en cours de drag & drop
                            // Text has no selection check in mouseDragged, so a text moves whether
                            // this toggle selected it or deselected it.
                            text_selection.toggleSelected();
                            dragText = text_selection;
                            dragging_mode = true;
                    }
                    
                    // gérè le drag & drop de rectangle
                    if (node_selection == null &&
                        edge_selection == null &&
                        text_selection == null &&
                        rectangle_selection != null) {
                            System.out.println("Rectangle selection");
                            selection_obj = "RECTANGLE";        // objet en cours de drag & drop
                            rectangle_selection.toggleSelected();
                            dragRectangle = rectangle_selection;
                            dragging_mode = true;
                            // The offset keeps the grab point fixed. A press at (130, 90) on a
                            // rectangle whose corner is at (100, 50) gives offsets 30 and 40, so a
                            // drag to (200, 200) moves the corner to (170, 160).
                            offsetx = e.getX() - dragRectangle.getX1();
                            offsety = e.getY() - dragRectangle.getY1();
                            System.out.println(" -----  " + e.getX() + "  " + e.getY() +
                                                "  " + offsetx + "  " + offsety +
                                                "  " + dragRectangle.getX1() + " " + dragRectangle.getY1() + " " +
                                                      dragRectangle.getX2() + " " + dragRectangle.getY2() + " " +
                                                      dragRectangle.getWidth() +  " " + dragRectangle.getHeight() );
                    }
                            
                    // gérè le dessin de rectangle
                    if (val_toolbar ==  "RECTANGLE") {
                        // The rectangle tool starts with equal start and end points and a
                        // zero-size blue rectangle at the press point.
                        drag_rectangle = true;
                        StartPoint = new Point2D.Double(e.getX(), e.getY());                                                
                        EndPoint = StartPoint;
                        currentShapeObject = new RectangleObj((int)StartPoint.getX(),
                                                              (int)StartPoint.getY(),
                                                              (int)StartPoint.getX(),
                                                              (int)StartPoint.getY(),
                                                              Color.BLUE);
                    }
                    
                    
                    // gérè le dessin de texte avec clic
                     if (val_toolbar ==  "TEXT") {
                        // The text comes from split02.transfert_get(). An empty field shows an
                        // error and leaves the tool active, so the next click can try again.
                        if (split02.transfert_get().length() == 0) {
                            JOptionPane.showMessageDialog(null,
                                                          "Le champ est vide !",
                                                          "Attention",
                                                          JOptionPane.ERROR_MESSAGE);
                        } else {
                            System.out.println(" -----  " + split02.transfert_get());
                            Text text_obj = new Text(split02.transfert_get(), e.getX(), e.getY(), Color.black); 
                            graph02.addText(text_obj);
                            split02.stop_action_selected();
                        }    
                    }    

                    // gérè le dessin du line avec clic
                     if (val_toolbar== "LINE") {
                        System.out.println(" -----  Draw line");
                        // Only the start point is set here. mouseDragged supplies the end point
                        // for the preview, and the release supplies the committed end.
                        drag_line = true;
                        StartPoint = new Point2D.Double(e.getX(), e.getY());                                                
                     }
                     
                    // gérè le dessin du circle avec clic
                     if (val_toolbar== "CIRCLE") {
                        System.out.println(" -----  Draw Circle");
                        drag_circle = true;
                        StartPoint = new Point2D.Double(e.getX(), e.getY());                                                
                        EndPoint = StartPoint;
                     }                     
                     
                    // gérè le dessin de box avec clic
                     if (val_toolbar == "STATE") {
                        // Opens a modal dialog inside the press handler. An empty name leaves the
                        // tool active, and a name that is given adds a box at the press point.
                        TextDialog box_dialog = new TextDialog("");
                        box_dialog.setModal(true);
                        box_dialog.setVisible(true);
                        String box_name = box_dialog.getText();
                        if (box_name.length() == 0) {
                            JOptionPane.showMessageDialog(null,
                                                          "Le champ est vide !",
                                                          "Attention",
                                                          JOptionPane.ERROR_MESSAGE);
                        } else {
                            graph_node.addNode(new Node_Rectangular(box_name, e.getPoint()));
                            split02.stop_action_selected();
                            repaint();   // le relâchement de la souris est pris par le dialogue
                        }
                     }
                     
                    // gérè le dessin de décision avec clic
                     if (val_toolbar == "DECISION") {
                        // The decision is placed at the press point straight away, with no dialog,
                        // and the tool ends.
                        graph_decision.addDecision(new DecisionObj(e.getPoint()));
                        split02.stop_action_selected();
                     }
                     
                    // gérè le début du tracé de connection
                     if (val_toolbar == "CONNECTION") {
                        // The connection ends on release, where an edge is built between whatever
                        // lies under the start point and the end point.
                        drag_connection = true;
                        StartPoint = new Point2D.Double(e.getX(), e.getY());
                     }
                     
                    // gérè la suppression de l'objet cliqué
                     if (val_toolbar == "DELETE") {
                        // Deletes only the first object hit, checking states, edges, texts,
                        // rectangles, lines and then circles, and leaves delete mode even when
                        // nothing was hit.
                        if (node_selection != null) graph.deleteNode(node_selection);
                        else if (edge_selection != null) graph.deleteEdge(edge_selection);
                        else if (text_selection != null) graph02.deleteText(text_selection);
                        else if (rectangle_selection != null) graph03.deleteRect(rectangle_selection);
                        else if (line_selection != null) graph_line.deleteLine(line_selection);
                        else if (circle_selection != null) graph_circle.deleteCircles(circle_selection);
                        split02.stop_action_selected();
                     }
                
                
                // Déclaration du 'timer' pour le test de double click
                Timer t = new Timer("doubleclickTimer",  true);
                // The timer is a daemon, so it does not keep the JVM alive. After 350 ms it clears
                // the flag, which closes the double-click window, and cancels itself so that its
                // thread ends.
                click_timer = t;
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {  
                        isAlreadyOneClick = false;
                        t.cancel();     // fin du thread du timer
                    }}
                       ,  350);

         }
        
        
        
        // This runs after both branches, so the first drag step always measures from this press.
        dragPoint = new Point2D.Double(e.getX(), e.getY());
    }

    
    /**
     * Finishes whatever the press started. A state dropped on another state gets an edge to it,
     * and each tool in progress is committed when both its flag and the toolbar action match. The
     * drag fields are cleared at the end whatever happened, but dragEdge, dragText and dragLine
     * keep their last values; mouseDragged ignores them because dragging_mode is reset here.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // le state sous la souris, autre que le state déplacé (qui est aussi sous la souris)
        Node aNode = null;
        // Looks at every state for one within Node.RADIUS of the release point, skipping the
        // dragged state; when several overlap, the last match in list order wins. Because dragNode
        // moved with the cursor, dropping it on another state links the two.
        for (Node n : graph.getNodes())
            if (n != dragNode && n.getLocation().distance(e.getPoint()) <= Node.RADIUS) aNode = n;
        
        if (dragNode != null && aNode != null && aNode != dragNode) {
            graph.addEdge(dragNode, aNode);
        }
        String val = split02.return_action_selected();
        // fin de l'action de tracé de rectangle grace à la toolbar...
        if (val == "RECTANGLE" && drag_rectangle) {

                // Three of the four directions recompute normalised corners here, while the
                // down-right case keeps the corners set during the drag. Example, dragging up and
                // to the left: start (100, 100) and end (60, 40) give w 40, h 60 and corners (60,
                // 40) to (100, 100).
                if (StartPoint.getX() < EndPoint.getX() && StartPoint.getY() < EndPoint.getY()) {
                    System.out.println(" --Q4--  ");
                }
                
                
                if (StartPoint.getX() < EndPoint.getX() && StartPoint.getY() > EndPoint.getY()) {
                    int w = (int) Math.abs(StartPoint.getX() - EndPoint.getX());
                    int h = (int) Math.abs(StartPoint.getY() - EndPoint.getY());
                    int p1x = (int)StartPoint.getX() ;
                    int p1y = (int)EndPoint.getY() ;
                    int p2x = p1x + w;
                    int p2y = p1y + h;                    
                    currentShapeObject.setX1(p1x);
                    currentShapeObject.setY1(p1y);
                    currentShapeObject.setX2(p2x);
                    currentShapeObject.setY2(p2y);
                    currentShapeObject.setWidth(w);
                    currentShapeObject.setHeight(h);
                    System.out.println(" --Q1--  ");
                }
                
                if (StartPoint.getX() > EndPoint.getX() && StartPoint.getY() > EndPoint.getY()) {
                    int w = (int) Math.abs(StartPoint.getX() - EndPoint.getX());
                    int h = (int) Math.abs(StartPoint.getY() - EndPoint.getY());
                    int p1x = (int)EndPoint.getX() ;
                    int p1y = (int)EndPoint.getY() ;
                    int p2x = p1x + w;
                    int p2y = p1y + h;                    
                    currentShapeObject.setX1(p1x);
                    currentShapeObject.setY1(p1y);
                    currentShapeObject.setX2(p2x);
                    currentShapeObject.setY2(p2y);
                    currentShapeObject.setWidth(w);
                    currentShapeObject.setHeight(h);
                    System.out.println(" --Q2--  ");
                }    
                
                
                if (StartPoint.getX() > EndPoint.getX() && StartPoint.getY() < EndPoint.getY()) {
                    int w = (int) Math.abs(StartPoint.getX() - EndPoint.getX());
                    int h = (int) Math.abs(StartPoint.getY() - EndPoint.getY());
                    int p1x = (int)EndPoint.getX() ;
                    int p1y = (int)StartPoint.getY() ;
                    int p2x = p1x + w;
                    int p2y = p1y + h;
                    currentShapeObject.setX1(p1x);
                    currentShapeObject.setY1(p1y);
                    currentShapeObject.setX2(p2x);
                    currentShapeObject.setY2(p2y);
                    currentShapeObject.setWidth(w);
                    currentShapeObject.setHeight(h);
                    System.out.println(" --Q3--  ");
                }

          // The rectangle is committed, and the tool is left, whichever branch ran above.
          graph03.addRect(currentShapeObject);
          drag_rectangle = false;
          currentShapeObject = null;
          split02.stop_action_selected();
        }   
        
        // fin de l'action de tracé du line grace à la toolbar...
        if (val == "LINE" && drag_line) {
            // The end point comes from the release event, not from the last drag position. The
            // committed line is blue, while its preview was black.
            EndPoint  = new Point2D.Double(e.getX(), e.getY());
            graph_line.addLines(new LineObj( (int) StartPoint.getX(),
                                             (int) StartPoint.getY(),
                                             (int) EndPoint.getX(),
                                             (int) EndPoint.getY(),
                                             Color.BLUE));
            System.out.println("DRAW stop");
            drag_line = false;
            split02.stop_action_selected();
          }   


        // fin de l'action de tracé du circle grace à la toolbar...
        if (val ==  "CIRCLE" && drag_circle) {
            // The circle is committed between press and release points, in blue. Unlike the
            // preview, no diameter or rank is set here.
            EndPoint  = new Point2D.Double(e.getX(), e.getY());
            graph_circle.addcircle(new CircleObj( (int) StartPoint.getX(),
                                                  (int) StartPoint.getY(),
                                                  (int) EndPoint.getX(),
                                                  (int) EndPoint.getY(),
                                                  Color.BLUE));
            drag_circle = false;
            split02.stop_action_selected();
            circle_refresh = true;
          }   
        
        // fin de l'action de connection grace à la toolbar...
        if (val == "CONNECTION" && drag_connection) {
            // An edge is built in a holder only when the start and end points resolve to different
            // objects in it, so two misses (both null) build nothing. One drag can build edges in
            // both graph_node and graph_decision.
            Point start_point = new Point((int) StartPoint.getX(), (int) StartPoint.getY());
            if (graph_node.findNode(start_point) != graph_node.findNode(e.getPoint()))
                graph_node.buildEdge(start_point, e.getPoint());
            if (graph_decision.findNode(start_point) != graph_decision.findNode(e.getPoint()))
                graph_decision.buildEdge(start_point, e.getPoint());
            drag_connection = false;
            split02.stop_action_selected();
        }
        
        
        // Clears the drag and anchor state whether or not any tool finished.
        dragNode = null;
        dragging_mode = false;
        dragRectangle = null;
        dragCircle = null;
        rectangle_current_point_anchar = false;
        line_current_point_anchar = false;
        circle_current_point_anchar = false;
         
        requestFocus();
        repaint();   // et redessinement complet de la zone de drawing
    }

    /**
     * Each event first moves the grabbed object, if there is one, then extends any tool preview,
     * then updates anchor points, and repaints once at the end. States and edges move by the
     * distance from dragPoint, which then advances. Texts jump to the cursor, and rectangles and
     * circles follow it minus the grab offset.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
       // The cursor position goes to the footer on every drag, even when nothing is grabbed.
       split02.mouse_position(e.getX(), e.getY());

       if (dragging_mode == true) {
            // Déplacement s'il y a des nodes sélectionnées
            // uns ou plusieurs node peut être concerné ... tout les edges doivent être raccrochés
            // Si des edges sont sélectionnés ---> recoller les nodes de part et d'autre du déplacement
            // si des textes sont sélectionnés --.. les déplacer etc.....
            if (selection_obj.equals("NODE") && dragNode.isSelected()) {
                for (Node n : graph.selectedNodes()) {
                    n.setLocation(n.getLocation().getX() + e.getX() - dragPoint.getX(),
                                  n.getLocation().getY() + e.getY() - dragPoint.getY()); 
                    graph.updateLoopBack(n);
                }
                dragPoint = new Point2D.Double(e.getX(), e.getY()); // new coord pour le prochain mouvecent
            } 
            // déplacement de l'edge : ses deux nodes suivent la souris
            if (selection_obj.equals("EDGE") && dragEdge != null && dragEdge.isSelected()) {
                // Both end states of the edge move by the same amount, so the edge keeps its shape
                // while it travels.
                dragEdge.getStartNode().setLocation(dragEdge.getStartNode().getLocation().getX() + e.getX() - dragPoint.getX(),
                                              dragEdge.getStartNode().getLocation().getY() + e.getY() - dragPoint.getY());  
                dragEdge.getEndNode().setLocation(dragEdge.getEndNode().getLocation().getX() + e.getX() - dragPoint.getX(),
                                              dragEdge.getEndNode().getLocation().getY() + e.getY() - dragPoint.getY());     
                graph.updateLoopBack(dragEdge.getStartNode());
                graph.updateLoopBack(dragEdge.getEndNode());

                dragPoint = new Point2D.Double(e.getX(), e.getY()); // new coord pour le prochain mouvecent
            }

            // déplacement du text sélectionné en direct
            if (selection_obj.equals("TEXT")) {
                // The text's position is set to the cursor itself, with no grab offset, so its
                // anchor jumps to the pointer.
                text_selection.setX(e.getX());
                text_selection.setY(e.getY());
            } 
            
            
            // déplacement circle sélectionné en direct
            if (selection_obj.equals("CIRCLE")) {
                // Like a rectangle, the circle's first corner follows the cursor minus the grab
                // offset, but without a check on its selected state.
                dragCircle.setX1(e.getX() - offsetx);
                dragCircle.setY1(e.getY() - offsety);
                
            }  

            
            // déplacement de rectangle sélectionné en direct
            if (selection_obj.equals("RECTANGLE") && dragRectangle != null && dragRectangle.isSelected()) {
                // The rectangle moves only while it stays selected; a press that toggled it off
                // leaves it in place.
                dragRectangle.setX1(e.getX() - offsetx);
                dragRectangle.setY1(e.getY() - offsety);
                
            } 
            
            
            // déplacement de Line sélectionné en direct
            if (selection_obj.equals("LINE") && dragLine != null && dragLine.isSelected()) {
                System.out.println("Press Drag line");    
                // Places the ends symmetrically around the cursor, using the half-extents from the
                // press. Continuing the example from (0, 100) to (40, 20), with orientation 1 and
                // the cursor at (50, 50), the ends become (30, 90) and (70, 10).
                if (line_orientation == 1) {
                    dragLine.setX1(e.getX() - offsetx);
                    dragLine.setY1(e.getY() + offsety);
                    dragLine.setX2( e.getX() + offsetx);
                    dragLine.setY2( e.getY() - offsety);
                    System.out.println("AAAA" +  dragLine.getX1() + " " + dragLine.getY1() + " " + dragLine.getX2() + " " +  dragLine.getY2());    
                }
                if (line_orientation == 2) {
                    dragLine.setX1(e.getX() + offsetx);
                    dragLine.setY1(e.getY() - offsety);
                    dragLine.setX2( e.getX() - offsetx);
                    dragLine.setY2( e.getY() + offsety);
                    System.out.println("BBBB" +  dragLine.getX1() + " " + dragLine.getY1() + " " + dragLine.getX2() + " " +  dragLine.getY2());    
                }
                if (line_orientation == 3) {                    
                    dragLine.setX1( e.getX() + offsetx);
                    dragLine.setY1( e.getY() + offsety);
                    dragLine.setX2( e.getX() - offsetx);
                    dragLine.setY2( e.getY() - offsety);
                   System.out.println("CCCCC" +  dragLine.getX1() + " " + dragLine.getY1() + " " + dragLine.getX2() + " " +  dragLine.getY2());    
                }
                if (line_orientation == 4) {
                    dragLine.setX1( e.getX() - offsetx);
                    dragLine.setY1( e.getY() - offsety);
                    dragLine.setX2( e.getX() + offsetx);
                    dragLine.setY2( e.getY() + offsety);
                    System.out.println("DDDDD" +  dragLine.getX1() + " " + dragLine.getY1() + " " + dragLine.getX2() + " " +  dragLine.getY2());    

                }    

            }     
        }    
       
       
        // drag line en cours
        String val = split02.return_action_selected();
        // The toolbar action is read again here, and each preview updates only while the flag set
        // on press is still up.
        if (val == "LINE" && drag_line) {
            System.out.println("DRAW line 2");
            EndPoint  = new Point2D.Double(e.getX(), e.getY());                             
        }    
        
        // drag rect en cours
       if (val == "RECTANGLE" && drag_rectangle) {
            // EndPoint drives the preview in paintComponent, and the rectangle's second corner
            // follows the cursor for the down-right case that is committed unchanged.
            EndPoint  = new Point2D.Double(e.getX(), e.getY());    
            currentShapeObject.setX2(e.getX());
            currentShapeObject.setY2(e.getY());
        }
       
       
        // drag circle en cours
       if (val == "CIRCLE" && drag_circle) {
            // Unlike the other tools, the end point here is the event's Point object itself.
            EndPoint  = e.getPoint();   
            System.out.println("Dynamic circle");
        }
    
     
      
        // Sets the recorded anchor point to the cursor; the flag and index set on press choose
        // which point.
        if (line_current_point_anchar == true) {
            if (line_current_point_anchar_selected == 1) {
                line_P1_points_anchar = e.getPoint();
                System.out.println("TRACE anchar 1");
            }    
            if (line_current_point_anchar_selected == 2) {
                line_P2_points_anchar = e.getPoint();
                System.out.println("TRACE anchar 2");
            }     
        }    
        
        
        
        // Rectangle anchors use 1 and 3 as their indices, and circle anchors below do the same.
        if (rectangle_current_point_anchar) {
            if (rectangle_current_point_anchar_selected == 1) {
                rectangle_P1_points_anchar = e.getPoint();
                System.out.println("TRACE anchar 1");
            }    
            if (rectangle_current_point_anchar_selected == 3) {
                rectangle_P3_points_anchar = e.getPoint();
                System.out.println("TRACE anchar 3");
            }     
        }    
        
        
        // drag anchars circle en cours
       if (circle_current_point_anchar) {
            if (circle_current_point_anchar_selected == 1) {
                circle_P1_points_anchar = e.getPoint();
                System.out.println("TRACE anchar 3:  " + circle_P1_points_anchar.getX() + " " + circle_P1_points_anchar.getY());
            }    
            if (circle_current_point_anchar_selected == 3) {
                circle_P3_points_anchar = e.getPoint();
                System.out.println("TRACE anchar 3:  " + circle_P3_points_anchar.getX() + " " + circle_P3_points_anchar.getY());
            }     
        }           
        repaint(); 
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Keeps the latest position, for the popup menu and for the footer display.
        save_evt = e;
        split02.mouse_position(e.getX(), e.getY());
    }
    
    
    /**
     * Returns the first line in graph_line order whose segment crosses a 30x30 box centred on the
     * point, that is, within 15 pixels along each axis. As a side effect it toggles that line's
     * selection and stores the line in line_selection, so calling it twice on the same spot flips
     * the line back.
     */
    public LineObj getClickedLine(int x, int y) {
        int k = 30; // le click est rendu par un carré de 30x30 pixels, autour du point référence.
        for (LineObj line : graph_line.getLines()) {
            Rectangle hitBox = new Rectangle(k,k);
            Line2D.Double lineShape = new Line2D.Double(line.getX1(),line.getY1(),line.getX2(),line.getY2());
            hitBox.setFrameFromCenter(x, y, x + k/2, y + k/2);
            if (lineShape.intersects(hitBox)) {
                line.toggleSelected();
                line_selection = line;
                System.out.println("Bingo");
                return line;
            }
        }
        return null;
    }

    
    
    
    // Saisie du nom du state pour le nouveau state
    public void saisir_state(Point2D.Double point) {
        // Asks for a name. An empty name, or one equal to an existing state's name ignoring case
        // (Idle against idle, for example), is refused with a message; any other name adds a new
        // state at the point.
        String text = JOptionPane.showInputDialog(frame, "Create new state", "Nom du state :", JOptionPane.PLAIN_MESSAGE);
        // A null result means the dialog was cancelled, and nothing happens.
        if (text != null) {
            int len = text.length();
            if (len == 0) {
                JOptionPane.showMessageDialog(null,
                        "Le champ est vide, le state n'a pas \u00e9t\u00e9 cr\u00e9er !",
                        "Attention", JOptionPane.ERROR_MESSAGE);
            } else {
                ArrayList<Node> tmp = new ArrayList<Node>();
                tmp = graph.getNodes();
                boolean flag_doublon = false;
                for (int i = 0; i < graph.getNodes().size(); i++) {
                    // The loop stops at the first clash, so the error dialog appears only once.
                    String existing_state_name = tmp.get(i).getLabel().toLowerCase();
                    String new_state_name = text.toLowerCase();
                    if (existing_state_name.equals(new_state_name)) {
                        JOptionPane.showMessageDialog(null,
                                  "Deux \u00e9tats be peuvent avoir le m\u00eame nom "
                                + "\n" + "Ce nom existe d\u00e9j\u00e0 !.", "Attention",
                                JOptionPane.ERROR_MESSAGE);
                        flag_doublon = true;
                        break;
                    }
                }
                if (!flag_doublon) {
                    graph.addNode(new Node(text, point));
                    System.out.println("Nouveau nom du state : --> " + text);
                    repaint();
                }
            }
        }
    }
    
 
// Modification du text sélectionné vers un autre text
    public void query() {
        // Acts only when exactly one text is selected. The dialog opens filled in with that text,
        // and an empty result leaves the text unchanged.
        ArrayList<Text> selected_text = new ArrayList<>();
        selected_text = graph02.selectedTexts();
        if (selected_text.size() == 1) {
            dialog = new TextDialog(selected_text.get(0).getText());
            dialog.setModal(true);
            dialog.setVisible(true);
            String saisie = dialog.getText();
            if (saisie.length() == 0) {
                JOptionPane.showMessageDialog(null, "Le champ est vide !",
                                             "Attention", JOptionPane.ERROR_MESSAGE);
            } else {
                selected_text.get(0).setText(saisie);
                repaint();
            }
        }
    }  
    
    
    /**
     * Keys are handled on release only; press and typed events are ignored.
     */
    @Override
         public void keyPressed(KeyEvent event) {
         }

         @Override
          public void keyTyped(KeyEvent event) {
         }

         @Override
          public void keyReleased(KeyEvent e) {
             // Delete removes the selection, Q edits the single selected text, U clears every
             // selection, and M opens the popup at the last mouse position; T only prints a
             // message.
             System.out.println("xxxxxx");
             if (e.getKeyCode () == KeyEvent.VK_DELETE) effacer_selection();
             if (e.getKeyCode () == KeyEvent.VK_Q) query();
             if (e.getKeyCode () == KeyEvent.VK_U) unselect_all();
             if (e.getKeyCode () == KeyEvent.VK_T) System.out.println("Add text");
             if (e.getKeyCode () == KeyEvent.VK_M) showPopup();
           

         }
    
    
     // Suppression de tous les objets
     public void effacer_tout() {
        // Empties all seven holders. graph_node and graph_decision are emptied by clearing the
        // lists their getters return, while the others use their own effacer_tout.
        System.out.println("Clean de toute la vue");
        graph.effacer_tout();
        graph02.effacer_tout();
        graph03.effacer_tout();
        graph_line.effacer_tout();
        graph_circle.effacer_tout();
        graph_node.getNodes().clear();
        graph_decision.getDecisions().clear();

        split02.myArea.append(" [ INFO ]: Clear area\n");
        repaint();
    }    
     
     
    // Suppression d'un ou de plusieurs objets obj sélectionné
    public void effacer_selection() {
        // Edges are removed before states. Each holder's selection list is fetched once, when its
        // loop starts.
        System.out.println("Effacer selection");
        split02.myArea.append(" [ INFO ]: Delete obj selected ...\n");
        for (EdgeObj e : graph.selectedEdges()) graph.deleteEdge(e);
        for (Node n : graph.selectedNodes())
            graph.deleteNode(n);
        for (Text t : graph02.selectedTexts())
            graph02.deleteText(t);

        for (RectangleObj r : graph03.selectedRects())
            graph03.deleteRect(r);


        for (LineObj l : graph_line.selectedLines())
            graph_line.deleteLine(l);

        for (CircleObj c : graph_circle.selectedcircles())
            graph_circle.deleteCircles(c);

        repaint();
    }

    
    // déselection de tous les objets sélectionnés
    public void unselect_all() {
        // Passes false to each selected object's setUnSelected, the opposite of the true that
        // mousePressed passes to keep a line selected. Covers the five holders that track
        // selection.
        for (Node n : graph.selectedNodes()) n.setUnSelected(false);
        for (EdgeObj e : graph.selectedEdges()) e.setUnSelected(false);
        for (Text t : graph02.selectedTexts()) t.setUnSelected(false);
        for (RectangleObj r : graph03.selectedRects()) r.setUnSelected(false);
        for (LineObj l : graph_line.selectedLines()) l.setUnSelected(false);
        for (CircleObj c : graph_circle.selectedcircles()) c.setUnSelected(false);
         repaint();
    }
    
    
    
    // Ouvrir un fichier
    public void ouvrir_fichier() {
        // Reads the seven holders from one file in the same order sauver_fichier writes them, each
        // loadFrom continuing in the shared reader from where the previous one stopped. A
        // RuntimeException from a loader goes to the log area just like an IOException.
        System.out.println("ouvrir un fichier");

        JFileChooser fileChooser = new JFileChooser();
        int returnValue = fileChooser.showOpenDialog(null);
        // Cancelling or closing the chooser skips loading and leaves the drawing unchanged.
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            try (BufferedReader file = new BufferedReader(
                                        new FileReader(selectedFile.getAbsolutePath()))) {
                // tout est lu avant de remplacer le dessin : un fichier qui échoue en route ne le change pas
                Graph graph_lu = Graph.loadFrom(file);
                Graph02 graph02_lu = Graph02.loadFrom(file);
                Graph03 graph03_lu = Graph03.loadFrom(file);
                Graph_line graph_line_lu = Graph_line.loadFrom(file);
                Graph_circle graph_circle_lu = Graph_circle.loadFrom(file);
                Graph_Node graph_node_lu = Graph_Node.loadFrom(file);
                Graph_Decision graph_decision_lu = Graph_Decision.loadFrom(file);
                graph = graph_lu;
                graph02 = graph02_lu;
                graph03 = graph03_lu;
                graph_line = graph_line_lu;
                graph_circle = graph_circle_lu;
                graph_node = graph_node_lu;
                graph_decision = graph_decision_lu;

                
                split02.myArea.append(" [ INFO ]: Load file ...\n");

                file.close();
                repaint();    
                
                
            } catch (FileNotFoundException ex) {
                    Logger.getLogger(TopPanel08.class.getName()).
                    log(Level.SEVERE, null, ex);
            } catch (IOException | RuntimeException ex) {
                split02.myArea.append(" [ INFO ]: Error loading file: " + ex + "\n");
                Logger.getLogger(TopPanel08.class.getName()).
                log(Level.SEVERE, null, ex);            }
        }        
    }   
    
    
    
    // Sauver un fichier
    public void sauver_fichier() {
        // Writes the seven holders in a fixed order that ouvrir_fichier reads back; writing them
        // in any other order would give each loader the wrong section.
        System.out.println("Sauver un fichier");
        
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int result = fileChooser.showSaveDialog(null);
        // Only an explicit cancel returns here. Other results continue and may produce a null or
        // empty file, which is reported as an invalid name.
        if (result == JFileChooser.CANCEL_OPTION) {
            return;
        }
        // The chosen file is kept in the fileName field after saving.
        fileName = fileChooser.getSelectedFile();
        if (fileName == null || fileName.getName().equals("")) {
            JOptionPane.showMessageDialog(null, "Invalid File Name",
                    " Message", JOptionPane.ERROR_MESSAGE);
        } else {
            PrintWriter file = null;
            try {
                file = new PrintWriter(
                        new FileWriter(fileName.getAbsolutePath()));
                graph.saveTo(file);
                graph02.saveTo(file);
                graph03.saveTo(file);
                graph_line.saveTo(file);
                graph_circle.saveTo(file);
                graph_node.saveTo(file);
                graph_decision.saveTo(file);
                                 
                split02.myArea.append(" [ INFO ]: Save file ...\n");

                file.close();
            } catch (IOException ex) {
                Logger.getLogger(TopPanel08.class.getName()).
                        log(Level.SEVERE, null, ex);
            } finally {
                // Closing a PrintWriter that is already closed has no effect, so the second close
                // covers only the path where an exception was thrown.
                if (file != null) {
                    file.close();
                }
            }
        }        
    }
   
    // fonction nécessaire pour l'impression
    @Override
    public int print(Graphics gg, PageFormat pf, int page) throws PrinterException {
      // Printing yields exactly one page: index 0 draws the whole panel, and any later index ends
      // the job.
      if (page > 0) { /* We have only one page, and 'page' is zero-based */
        return Printable.NO_SUCH_PAGE;
      }
      Graphics2D g2d = (Graphics2D)gg;
      // Moves the origin to the page's printable area, so the panel is drawn inside the margins.
      g2d.translate(pf.getImageableX(), pf.getImageableY());
      // printAll paints the panel and its children into the printer's graphics, at the panel's own
      // size with no scaling.
      printAll(gg);
      return PAGE_EXISTS;
    }
    
    // Imprimer sur l'imprimante
    public void imprimer_fichier() {
        // Sets this panel as the Printable and names the job before showing the dialog.
        PrinterJob printJob = PrinterJob.getPrinterJob();
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();
        dateFormat.format(date);
        printJob.setJobName("Drawing_appli_Printout");
        printJob.setPrintable(this);
        // printDialog returns false when the user cancels, which skips the try block entirely.
        if (printJob.printDialog())
        try {
            printJob.print();
            split02.myArea.append(" [ INFO ]: Send to printer ...\n");
        } catch(PrinterException   pe) {
            split02.myArea.append(" [ INFO ]: Error printing: " +  pe + "\n");
        }
    }
    
    // exporter dans le 'PressePapier' en vue de transfert dans un autre appli, recadré sur le dessin
    public void clipboard() {
        // Renders the panel into an RGB image and finds the bounding box of non-white pixels with
        // four full scans. It crops to that box with up to two pixels of margin and hands the
        // image to the system clipboard through ImageToClip. Each bound starts at -1, meaning not
        // found, and if any stays -1 the whole image is copied.
        int lX = -1,  rX = -1,  tY = -1, bY = -1;
        BufferedImage bi = new BufferedImage(getWidth(), getHeight(),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bi.createGraphics();
        paintComponent(g);
        int h = bi.getHeight() - 1;
        int w = bi.getWidth() - 1;
        // Each scan keeps overwriting its variable. The bottom scan therefore ends at the largest
        // y with ink, and the top scan, running upward, at the smallest; the column scans do the
        // same for right and left. h and w are size minus one, and most of the loops stop before
        // reaching them.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bi.getRGB(x, y) != Color.WHITE.getRGB()) {
                    bY = y;
                }
            }
        }
        for (int y = h; y >= 0; y--) {
            for (int x = 0; x < w; x++) {
                if (bi.getRGB(x, y) != Color.WHITE.getRGB()) {
                    tY = y;
                }
            }
        }
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (bi.getRGB(x, y) != Color.WHITE.getRGB()) {
                    rX = x;
                }
            }
        }
        for (int x = w; x >= 0; x--) {
            for (int y = 0; y < h; y++) {
                if (bi.getRGB(x, y) != Color.WHITE.getRGB()) {
                    lX = x;
                }
            }
        }
        // Width and height add 3 to the ink span and are capped at the image edge. Ink from x 10
        // to 50 in a 400-wide panel gives a width of min(43, 390) = 43.
        if (lX != -1 && rX != -1 && tY != -1 && bY != -1) {
            bi = bi.getSubimage(lX, tY, Math.min((rX - lX) + 3, bi.getWidth() - lX),
                                 Math.min((bY - tY) + 3, bi.getHeight() - tY));
        }
        // The constructor alone places the image on the clipboard; the returned object is not used
        // afterwards.
        ImageToClip imclip = new ImageToClip(bi);
        split02.myArea.append(" [ INFO ]: Clipboard OK : ctrl + v to past on windows\n");
    }

    
    // classe interne pour l'exportation de l'image dans le presse papier
    class BiToClip implements Transferable {

        /**
         * Offers the image in one flavour only. Any other requested flavour is rejected by
         * getTransferData and reported as unsupported.
         */
        private DataFlavor[] myFlavors = {DataFlavor.imageFlavor};
        private BufferedImage image = null;

        public BiToClip(BufferedImage _bi) {
            image = _bi;
        }

        @Override
        public Object getTransferData(DataFlavor flavor)
                throws UnsupportedFlavorException, IOException {
            // The flavour is checked against the DataFlavor.imageFlavor constant, the same object
            // listed in myFlavors.
            if (flavor != DataFlavor.imageFlavor) {
                throw new UnsupportedFlavorException(flavor);
            }
            return image;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return myFlavors;
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            boolean vf = false;
            if (flavor == DataFlavor.imageFlavor) {
                vf = true;
            }
            return vf;
        }
    }
    // classe interne pour l'exportation de l'image dans le presse papier
    class ImageToClip implements ClipboardOwner {
        /**
         * Takes the system clipboard once per instance and registers the instance as owner.
         * lostOwnership is empty, so nothing happens here when other contents replace the image.
         */
        private Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();

        public ImageToClip(BufferedImage bi) {
            BiToClip clipIm = new BiToClip(bi);
            clip.setContents(clipIm, this);
        }
        @Override
        public void lostOwnership(Clipboard clipboard, Transferable contents) { }
    }    
    
    
    // exporter la zone de dessin dans un fichier image
    public void export_image(String extension) {
        // Paints the panel into an RGB image of its current size and writes it with ImageIO under
        // the given format name, such as png, to a fixed file whose name ends in that extension.
        BufferedImage image = new BufferedImage(getWidth(),
                                                getHeight(),
                                                BufferedImage.TYPE_INT_RGB);
        // Uses paint rather than paintComponent, so the border and any child components are
        // included in the image.
        paint(image.getGraphics());
        try {
           // ImageIO.write returns false without throwing when no writer exists for the format
           // name. In that case the success message is still appended, and only I/O failures reach
           // the error message.
           ImageIO.write(image,extension,new File("d:/zzz." + extension));
           split02.myArea.append(" [ INFO ]: Create image ...\n");

        } catch (IOException ie) {
           split02.myArea.append(" [ INFO ]: Error creating image: " + ie + "\n");
        }
    }   
}
