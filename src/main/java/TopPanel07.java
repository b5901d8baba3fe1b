/*
 * An interactive drawing panel for a state diagram that also holds free texts, rectangles, lines
 * and circles, each kept in its own store (graph, graph02, graph03, graph_line, graph_circle). A
 * mouse press hit-tests every store, then either toggles and starts dragging the object under the
 * pointer, grabs a resize or move handle, or starts a new shape, according to the action string
 * returned by split02.return_action_selected(). Drag events move the grabbed objects or track the
 * shape's end point, and the release event commits new shapes, links nodes and clears the drag
 * state. A second press within 350 ms of the first counts as a double click and creates a state on
 * empty space. Keys, a context menu and file, print, clipboard and image commands work on the same
 * stores, and save and load must keep the same store order.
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

/**
 * The panel is its own mouse, motion and key listener and its own Printable, so every handler
 * below reads and writes the shared selection, drag and handle fields declared here.
 */
public class TopPanel07 extends JPanel implements MouseListener, MouseMotionListener,  KeyListener,  Printable {
private Toolbar myToolbar;
/**
 * graph holds the states (Node) and transitions (EdgeObj); the constructor fills it from
 * Graph.example(), and ouvrir_fichier replaces it and the other four stores with freshly loaded
 * ones.
 */
private Graph graph;
private Graph02 graph02;
private Graph03 graph03;
private Graph_line graph_line;
private Graph_circle graph_circle;


/**
 * These are the hit-test results of the latest mousePressed, one per store; each is null when
 * nothing of that kind lies under the pointer.
 */
Node node_selection = null;
Text text_selection = null;
EdgeObj edge_selection = null;
RectangleObj rectangle_selection = null;
LineObj line_selection = null;
CircleObj circle_selection = null;

/**
 * This tag is set by mousePressed to "NODE", "EDGE", "TEXT", "RECTANGLE", "LINE" or "CIRCLE", and
 * mouseDragged compares it to pick what moves; the release does not reset it, so dragging_mode is
 * what stops further moves.
 */
String selection_obj = "";
/**
 * This flag is true from a press that grabbed an object until the next release; mouseDragged moves
 * nothing while it is false.
 */
boolean dragging_mode = false;

/**
 * The dialog opened by query to edit the one selected text; the modal call blocks until the user
 * closes it.
 */
TextDialog dialog;
JPopupMenu popupMenu;

/**
 * These are the nodes that were selected when the context menu was last built; the "Delete
 * Loopback Transition" and "Delete Reset state" actions work on its first element.
 */
ArrayList<Node> selected = new ArrayList<Node>();

/**
 * This holds the last mouse-move event, which sets where the context menu appears; it stays null
 * until the pointer has moved over the panel.
 */
MouseEvent save_evt;

private ClasseTransfert trans = new ClasseTransfert();




/**
 * The text last typed in the "New Free Text" dialog of the context menu.
 */
String saisie ="";
/**
 * The file most recently picked in the save dialog.
 */
private File fileName; 
private JFrame frame;






/**
 * The objects grabbed by the current press. Release clears dragNode, dragRectangle and dragCircle;
 * the others keep their last value until another press overwrites them.
 */
private Node dragNode;
private EdgeObj dragEdge;
private Text   dragText;
private RectangleObj dragRectangle;
private LineObj dragLine;
private CircleObj dragCircle;
/**
 * The pointer position at the previous press or node or edge drag event; node and edge drags move
 * their objects by the difference from it and then store the new position.
 */
private Point2D dragPoint;


/**
 * These are the corners of the rectangle, line or circle being drawn with a toolbar tool:
 * StartPoint comes from the press, and EndPoint is updated while dragging and on release.
 */
private Point2D StartPoint,EndPoint;
/**
 * These are set by a press in the matching toolbar mode and cleared once the release has added the
 * new shape, so a drag only reshapes a preview while its flag is up.
 */
private boolean drag_rectangle = false;
private boolean drag_line = false;
private boolean drag_circle = false;

volatile boolean isAlreadyOneClick;        // détection du double click (remis à faux par le timer)
private Timer click_timer;                  // le timer du dernier premier clic


   /**
    * The rectangle under construction. It is created at the press, its second corner follows the
    * pointer during the drag, and on release it is normalised to a top-left corner, added to
    * graph03 and set back to null.
    */
   RectangleObj currentShapeObject;



/**
 * For rectangles and circles this is the pointer minus the top-left corner at press time, so the
 * shape keeps its grip point while moving. For a line grabbed at its middle it is the absolute
 * distance from the first end point to the midpoint.
 */
private int offsetx,offsety;

/**
 * This flag is raised when a press lands in the 12-pixel square around a rectangle's first corner
 * (index 1) or its opposite corner (index 3); both corners are recorded, and the chosen one
 * follows the pointer while dragging.
 */
private boolean rectangle_current_point_anchar = false;
private int rectangle_current_point_anchar_selected;
private Point rectangle_P1_points_anchar;

private Point rectangle_P3_points_anchar;



/**
 * This is the same handle tracking for lines: index 1 is the first end point and index 2 the
 * second, and both points are recorded at press time.
 */
private boolean line_current_point_anchar = false;
private int line_current_point_anchar_selected;
private Point line_P1_points_anchar;
private Point line_P2_points_anchar;


/**
 * This is the handle tracking for circles; the handles are the top-left corner (index 1) and the
 * bottom-right corner (index 3) of the square bounding box whose side is the diameter.
 */
private boolean circle_current_point_anchar = false;
private int circle_current_point_anchar_selected;
private Point circle_P1_points_anchar;
private Point circle_P3_points_anchar;


/**
 * This value, from 1 to 4, is chosen when a line is grabbed at its middle and tells mouseDragged
 * on which side of the pointer each end point goes.
 */
int line_orientation;


private int rect_x,rect_y,rect_width,rect_height;


/**
 * Set to true once a circle drawn with the circle tool has been added to graph_circle.
 */
boolean circle_refresh = false;


/**
 * The constructor builds the toolbar and four empty stores and loads the sample graph. It then
 * writes a start message and a timestamp to split02's message area and registers the panel for its
 * own mouse, motion and key events.
 */
public TopPanel07()  {
   super();
   myToolbar = new Toolbar();

   graph02 = new Graph02();
   graph03 = new Graph03();
   graph_line = new Graph_line();
   graph_circle = new Graph_circle();



   split02.myArea.setText(" [ INFO ]: Init GUI : OK : revision  TopPanel07 \n");

   //Date
   DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
   Date date = new Date();
   dateFormat.format(date);
   split02.myArea.append(" " + dateFormat.format(date)+"\n");
   split02.myArea.setBackground(Color.yellow);

   // Mouse listeners: On ecoute les evenements de la SOURIS
   addMouseListener(this);
   addMouseMotionListener(this);
   // Key events only reach a focusable component; mouseClicked and mouseReleased also call
   // requestFocus so that keyReleased keeps getting keys after the user clicks the drawing.
   this.setFocusable(true);
   // Clavier listeners: on ecoute les evenements du CLAVIER
   addKeyListener(this);

   setBackground(Color.white);

   graph = Graph.example();
}




//Context Menu
void create_popup_menu( MouseEvent e){
      // A new menu is built on every call, and this local variable hides the popupMenu field; the
      // items offered depend on the current node selection.
      JPopupMenu popupMenu = new JPopupMenu();
      ArrayList<Node> liste_node = null;
      ArrayList<String> liste_node_available = new ArrayList<String>();
      // The selection is re-read into the shared field here, so the delete actions below act on
      // the nodes that were selected when the menu opened.
      selected = graph.selectedNodes();
      
      boolean menu_extension = false;

      // The event's coordinates are captured for "New Free Text", which places the new text where
      // the menu was requested.
      int xmouse = e.getX();
      int ymouse = e.getY();
      
      
    // One listener for all menu items, dispatching on the item text
         ActionListener menuListener = new ActionListener() 
        {
            // A single listener serves every item and decides the action from the item's text. A
            // text that matches an existing state label creates a transition from the one selected
            // state to that state, unless graph.GetEdgeExists reports one already.
            public void actionPerformed(ActionEvent e) {
               JMenuItem source =  (JMenuItem)e.getSource();  
                String input = source.getText();
                  System.out.println(input);
                System.out.println("Popup menu item [" + e.getActionCommand() +  "] was pressed.");
                
                if( checkStateName(input) == true ){
                   String state_start_name = graph.find_selected();
                   String state_end_name= input;
                   
                   // Creation des objets STATES a partir du nom
                   Node state_start_obj = graph.nodeNamed(state_start_name);
                   Node state_end_obj = graph.nodeNamed(state_end_name);
                    
                  System.out.println("Creation de la transistion entre les states ...");
                  
                   
                   //1: check si lan connexion existe deja
                   //2: ajout de la nouvelle edge
                   if(graph.GetEdgeExists( state_start_obj,state_end_obj) == true)  {
                    System.out.println("existe deja !!!!!!");
                    JOptionPane.showMessageDialog(null, "Cette transistion existe d\u00e8j\u00e0 !.", "Attention", JOptionPane.ERROR_MESSAGE);
                   }
                   else /* non */ {
                      // The new edge runs from the selected state (found by graph.find_selected)
                      // to the state named in the submenu item.
                      graph.addEdge(state_start_obj,state_end_obj);
                       repaint();
                   }
                }
                
                // This acts on the first node of the selection captured when the menu was built;
                // the menu only shows this item when that node has a loopback.
                if( input == "Delete Loopback Transition"){
                   
                   selected.get(0).Set_loopback_status(false);
                    System.out.println("remove loopback");
                    repaint();
               }
               if( input == "New Loopback Transition"){
                   
                   // The "New" actions re-read the selection into a local list and only act when
                   // exactly one node is selected, whereas the "Delete" actions use the shared
                   // field.
                   ArrayList<Node> selected = new ArrayList<Node>();
                   selected = graph.selectedNodes();
                   if(selected.size() == 1){
                   selected.get(0).Set_loopback_status(true);
                   repaint();
                   }
               }
                
                
               if( input == "Delete Reset state"){
                   
                  selected.get(0).Set_reset_status(false);
                   System.out.println("remove delete");
                   repaint();
               }
               if( input == "Reset state"){
                   System.out.println("Add delete");
                   ArrayList<Node> selected = new ArrayList<Node>();
                   selected = graph.selectedNodes();
                   if(selected.size() == 1){
                   selected.get(0).Set_reset_status(true);
                   repaint();
                   }
               }
               // This appends the object count of each of the five stores to the message area,
               // without changing anything.
               if( input == "Infos"){
                   
                 split02.myArea.append(" [ INFO ]: Obj listing \n");
                   ArrayList<Node> list_nodes = new ArrayList<Node>();
                   list_nodes = graph.getNodes();
                   split02.myArea.append(" Nb states : " + list_nodes.size()  + "\n");
                   ArrayList<EdgeObj> list_edges = new ArrayList<EdgeObj>();
                   list_edges = graph.getEdges();
                   split02.myArea.append(" Nb edges : " + list_edges.size() + "\n");
                    ArrayList<Text> list_texts = new ArrayList<Text>();
                   list_texts = graph02.getTexts();
                   split02.myArea.append(" Nb texts : " + list_texts.size() + "\n");
                   ArrayList<RectangleObj> list_rects = new ArrayList<RectangleObj>();
                   list_rects = graph03.getRects();
                   split02.myArea.append(" Nb rects : " + list_rects.size() + "\n");
                   
                   ArrayList<LineObj> list_lines = new ArrayList<LineObj>();
                   list_lines = graph_line.getLines();
                   split02.myArea.append(" Nb lines : " + list_lines.size() + "\n");
                   
                   
                   ArrayList<CircleObj> list_circles = new ArrayList<CircleObj>();
                   list_circles = graph_circle.getCircles();
                   split02.myArea.append(" Nb circles : " + list_circles.size() + "\n");
                   
                   repaint();
               }
                
               // The modal dialog blocks until it is closed, and the text is then added at the
               // menu position as entered, including when it is empty.
               if( input == "New Free Text"){
                    TextDialog dialog = new TextDialog();
                    dialog.setModal(true);
                    dialog.setVisible(true);
                    // Recuperation
                    saisie = dialog.getText();

                    System.out.println(saisie);


                  // The text is placed at (xmouse, ymouse), the position of the event that opened
                  // the menu.
                  Text newText = new Text(saisie, xmouse,ymouse,Color.black);
                  graph02.addText(newText);            
                  repaint();
               }
                
             }
         };
         
         
         
         
         
      // The transition submenu is only offered for exactly one selected node, and it lists every
      // other state label. For example, with states A, B and C and B selected, it lists A and C;
      // with a single state in the graph, the list is empty and no submenu appears.
      if( selected.size() == 1){
         //Recuperation du node selectionne
                String current_selected_state = graph.find_selected();
                System.out.println(current_selected_state);
                
   
                liste_node = graph.getNodes();
                    for (int i = 0; i < liste_node.size(); i++) {
                    String tempName = graph.getNodes().get(i).getLabel();
                   
                       if( tempName.equals(current_selected_state) == false){
                    liste_node_available.add(tempName);
                       }   
                     }
                //Masque de menu sur state en cour

                    if( liste_node_available.size() >= 1 ){
                        // A submenu is only added when at least one other state exists to link to.
                        menu_extension = true;
                    }
         }
         
     // Each available state becomes one item, all of them wired to the shared listener, which
     // recognises the label through checkStateName.
     if(menu_extension == true){
          JMenuItem states = new JMenu("New State Transition to ...");
          popupMenu.add(states);
          
          for (int i = 0; i < liste_node_available.size(); i++) {
                    
                 
                 JMenuItem item1 = new JMenuItem(liste_node_available.get(i));
                 item1.addActionListener(menuListener);
                 states.add(item1);
                    
                }
         }
     // The loopback item acts as a toggle on the first selected node: "Delete" appears when the
     // node has a loopback, "New" when it has none.
     if( selected.size() != 0){
           if(selected.get(0).Get_loopback_status() == true){ 
              JMenuItem menuItem = new JMenuItem("Delete Loopback Transition");
               menuItem.setMnemonic(KeyEvent.VK_L);
               menuItem.addActionListener(menuListener);
               popupMenu.add(menuItem);
           }
           else{
              JMenuItem menuItem = new JMenuItem("New Loopback Transition");
               menuItem.setMnemonic(KeyEvent.VK_L);
               menuItem.addActionListener(menuListener);
               popupMenu.add(menuItem);  
           }
     }

     //Gestion du Reset
      if( selected.size() != 0){
           // The reset item is the same kind of toggle, driven by the first selected node's reset
           // status.
           if(selected.get(0).Get_reset_status() == true){ 
              JMenuItem menuItem = new JMenuItem("Delete Reset state");
               menuItem.setMnemonic(KeyEvent.VK_L);
               menuItem.addActionListener(menuListener);
               popupMenu.add(menuItem);
           }
           else{
              JMenuItem menuItem = new JMenuItem("Reset state");
               menuItem.setMnemonic(KeyEvent.VK_L);
               menuItem.addActionListener(menuListener);
               popupMenu.add(menuItem);  
           }
     }

     
     
     
     
     
     
     //Menu Text Free
      JMenuItem menuItem = new JMenuItem("New Free Text");
      // "New Free Text" and "Infos" are added whatever the selection.
      menuItem.setMnemonic(KeyEvent.VK_F);
      menuItem.addActionListener(menuListener);
      popupMenu.add(menuItem);

    //Menu Infos
      menuItem = new JMenuItem("Infos");
      menuItem.setMnemonic(KeyEvent.VK_F);
      menuItem.addActionListener(menuListener);
      popupMenu.add(menuItem);

    
    // The menu is drawn at the last mouse-move position; when it is reached through showPopup, e
    // and save_evt are the same event.
    popupMenu.show(e.getComponent(), save_evt.getX(), save_evt.getY());
    
}
void showPopup() { if (save_evt != null) create_popup_menu(save_evt); }   // la souris n'est pas encore passée sur la zone : pas de position



 /**
  * This returns true when some node label equals input exactly, case-sensitively; it tells
  * state-name items apart from the fixed menu items.
  */
 private boolean checkStateName(String input){
             // Verification du present
             ArrayList<Node> node_obj = graph.getNodes();
           
             for (int j = 0; j < node_obj.size(); j++) {
                if( node_obj.get(j).getLabel().equals(input)){
                        return true;
                     }
                    }
        return false;
          }
 
@Override
 public void paintComponent(Graphics graphics) {
      throw new Error("Unresolved compilation problems: \n\tThe method new_draw(Graphics2D, boolean) in the type Graph is not applicable for the arguments (Graphics2D)\n\tThe method draw_loopback(Graphics2D) in the type LoopbackObj is not applicable for the arguments (Graphics2D, int, int, int, int)\n");
}





  /**
   * This draws a line from (x0, y0) to (x1, y1) and a two-stroke head at (x1, y1). angle points
   * from the tip back toward the tail, and the barbs lie headAngle degrees on either side of it.
   * For example, (0,0) to (100,0) with length 10 and angle 30 gives the barbs (92,-5) and (92,5),
   * because the int cast truncates -8.66 to -8.
   */
  public void drawArrow(Graphics g, int x0, int y0, int x1, int y1, int headLength, int headAngle) {
  double offs = headAngle * Math.PI / 180.0;
  double angle = Math.atan2(y0 - y1, x0 - x1);
  int[] xs = {x1 + (int) (headLength * Math.cos(angle + offs)), x1, x1 + (int) (headLength * Math.cos(angle - offs))};
  int[] ys = {y1 + (int) (headLength * Math.sin(angle + offs)), y1, y1 + (int) (headLength * Math.sin(angle - offs))};
  g.drawLine(x0, y0, x1, y1);
  g.drawPolyline(xs, ys, 3);
 }

 
/**
 * A click updates split02's click counter and takes keyboard focus, so the key shortcuts work
 * after clicking.
 */
public void mouseClicked(MouseEvent e) { 
    split02.mouse_compter_click();
    requestFocus();
    repaint();
    }

  // When the mouse enters the area of the GUI.

public void mouseEntered(MouseEvent e) {
    split02.mouse_inside();
    }

  // When the mouse leaves the area of the GUI.

  /**
   * On pourra remonter une information sur le status de la souris par exemple
   */
public void mouseExited(MouseEvent e) {
    split02.mouse_exit_panel();
    }

  // When the mouse button is pressed down.


public void mousePressed(MouseEvent e) {
    
    // The toolbar action is read once per press and decides below whether a rectangle, text, line
    // or circle is started.
    String val_toolbar = split02.return_action_selected();
           // Every store is hit-tested at the press point; more than one result can be non-null
           // when objects overlap.
           node_selection = graph.nodeAt(e.getX(), e.getY());
           edge_selection = graph.New_edgeAt(e.getX(),e.getY());
           text_selection = graph02.textAt(e.getX(),e.getY());
           rectangle_selection = graph03.rectangleAt(e.getX(),e.getY());
           
           // getClickedLine also toggles the selection of the line it hits and assigns
           // line_selection itself.
           line_selection = getClickedLine(e.getX(),e.getY());
           circle_selection = graph_circle.new_CircleAt(e.getX(),e.getY());


           //Gestion node selection
           
           ArrayList<Node> selected_nodes = new ArrayList<Node>();
           selected_nodes = graph.selectedNodes();
           
           ArrayList<EdgeObj> selected_edges = new ArrayList<EdgeObj>();
           selected_edges = graph.selectedEdges();
           
           ArrayList<Text> selected_texts = new ArrayList<Text>();
           selected_texts = graph02.selectedTexts();
           
           ArrayList<RectangleObj> selected_rects = new ArrayList<RectangleObj>();
           selected_rects = graph03.selectedRects();

           int total_selected_obj = selected_nodes.size() + selected_edges.size() + selected_texts.size() + selected_rects.size();
           
           
           //Gestion doubleclick creation node
            //RAZ isAlreadyOneClick apres detection de doubleclic
            if (isAlreadyOneClick) {
                // This is the second press within the 350 ms window. A state is only created when
                // no node, edge, text or rectangle lies under the pointer. No selection is toggled
                // and no shape is started on this press.
                System.out.println("double click");
                //executer le code pour le double clic
                //dans cette methode
                if( node_selection == null && edge_selection == null && text_selection == null && rectangle_selection == null ){
                     //creation de node
                        
                     System.out.println("Node creation");
                     // saisir_state asks for the name and adds the node at this point, unless the
                     // name is empty, cancelled or already in use.
                     saisir_state(new Point2D.Double(e.getX(),e.getY()));
                
                     }
                
                // Clearing the flag makes a third quick press start a new click pair instead of
                // counting as another double click.
                isAlreadyOneClick = false; 
                click_timer.cancel();       // le timer du premier clic ne remettra pas à faux un clic suivant
                
            }
            else {
                  
                    // Changement de status
                    isAlreadyOneClick = true;  
                    
                    //************** Ancar Selection Points Origine Line  ***************
                    Point p = e.getPoint();

                    
                    // The line handles are 12-pixel squares centred on each end point and on the
                    // midpoint. The end squares only record the handle for mouseDragged, while the
                    // middle square sets the line up to be moved whole.
                    if( line_selection != null){
                    int x1 = line_selection.getX1();
                    int y1 = line_selection.getY1();
                    int x2 = line_selection.getX2();
                    int y2 = line_selection.getY2();
                    

                    //Creatation ancar au point 1                 
                      System.out.println("TRACE");
                      
                    // SIZE / 2 is integer division, so each square spans 6 pixels on every side of
                    // its centre.
                    final int SIZE = 12;
                      
                      Rectangle2D P1_area = new Rectangle2D.Double(x1 - SIZE / 2,y1 - SIZE / 2,SIZE,SIZE);
                      Rectangle2D P2_area = new Rectangle2D.Double(x2 - SIZE / 2,y2 - SIZE / 2,SIZE,SIZE);
                      
                      
                        // The midpoint uses integer division, so (0,0) to (5,5) gives (2,2).
                        final int xmid = ((x1 + x2) / 2 );
                        final int ymid = ((y1 + y2) / 2);

                        Rectangle2D Pmiddle_area = new Rectangle2D.Double(xmid - SIZE / 2,ymid - SIZE / 2,SIZE,SIZE);

                      if ( P1_area.contains(p)){
                      
                      line_P1_points_anchar =new Point(x1,y1); line_P2_points_anchar =new Point(x2,y2);

                      System.out.println("P1_area");

                      line_current_point_anchar = true;
                      line_current_point_anchar_selected = 1;//selected 1st point - debut
                      }                      
                      if ( P2_area.contains(p)){
                      line_P1_points_anchar =new Point(x1,y1); line_P2_points_anchar =new Point(x2,y2);

                      System.out.println("P2_area");

                      line_current_point_anchar = true;
                      line_current_point_anchar_selected = 2;//selected 2nd point - fin
                      }
                      

                        // The orientation records where each end point lies relative to the
                        // midpoint. For example, (10,50) to (30,10) has its midpoint at (20,30),
                        // which gives orientation 1 with offsetx 10 and offsety 20. A vertical or
                        // horizontal line matches none of the four tests and keeps the previous
                        // line_orientation.
                        if ( Pmiddle_area.contains(p)){ 

                        if(( x1 < xmid ) & ( x2 > xmid) & (y1 > y2 ) )
                        {
                            System.out.println("Orient 1");
                            line_orientation= 1;
                        }

                        if(( x1 > xmid ) & ( x2 < xmid) & (y1 < y2 ) )
                        {
                            System.out.println("Orient 2");
                            line_orientation= 2;
                        }

                        if(( x2 < xmid ) & ( x1 > xmid) & (y1 > y2 ) )
                        {
                            System.out.println("Orient 3");
                            line_orientation= 3;
                        }

                        if(( x1 < xmid ) & ( x2 > xmid) & (y1 < y2 ) )
                        {
                            System.out.println("Orient 4");
                            line_orientation= 4;
                        }
                        
                        
                         // These half-extents are later added to and subtracted from the pointer,
                         // so the line stays centred on the cursor while it moves.
                         offsetx =   Math.abs(x1 - xmid );     
                        offsety = Math.abs(y1 - ymid); 

                        line_selection.setUnSelected(true);    // getClickedLine l'a déjà basculée : elle reste sélectionnée
                        dragging_mode = true;
                        dragLine= line_selection;
                  selection_obj = "LINE";
                     System.out.println("Press Drag line"); 

                     
                    }   
             
                    }// Fin Line
                    
                    
                    //*********** Ancar Selection Points RECTANGLE ************
                    if( rectangle_selection != null){
                    // The rectangle handles are 12-pixel squares at the first corner (x1, y1) and
                    // the opposite corner (x1+w, y1+h).
                    int x = rectangle_selection.x1;
                    int y = rectangle_selection.y1;
                    int w = rectangle_selection.getWidth();
                    int h = rectangle_selection.getHeight();
                    

                    //Creatation ancar au point 1                 
                    final int SIZE = 12;
                    
                    Rectangle2D P1_area = new Rectangle2D.Double(x - SIZE / 2,y - SIZE / 2,SIZE,SIZE);
                    Rectangle2D P3_area = new Rectangle2D.Double(x+w - SIZE / 2,y+h - SIZE / 2,SIZE,SIZE);
                    
                      
                      if ( P1_area.contains(p)){
                      
                      rectangle_P1_points_anchar =new Point(x,y); rectangle_P3_points_anchar =new Point(x+w,y+h);

                      System.out.println("P1_area");

                      rectangle_current_point_anchar = true;
                      rectangle_current_point_anchar_selected = 1;//selected 1st point - debut
                      }    
                      
                      if ( P3_area.contains(p)){
                      rectangle_P1_points_anchar =new Point(x,y); rectangle_P3_points_anchar =new Point(x+w,y+h);

                      System.out.println("P3_area");

                      rectangle_current_point_anchar = true;
                      rectangle_current_point_anchar_selected = 3;//selected 3rd point - fin
                      }
                    
                     
                     
             
                    }// Fin Rectangle
                    
                    
                    // ******* Selection d'un node *******
                   if( node_selection != null && edge_selection == null && text_selection == null && rectangle_selection == null ){
                      // A node is only grabbed when the press hit no edge, text or rectangle.
                      // Because this toggles, pressing an already selected node deselects it, and
                      // mouseDragged's isSelected check then keeps it from moving.
                      System.out.println("Node selection");
                      
                      selection_obj = "NODE";
                      node_selection.toggleSelected();
                      dragNode = node_selection;
                      dragging_mode = true;
                   }

                   // ******* Selection d'un edge *******
                   if( node_selection == null && edge_selection != null && text_selection == null && rectangle_selection == null ){
                      // An edge is grabbed under the same exclusive test; dragging it moves both
                      // of its end nodes.
                      System.out.println("Edge selection");
                      selection_obj = "EDGE";
                      edge_selection.toggleSelected();
                      dragEdge = edge_selection;
                      dragging_mode = true;
                       
                   }

                   // ******* Selection d'un text *******
                   if( node_selection == null && edge_selection == null && text_selection != null && rectangle_selection == null ){
                      // A text is only grabbed when nothing else was hit, and its position then
                      // follows the pointer directly.
                      System.out.println("TEXT selection");
                      selection_obj = "TEXT";

                      text_selection.toggleSelected();
                      dragText = text_selection;
                      dragging_mode = true;
                   }
                   
                   // ******* Selection d'un RECTANGLE *******
                   if( node_selection == null && edge_selection == null && text_selection == null && rectangle_selection != null ){
                      // A rectangle is only grabbed when nothing else was hit; the offset is kept
                      // so that dragging does not jump the corner to the cursor.
                      System.out.println("Rectangle selection");
                      selection_obj = "RECTANGLE";

                      rectangle_selection.toggleSelected();
                      dragRectangle = rectangle_selection;
                      dragging_mode = true;
                      // For example, a press at (120,80) on a rectangle whose corner is at
                      // (100,50) gives the offset (20,30), so dragging to (200,200) puts the
                      // corner at (180,170).
                      offsetx = e.getX() - dragRectangle.getX1();
                      offsety = e.getY() - dragRectangle.getY1();

                      System.out.println(" -----  " + e.getX() +"  " +e.getY()+"  "+offsetx +"  "+offsety +"  "+dragRectangle.getX1() + " " + dragRectangle.getY1() + 
                              " " + dragRectangle.getX2() + " " + dragRectangle.getY2() + 
                              " " +  dragRectangle.getWidth() + " " + dragRectangle.getHeight() );
                       
                   }


                   // ******* Selection d'un CIRCLE *******
                   if( circle_selection!= null){
                      // The circle test does not exclude the other kinds, and it runs after them,
                      // so a circle hit replaces whatever selection_obj was set above and the
                      // circle is the object that moves.
                      System.out.println(" youpi  ");
                      selection_obj = "CIRCLE";

                      circle_selection.toggleSelected();
                      dragCircle = circle_selection;
                      dragging_mode = true;
                       offsetx = e.getX() - dragCircle.getX1();
                      offsety = e.getY() - dragCircle.getY1();
                       

                      // The handles sit on the corners of the square bounding box: (x1, y1) and
                      // (x1+d, y1+d), where d is the diameter.
                      int x = circle_selection.getX1();
                      int y = circle_selection.getY1();
                      int w = circle_selection.get_diametre();
                      int h = w;
                    

                    //Creatation ancar au point 1                 
                    final int SIZE = 12;
                    
                    Rectangle2D P1_area = new Rectangle2D.Double(x - SIZE / 2,y - SIZE / 2,SIZE,SIZE);
                    Rectangle2D P3_area = new Rectangle2D.Double(x+w - SIZE / 2,y+h - SIZE / 2,SIZE,SIZE);
                    
                      
                      if ( P1_area.contains(p)){
                      
                      circle_P1_points_anchar =new Point(x,y); circle_P3_points_anchar =new Point(x+w,y+h);

                      System.out.println("P1_area");

                      circle_current_point_anchar = true;
                      circle_current_point_anchar_selected = 1;//selected 1st point - debut
                      }    
                      
                      if ( P3_area.contains(p)){
                      circle_P1_points_anchar =new Point(x,y); circle_P3_points_anchar =new Point(x+w,y+h);

                      System.out.println("P3_area");

                      circle_current_point_anchar = true;
                      circle_current_point_anchar_selected = 3;//selected 3rd point - fin
                      }
                       
                   }// Fin circle
                   
                   
                    // In rectangle mode, a zero-size rectangle is created at the press point;
                    // EndPoint starts as the same object as StartPoint until the first drag
                    // replaces it.
                    if( val_toolbar == "RECTANGLE"){
                    
                    drag_rectangle = true;                                                                   
                    
                    StartPoint = new Point2D.Double(e.getX(),e.getY());
                    EndPoint = StartPoint;
		    currentShapeObject =  new RectangleObj((int)StartPoint.getX(),(int)StartPoint.getY(),(int)StartPoint.getX(),(int)StartPoint.getY(),Color.BLUE);
                
                    
                   }
                   
                   
                   if( val_toolbar == "TEXT"){
                   
                  
                    // In text mode, the text is taken from split02.transfert_get(); an empty
                    // string is refused with a message and nothing is placed.
                    if( split02.transfert_get().length() == 0 ){
                        JOptionPane.showMessageDialog(null, "Le champ est vide !", "Attention", JOptionPane.ERROR_MESSAGE);
                    }
                    else {

                    System.out.println(" -----  " + split02.transfert_get());

                    // The text goes at the press point, and the toolbar action is then stopped, so
                    // each text needs a new tool selection.
                    Text text_obj = new Text(split02.transfert_get(), e.getX(), e.getY(),Color.black);

                    graph02.addText(text_obj);
                    split02.stop_action_selected();
                    
                    }

                   }


                   // Only the start point is recorded here; the end point comes from the drag and
                   // from the release.
                   if( val_toolbar == "LINE"){
                   
                    System.out.println(" -----  Draw line");
                    drag_line = true;
                    StartPoint = new Point2D.Double(e.getX(),e.getY());

                   }
                   
                    if( val_toolbar == "CIRCLE"){
                   
                    System.out.println(" -----  Draw Circle");
                    drag_circle = true;
                     StartPoint = new Point2D.Double(e.getX(),e.getY());
                    EndPoint = StartPoint;
                   }



                    
                    
                    // Each first press starts a fresh daemon timer; after 350 ms its task clears
                    // isAlreadyOneClick and cancels its own timer thread, so a later press counts
                    // as a new first click.
                    Timer t = new Timer("doubleclickTimer", true);
                    click_timer = t;
                    t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isAlreadyOneClick = false;
                        t.cancel();     // fin du thread du timer
                    }
                    }, 350);

            }
            
            
            
            // This is set on both single and double presses, so the first drag delta is measured
            // from the press point.
            dragPoint = new Point2D.Double(e.getX(), e.getY());
            
   }


  // When the mouse button is released.

public void mouseReleased(MouseEvent e) {
      //Debut de traitement du drag d'un objet

    
      // on cherche si la position de la souris est sur un objet
         Node  aNode = graph.nodeAt(e.getX(), e.getY());
         
         // Releasing a node drag over a different node adds an edge from the dragged node to that
         // node.
         if (dragNode != null && aNode != null && aNode != dragNode) {
            //Gestion position edge
            
            graph.addEdge(dragNode, aNode);

            
         }

            // The action is read again, because it may have changed since the press.
            String val = split02.return_action_selected();

            // The four cases below turn the dragged corners into a top-left corner plus width and
            // height.
            if(  val == "RECTANGLE" && drag_rectangle){

                    // For a drag down and right, the press and drag corners already give the
                    // top-left corner, so nothing is rewritten. When the start and end share an x
                    // or a y, none of the four cases applies and the corners stay as dragged.
                    if( StartPoint.getX() < EndPoint.getX() && StartPoint.getY() < EndPoint.getY()){
                        
                        //Quandrant 4

                         System.out.println(" --Q4--  ");

                    }
                    
                    // For a drag up and right, the top-left corner is (start x, end y). For
                    // example, from (10,100) to (60,40): w=50, h=60, corner (10,40) and opposite
                    // corner (60,100).
                    if( StartPoint.getX() < EndPoint.getX() && StartPoint.getY() > EndPoint.getY()){
                        
                        
int w = (int) Math.abs(StartPoint.getX()-EndPoint.getX());                        
                        int h = (int) Math.abs(StartPoint.getY() - EndPoint.getY());
                        
                        int p1x = (int)StartPoint.getX();
                        int p1y = (int)EndPoint.getY();
                        
                        int p2x = p1x + w;
                        int p2y = p1y+h;



                            currentShapeObject.setX1(p1x);

                            currentShapeObject.setY1(p1y);

                            currentShapeObject.setX2(p2x);

                            currentShapeObject.setY2(p2y);

                            currentShapeObject.setWidth(w);
                            currentShapeObject.setHeight(h);
                            
                        System.out.println(" --Q1--  ");

                    }
                    
                    // For a drag up and left, the end point is the top-left corner.
                    if( StartPoint.getX() > EndPoint.getX() && StartPoint.getY() > EndPoint.getY()){
                        
                       int w = (int) Math.abs(StartPoint.getX()-EndPoint.getX());
                        int h = (int) Math.abs(StartPoint.getY()-EndPoint.getY());
                        
                        int p1x = (int)EndPoint.getX();
                        int p1y = (int)EndPoint.getY();
                        
                        int p2x = p1x + w;
                        int p2y = p1y+h;



                            currentShapeObject.setX1(p1x);

                            currentShapeObject.setY1(p1y);

                            currentShapeObject.setX2(p2x);

                            currentShapeObject.setY2(p2y);

                            currentShapeObject.setWidth(w);
                            
                            currentShapeObject.setHeight(h);
                            
                        System.out.println(" --Q2--  ");

                    }

                    // For a drag down and left, the top-left corner is (end x, start y).
                    if( StartPoint.getX() > EndPoint.getX() && StartPoint.getY() < EndPoint.getY()){
                        
                        int w = (int) Math.abs(StartPoint.getX()-EndPoint.getX());
                        int h = (int) Math.abs(StartPoint.getY()-EndPoint.getY());
                        
                        int p1x = (int)EndPoint.getX();
                        int p1y = (int)StartPoint.getY();
                        
                        int p2x = p1x + w;
                        int p2y = p1y+h;



                            currentShapeObject.setX1(p1x);

                            currentShapeObject.setY1(p1y);

                            currentShapeObject.setX2(p2x);

                            currentShapeObject.setY2(p2y);

                            currentShapeObject.setWidth(w);
                            
                            currentShapeObject.setHeight(h);
                            
                        System.out.println(" --Q3--  ");

                    }

                    
                    // The finished rectangle is stored, and the construction state is reset so
                    // that the next press in rectangle mode starts again.
                    graph03.addRect(currentShapeObject);

                    drag_rectangle = false;
                   currentShapeObject = null;

                   split02.stop_action_selected();
            }

            // The line is built from the press point and the release point, so the end point does
            // not depend on drag events having arrived.
            if( val == "LINE" && drag_line){
                      EndPoint = new Point2D.Double(e.getX(),e.getY()); 
                    graph_line.addLines(new LineObj((int)StartPoint.getX(),(int)StartPoint.getY(),(int)EndPoint.getX(),(int)EndPoint.getY(), Color.BLUE));


                    System.out.println("DRAW stop");
                    
                    drag_line = false;
                    
                   split02.stop_action_selected();
                    
            
            }

            
            if( val == "CIRCLE" && drag_circle){
                   EndPoint = new Point2D.Double(e.getX(),e.getY());
                    
                 // The circle is constructed from the press point and the release point.
                 graph_circle.addcircle(new CircleObj((int)StartPoint.getX(),(int)StartPoint.getY(),(int)EndPoint.getX(),(int)EndPoint.getY(), Color.BLUE));

                    drag_circle = false;
                    split02.stop_action_selected();
                    circle_refresh = true;
                }
            

            //Fin de traitement du drag d'un objet
            
            dragNode = null;
            // Clearing the drag state here stops mouseDragged from moving objects on the next drag
            // until a press grabs something again.
            dragging_mode = false;
            dragRectangle = null;
            dragCircle = null;
            //redimentionnement
            rectangle_current_point_anchar = false;
            line_current_point_anchar = false;
            
            circle_current_point_anchar = false;
            
            this.requestFocus();
            repaint();
            
}

  // When the mouse is dragged.

public void mouseDragged(MouseEvent e) {

 // The pointer position is reported to split02 on every drag event.
 split02.mouse_position(e.getX(), e.getY());

            // A node drag moves every selected node by the pointer's movement since the previous
            // event, not only the grabbed one. For example, a move from (100,100) to (105,97)
            // shifts each selected node by (5,-3).
            if( dragging_mode && selection_obj.equals("NODE") && dragNode.isSelected() )  { 

               // Selection d'un node
               for( Node n: graph.selectedNodes() )  {
                   n.setLocation( n.getLocation().getX() + e.getX() - dragPoint.getX(), n.getLocation().getY() + e.getY() - dragPoint.getY());
               }
                // Storing the new position makes each event apply only its own increment.
                dragPoint = new Point2D.Double(e.getX(), e.getY());

            }

            // An edge drag moves both the start node and the end node by the same increment, which
            // carries the whole edge.
            if(dragging_mode &&  selection_obj.equals("EDGE") && dragEdge!=null && dragEdge.isSelected() ){

                     dragEdge.getStartNode().setLocation(dragEdge.getStartNode().getLocation().getX() + e.getX() - dragPoint.getX(),
                             dragEdge.getStartNode().getLocation().getY() + e.getY() - dragPoint.getY());
                     dragEdge.getEndNode().setLocation(dragEdge.getEndNode().getLocation().getX() + e.getX() - dragPoint.getX(),
                             dragEdge.getEndNode().getLocation().getY() + e.getY() - dragPoint.getY());
                     

                     dragPoint = new Point2D.Double(e.getX(), e.getY());

                }   


            if(dragging_mode && selection_obj.equals("TEXT") ){ 
                
                // The text's stored position becomes the pointer position itself; no grip offset
                // is kept.
                text_selection.setX(e.getX());
                text_selection.setY(e.getY());
	
            }

            // Deplacement circle
            if(dragging_mode && selection_obj.equals("CIRCLE") ){ 
                
               // The grip offset taken at the press keeps the circle's corner at the same distance
               // from the cursor.
               dragCircle.setX1(e.getX() - offsetx);
               dragCircle.setY1(e.getY() - offsety);
	
            }

            // A rectangle only moves while it is still selected after the press's toggle.
            if(dragging_mode && selection_obj.equals("RECTANGLE") && dragRectangle!=null && dragRectangle.isSelected() ) {

                 //Llorgique deplacemment objet
                 dragRectangle.setX1(e.getX() - offsetx);
                 dragRectangle.setY1(e.getY() - offsety);
                
            }


            // Deplacement ligne selon 4 orientations
            if(dragging_mode && selection_obj.equals("LINE") && dragLine!=null && dragLine.isSelected() ) {

                    // Only a press on the middle handle sets selection_obj to "LINE". Each
                    // orientation places the two end points symmetrically around the pointer with
                    // the stored half-extents, keeping the line's direction and length.
                    System.out.println("Press Drag line");

                    // With orientation 1, the first end point lies left of and below the midpoint,
                    // so x1 = pointer x - offsetx and y1 = pointer y + offsety.
                    if( line_orientation == 1){
                     dragLine.setX1(e.getX() - offsetx);
                     dragLine.setY1(e.getY() + offsety);
                     dragLine.setX2(e.getX() + offsetx);
                     dragLine.setY2(e.getY() - offsety);
                     
                     System.out.println("AAAA" + dragLine.getX1() + " " + dragLine.getY1() + " " + dragLine.getX2() + " " + dragLine.getY2()); 


                 }

                 if( line_orientation == 2){
                     
                     dragLine.setX1(e.getX() + offsetx);
                     dragLine.setY1(e.getY() - offsety);
                     dragLine.setX2(e.getX() - offsetx);
                     dragLine.setY2(e.getY() + offsety);
                     
                     
                     System.out.println("BBBB" + dragLine.getX1() + " " + dragLine.getY1() + " " + dragLine.getX2() + " " + dragLine.getY2()); 
                 }

                 if( line_orientation == 3){
                 
                     dragLine.setX1(e.getX() + offsetx);
                     dragLine.setY1(e.getY()+ offsety);
                     dragLine.setX2(e.getX() - offsetx);
                     dragLine.setY2(e.getY() - offsety);
                     System.out.println("CCCCC" + dragLine.getX1() + " " + dragLine.getY1() + " " + dragLine.getX2() + " " + dragLine.getY2()); 
                 
                 }

                 if( line_orientation == 4){
                     dragLine.setX1(e.getX() - offsetx);
                     dragLine.setY1(e.getY() - offsety);
                     dragLine.setX2(e.getX() + offsetx);
                     dragLine.setY2(e.getY() + offsety);   
                     System.out.println("DDDDD" + dragLine.getX1() + " " + dragLine.getY1() + " " + dragLine.getX2() + " " + dragLine.getY2()); 
                 
                 }
                
            }


            // During shape creation, the end point follows the pointer so that the shape can be
            // previewed.
            String val = split02.return_action_selected();

            if( val == "LINE" && drag_line){
                    System.out.println("DRAW line 2");
                    EndPoint = new Point2D.Double(e.getX(),e.getY());
            
            }

            // The rectangle's second corner follows the pointer unnormalised; mouseReleased fixes
            // the corner order.
            if( val == "RECTANGLE" && drag_rectangle){
                EndPoint = new Point2D.Double(e.getX(),e.getY());

                currentShapeObject.setX2((int)EndPoint.getX());

                currentShapeObject.setY2((int)EndPoint.getY());
            
           }

            if( val == "CIRCLE" && drag_circle){
                EndPoint = e.getPoint();
                System.out.println("Dynamic circle");
            
           }

            // Handle drags only update the recorded handle points here; the shape objects
            // themselves are not changed in this method.
            if(line_current_point_anchar == true){

                     if( line_current_point_anchar_selected == 1){
                         
                         line_P1_points_anchar = e.getPoint();
                         System.out.println("TRACE anchar 1");
                     }

                    if( line_current_point_anchar_selected == 2){
                         
                         line_P2_points_anchar = e.getPoint();
                         System.out.println("TRACE anchar 2");
                    }
                 }

             if(rectangle_current_point_anchar == true){

                     if( rectangle_current_point_anchar_selected == 1){
                         
                         rectangle_P1_points_anchar = e.getPoint();
                         System.out.println("TRACE anchar 1");
                     }

                    if( rectangle_current_point_anchar_selected == 3){
                         
                         rectangle_P3_points_anchar = e.getPoint();
                         System.out.println("TRACE anchar 3");
                    }
                 }


             if(circle_current_point_anchar == true){

                     if( circle_current_point_anchar_selected == 1){
                         
                         circle_P1_points_anchar = e.getPoint();
                         System.out.println("TRACE anchar 1");
                     }

                    if( circle_current_point_anchar_selected == 3){
                         
                         circle_P3_points_anchar = e.getPoint();
                         System.out.println("TRACE anchar 3");
                    }
                 }

            // The repaint shows the moved objects and previews on every drag event.
            repaint();
      
}

  // When the mouse is moved.

public void mouseMoved(MouseEvent e) {
    
             // Keeping this event lets the M key and showPopup open the menu at the last pointer
             // position.
             save_evt = e;
             split02.mouse_position(e.getX(), e.getY());
    
}

 /**
  * This returns the first line in store order whose segment crosses a 30-by-30 square centred on
  * (x, y), or null. The hit line's selection is toggled and line_selection is set as a side
  * effect, so each press on a line flips its selected state.
  */
 public LineObj getClickedLine(int x, int y) {
     
          final int hitSize = 30;


	for (LineObj line : graph_line.getLines()) {



		// A new hit square is built for every line; setFrameFromCenter then spans it from x-15 to
		// x+15 and from y-15 to y+15.
		final Rectangle hitArea = new Rectangle(hitSize, hitSize);

		final Line2D.Double lineShape = new Line2D.Double(line.getX1(), line.getY1(), line.getX2(), line.getY2());
                hitArea.setFrameFromCenter(x, y, x + hitSize / 2, y + hitSize / 2);


		if (lineShape.intersects(hitArea)) {

                    
                     // The toggle and the assignment both happen before returning, so a caller
                     // that ignores the result still changes the selection.
                     line.toggleSelected();
                     line_selection = line;
                     
			
			System.out.println("Bingo");

			return line;
		}
	}

	return null;
}
 
 
 /**
  * This asks for a state name and adds a Node at p1. Cancel (null) does nothing, an empty name
  * gets an error, and a name that matches an existing one ignoring case, such as "Idle" against
  * "idle", is refused.
  */
 public void saisir_state(Point2D.Double p1){
                String text = JOptionPane.showInputDialog(frame, "Create new state", "Nom du state :",JOptionPane.PLAIN_MESSAGE);
             if(text!=null)
             {

             //Controle du contenu du champ
                int len = text.length();
                if( len != 0 ){
                    
                     // Verification du present
                     ArrayList<Node> tmp = new ArrayList<Node>();
                     tmp = graph.getNodes(); 
                     boolean flag_doublon = false;
                     // Both sides are lower-cased, so this test is stricter than checkStateName's
                     // exact match, and no two state names differ only in case.
                     for (int i = 0; i < graph.getNodes().size(); i++) {
                         String existing_state_name = tmp.get(i).getLabel().toLowerCase();
                         String new_state_name = text.toLowerCase();
                         
                        if( existing_state_name.equals(new_state_name)){
                           JOptionPane.showMessageDialog(null, "Deux \u00c3\u00a9tats be peuvent avoir le m\u00c3\u00aame nom \nCe nom existe d\u00c3\u00a9j\u00c3\u00a0 !.", "Attention", JOptionPane.ERROR_MESSAGE);
                           flag_doublon = true;
                           break;
                           }
                    
                    }
                  
                   
                    
                    // The node is only added when the whole scan found no clash; the first clash
                    // stops the loop after its message.
                    if( flag_doublon == false){
                 graph.addNode(new Node(text,p1));
                 System.out.println("Nouveau nom du state : --> " + text);
                 repaint();
           
                    }
                    
                    
                }
                else {
                    JOptionPane.showMessageDialog(null, "Le champ est vide, le state n'a pas \u00c3\u00a9t\u00c3\u00a9 cr\u00c3\u00a9er !", "Attention", JOptionPane.ERROR_MESSAGE);}
                 }
        }
 

/**
 * This edits the text only when exactly one text is selected. The dialog is pre-filled with the
 * current text, and an empty answer is refused and leaves the text unchanged.
 */
public void query(){
      
       ArrayList<Text> selected_text = new ArrayList<Text>();
       selected_text = graph02.selectedTexts();
       
       if( selected_text.size() == 1){
                    // Modal !!!!!!!!!!!!
                    dialog = new TextDialog(selected_text.get(0).getText());
                    dialog.setModal(true);
                    dialog.setVisible(true);
                    // Recuperation
                    String saisie = dialog.getText();
                    if( saisie.length() == 0 ){
                        JOptionPane.showMessageDialog(null, "Le champ est vide !", "Attention", JOptionPane.ERROR_MESSAGE);
                    }
                    else {
                        selected_text.get(0).setText(saisie);
                        repaint();
                    }
                  
       }
}


@Override     
public void keyPressed(java.awt.event.KeyEvent e) {

        }

public void keyTyped(java.awt.event.KeyEvent e) {
        }

/**
 * Shortcuts act on key release: Delete removes the selection, Q edits the selected text, U clears
 * all selections, M opens the context menu, and T only prints a trace.
 */
public void keyReleased(java.awt.event.KeyEvent e) {
    System.out.println("xxxxxx");

                    if (e.getKeyCode() == (KeyEvent.VK_DELETE) ){
                           effacer_selection();
                    }
                    
                    if (e.getKeyCode() == (KeyEvent.VK_Q) ){
                           query();
                    }
                    
                    if (e.getKeyCode() == (KeyEvent.VK_U) ){
                           unselect_all();
                         }

                     if (e.getKeyCode() == (KeyEvent.VK_T) ){
                           System.out.println("Add text");
                         }


                    // Nothing happens on M until the mouse has moved over the panel, because
                    // showPopup needs save_evt.
                    if (e.getKeyCode() == (KeyEvent.VK_M) ){
                           showPopup();
                         }

}

 /**
  * This empties all five stores and reports it in the message area.
  */
 public void effacer_tout() {
       System.out.println("Clean de toute la vue");
       graph.effacer_tout();
       graph02.effacer_tout();
       graph03.effacer_tout();
       graph_line.effacer_tout();
       graph_circle.effacer_tout();
        split02.myArea.append(" [ INFO ]: Clear area\n");
        repaint();
 }
 
 /**
  * This removes the selected items of every store, with edges before nodes, and then repaints.
  */
 public void effacer_selection() {
        
       System.out.println("Effacer selection");
        
        split02.myArea.append(" [ INFO ]: Delete obj selected ...\n");
        
        for( EdgeObj e: graph.selectedEdges() )	{
            graph.deleteEdge(e);
        }
		
        for( Node n: graph.selectedNodes() )	{
            graph.deleteNode(n);
        }
        for( Text t: graph02.selectedTexts() )	{
            graph02.deleteText(t);
        }
       for( RectangleObj r: graph03.selectedRects() )	{
            graph03.deleteRect(r);
        }
       
       for( LineObj l: graph_line.selectedLines() )	{
            graph_line.deleteLine(l);
        }
       
      for( CircleObj c: graph_circle.selectedcircles() )	{
            graph_circle.deleteCircles(c);
        }

        
       repaint();
 }
 
 
    /**
     * This clears the selection of every selected item in all stores. setUnSelected(false) clears
     * the flag, in contrast with the middle-handle press on a line, which passes true to keep it
     * selected.
     */
    public void unselect_all() {
        
 
        for( Node n: graph.selectedNodes() ){
            n.setUnSelected(false);
        }
        for( EdgeObj e: graph.selectedEdges() )	{
            e.setUnSelected(false);
        }            
	for( Text t: graph02.selectedTexts() )	{
            t.setUnSelected(false);
        }
       for( RectangleObj r: graph03.selectedRects() )	{
            r.setUnSelected(false);
        }
       for( LineObj l: graph_line.selectedLines() )	{
            l.setUnSelected(false);
        }
        
        for( CircleObj c: graph_circle.selectedcircles() )	{
            c.setUnSelected(false);
        }
        
        repaint();
 }
    
/**
 * This loads a drawing from a user-chosen file and does nothing if the dialog is not approved.
 */
public void ouvrir_fichier(){
       System.out.println("ouvrir un fichier");
       JFileChooser fileChooser = new JFileChooser();
       int returnValue = fileChooser.showOpenDialog(null);
       if (returnValue == JFileChooser.APPROVE_OPTION) {
         File selectedFile = fileChooser.getSelectedFile();


     try (BufferedReader file = new BufferedReader(new FileReader(selectedFile.getAbsolutePath()))) {
            // tout est lu avant de remplacer le dessin : un fichier qui échoue en route ne le change pas
            Graph graph_lu = Graph.loadFrom(file);
            // Each loadFrom reads on from where the previous one stopped in the same reader, so
            // the order must match sauver_fichier: nodes and edges, texts, rectangles, lines,
            // circles.
            Graph02 graph02_lu = Graph02.loadFrom(file);
            Graph03 graph03_lu = Graph03.loadFrom(file);
            Graph_line graph_line_lu = Graph_line.loadFrom(file);
            Graph_circle graph_circle_lu = Graph_circle.loadFrom(file);
            graph = graph_lu;
            graph02 = graph02_lu;
            graph03 = graph03_lu;
            graph_line = graph_line_lu;
            graph_circle = graph_circle_lu;

            split02.myArea.append(" [ INFO ]: Load file ...\n");
           file.close();
           repaint();
       } catch(FileNotFoundException ex) {
           // On any of these failures the five stores are not touched, because the assignments
           // above run only after all five reads succeed.
           Logger.getLogger(TopPanel07.class.getName()).log(Level.SEVERE, null, ex);
       } catch (IOException | RuntimeException ex) {
           // Runtime exceptions from parsing are caught as well and reported in the message area
           // instead of escaping to the event thread.
           split02.myArea.append(" [ INFO ]: Error loading file: " + ex + "\n");
           Logger.getLogger(TopPanel07.class.getName()).log(Level.SEVERE, null, ex);
       }
        }

}
    
 /**
  * This writes the five stores in a fixed order to a user-chosen file; the order is the contract
  * ouvrir_fichier reads back.
  */
 public void sauver_fichier()       {
        System.out.println("Sauver un fichier");
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Only CANCEL_OPTION returns early; a missing or empty file name is reported below.
        int result = fileChooser.showSaveDialog(null);

        // if the user cancels (result = 1), then return
        if (result == JFileChooser.CANCEL_OPTION) return;

        // obtain the selceted file from JFileChooser object
        fileName = fileChooser.getSelectedFile();

        // check for validity of selected file
        if (fileName == null || fileName.getName().equals(""))
           JOptionPane.showMessageDialog(null, "Invalid File Name", " Message", JOptionPane.ERROR_MESSAGE);
        
        else {
             PrintWriter file = null;
                try {                    
                    // FileWriter opens the path, creating or truncating the file, before any store
                    // writes.
                    file = new PrintWriter(new FileWriter(fileName.getAbsolutePath()));
                    // The write order must stay in step with the load order in ouvrir_fichier.
                    graph.saveTo(file);
                    graph02.saveTo(file);
                    graph03.saveTo(file);
                    graph_line.saveTo(file);
                    graph_circle.saveTo(file);
                  

                    split02.myArea.append(" [ INFO ]: Save file ...\n");
                   // Close the file.
                    file.close();
                    
                } catch (IOException ex) {Logger.getLogger(TopPanel07.class.getName()).log(Level.SEVERE, null, ex);}
                    finally{ if (file != null) file.close(); }
                }

                            
  
} 
    
   @Override
   public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
        // Only page index 0 exists; any higher index stops the print job.
        if (page > 0) { /* We have only one page, and 'page' is zero-based */
          return NO_SUCH_PAGE;
        }

        /* User (0,0) is typically outside the imageable area, so we must
         * translate by the X and Y values in the PageFormat to avoid clipping
         */
        Graphics2D g2d = (Graphics2D)g;
        // printAll then paints the panel at its on-screen size from the imageable origin, with no
        // scaling.
        g2d.translate(pf.getImageableX(), pf.getImageableY());

        /* Now print the panel and its visible contents */
        printAll(g);

        /* tell the caller that this page is part of the printed document */
        return PAGE_EXISTS;
    }
   
   
   
     /**
      * This shows the platform print dialog and prints the panel through print(); nothing is sent
      * if the dialog is dismissed.
      */
     public void imprimer_fichier() {
         
        PrinterJob printJob = PrinterJob.getPrinterJob();
               
       //data
       DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
       Date date = new Date();
       dateFormat.format(date);
       printJob.setJobName("Demo_appli_Printout");

        printJob.setPrintable(this);
        // printDialog returns true only when the user confirms, and printJob.print() then calls
        // print() for page 0, 1 and so on until NO_SUCH_PAGE.
        if (printJob.printDialog()) {
            try {
                printJob.print();
                split02.myArea.append(" [ INFO ]: Send to printer ...\n");
            } catch(PrinterException pe) {
                split02.myArea.append(" [ INFO ]: Error printing: " + pe + "\n");
              }
        }
    }

    /**
     * This renders the panel into an RGB image, crops it to the non-white content plus a small
     * margin, and puts it on the system clipboard.
     */
    public void clipboard() {        

        // The image matches the panel's current size, and TYPE_INT_RGB has no alpha, so white
        // pixels read back as -1 (0xFFFFFFFF).
        BufferedImage bufferedImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);

        Graphics2D tempG=bufferedImage.createGraphics();
        paintComponent(tempG);
 
        // Crop the image to the bounding box of the non-white pixels
        int lX=-1, rX=-1, tY=-1, bY=-1;
        int h = bufferedImage.getHeight()-1, w = bufferedImage.getWidth()-1;
        // The last row holding a non-white pixel while scanning downward becomes bY, the bottom
        // edge.
        for(int y = 0; y < h; y++) for(int x = 0; x < w;x++)
            if (bufferedImage.getRGB(x,y) != -1) bY=y;            
        // Scanning upward, the last assignment is the smallest such row, tY, the top edge.
        for(int y = h; y >= 0; y--) for(int x = 0; x < w;x++)
            if (bufferedImage.getRGB(x,y) != -1) tY=y;            
        // These two passes find the right edge rX and the left edge lX in the same way, column by
        // column.
        for(int x = 0; x < w; x++) for(int y = 0; y < h;y++) 
            if (bufferedImage.getRGB(x,y) != -1) rX=x;
        for(int x = w; x >= 0; x--) for(int y = 0; y < h; y++) 
            if (bufferedImage.getRGB(x,y) != -1) lX=x;
        // The crop adds 3 pixels to each extent, limited to the image edge. For example, content
        // from x 40 to 140 and y 20 to 70 in a 400x300 image gives a 103x53 subimage at (40,20).
        // An all-white image leaves the edges at -1 and is not cropped.
        if (lX!= -1 && rX != -1 && tY != -1 && bY != -1)
           bufferedImage = bufferedImage.getSubimage(lX, tY, Math.min((rX - lX) + 3, bufferedImage.getWidth() - lX),
                                                     Math.min((bY - tY) + 3, bufferedImage.getHeight() - tY));
        // Constructing ImageToClip places the image on the clipboard; the object is not kept.
        new ImageToClip(bufferedImage);

        split02.myArea.append(" [ INFO ]: Clipboard OK : ctrl + v to past on windows\n");

    }
    
    /**
     * This makes itself the clipboard owner of the image it places; losing ownership to another
     * copy needs no action.
     */
    class ImageToClip implements ClipboardOwner
        {
           /**
            * The system clipboard is fetched when each instance is created.
            */
           private java.awt.datatransfer.Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();

           public ImageToClip(BufferedImage bi)
           {
	      BiToClip clipIm = new BiToClip(bi);
	      clip.setContents(clipIm, this);
           }
           public void lostOwnership(Clipboard clipboard, Transferable contents) { }
        }

    /**
     * This wraps one image as clipboard content that offers a single flavour,
     * DataFlavor.imageFlavor.
     */
    class BiToClip implements Transferable
	   {

	      private DataFlavor[] myFlavors =
		{
		   DataFlavor.imageFlavor
		};
	      private BufferedImage image;
	      public BiToClip(BufferedImage bi)
	      {
		image = bi;
	      }

              
	      public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException
	      {
		// The flavour is compared by reference with the imageFlavor constant; any other flavour
		// gets UnsupportedFlavorException.
		if (flavor != DataFlavor.imageFlavor)
		   throw new UnsupportedFlavorException(flavor);
		return image;
	      }

              
	      public DataFlavor[] getTransferDataFlavors()
	      {
		return myFlavors;
	      }

              
	      /**
	       * This reports support only for the image flavour, matching getTransferDataFlavors.
	       */
	      public boolean isDataFlavorSupported(DataFlavor flavor)
	      {
		if (flavor == DataFlavor.imageFlavor)
		   return true;
		return false;
	      }
	   }

    
 /**
  * This paints the panel into an RGB image of its current size and writes it with ImageIO to a
  * fixed file whose suffix and format name are both the extension argument.
  */
 public void export_image(String extension) {
       BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
       Graphics g = image.getGraphics();
       paint(g);
       try {
          // The extension serves as both the ImageIO format name and the file suffix, so it must
          // name a format that ImageIO can write, such as png.
          ImageIO.write(image, extension, new File("d:/zzz."+extension)); 
          split02.myArea.append(" [ INFO ]: Create image ...\n");
        } catch (IOException e) {
          split02.myArea.append(" [ INFO ]: Error creating image: " + e + "\n");
        }  }
    
    
            
}
