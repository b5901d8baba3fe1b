/*
 * Runs the drawing canvas of a state-diagram editor, keeping three models: graph holds states
 * (nodes) and transitions (edges), graph02 holds free texts and graph03 holds rectangles. Mouse
 * presses hit-test all three models, then select, start a drag, create a state on a double click,
 * or start a rectangle or text according to the tool named by split02; drags move the chosen
 * object and releases finish the gesture. The press, drag and release handlers share the
 * selection, drag and anchor fields, so each gesture depends on the press having run first. A
 * popup menu, also reachable with the M key, edits transitions, loopback and reset flags, while
 * other keys delete, rename or unselect. The three models are saved and loaded in the fixed order
 * graph, graph02, graph03, and the canvas can be printed, copied to the clipboard as a trimmed
 * image, or exported as an image file.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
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
 * below works directly on the shared fields rather than on separate listener objects.
 */
@SuppressWarnings("serial")
public class TopPanel04 extends JPanel implements MouseListener,MouseMotionListener, KeyListener, Printable {

   
    private Toolbar myToolbar;
    /**
     * Replaced wholesale by ouvrir_fichier, so code must not keep a reference to it across a file
     * load; the same holds for graph02 and graph03.
     */
    private Graph graph;
    private Graph02 graph02;
    private Graph03 graph03;

    /**
     * Hit-test results of the latest press, refreshed on every mousePressed; each is null when
     * nothing of that kind lies under the pointer.
     */
    Node node_selection = null;
    Text text_selection = null;
    EdgeObj edge_selection = null;
    RectangleObj rectangle_selection = null;
    /**
     * Holds "NODE", "EDGE", "TEXT" or "RECTANGLE" after a selecting press and keeps that value
     * after release, so only dragging_mode decides whether mouseDragged moves anything.
     */
    String selection_obj = "";
    /**
     * Set by a press that selects exactly one kind of object and cleared on every release.
     */
    boolean dragging_mode = false;
    TextDialog dialog ;
    JPopupMenu popupMenu;
    /**
     * Refreshed each time the popup is built; the delete actions of the popup listener read its
     * first node.
     */
    ArrayList<Node> selected = new ArrayList<Node>();
    /**
     * Last mouse-moved event; it stays null until the pointer first moves over the panel, and its
     * coordinates place the popup.
     */
    MouseEvent save_evt;
    private ClasseTransfert trans = new ClasseTransfert();
    /**
     * Text last entered in the free-text dialog opened from the popup.
     */
    String saisie = "";
    private File fileName;
    private JFrame frame;
    private Node dragNode;
    private EdgeObj dragEdge;
    private Text dragText;
    private RectangleObj dragRectangle;
    /**
     * Last pointer position used for node and edge drags; each drag moves by the change since this
     * point and then resets it, so moves add up step by step.
     */
    private Point2D dragPoint;
    /**
     * Fixed corner of the rectangle being drawn, set on the press; EndPoint follows the pointer
     * during the drag.
     */
    private Point2D StartPoint;
    private Point2D EndPoint;
    /**
     * Receives each finished rectangle in addition to graph03.
     */
    ArrayList<RectangleObj> array_rectangle_obj = new ArrayList<RectangleObj>(); 
    /**
     * True only between the press and the release of a rectangle-drawing gesture.
     */
    private boolean drag_rectangle = false;
    /**
     * Declared volatile because the timer thread clears it while the event thread reads it.
     */
    volatile boolean isAlreadyOneClick;        // détection du double click (remis à faux par le timer)
    private Timer click_timer;                  // le timer du dernier premier clic
    /**
     * Rectangle being drawn; it is null outside a drawing gesture.
     */
    RectangleObj currentShapeObject;
    /**
     * Offset from the rectangle's top-left corner to the press point, so the grabbed point stays
     * under the pointer: a press at (110,60) on a rectangle at (100,50) gives (10,10), and a drag
     * to (200,100) moves the corner to (190,90).
     */
    private int offsetx;
    private int offsety;
    /**
     * True while a corner handle is being dragged; current_point_anchar_selected is 1 for the
     * top-left handle and 3 for the bottom-right one.
     */
    private boolean current_point_anchar = false;
    private int current_point_anchar_selected;
    /**
     * Corner points taken from the rectangle on the press and updated while a handle is dragged.
     */
    private Point P1_points_anchar;    
    private Point P3_points_anchar;   
    private int rect_x;
    private int rect_y;
    private int rect_width;
    private int rect_height;

   /**
    * Builds the text and rectangle models, writes a start banner and timestamp to split02.myArea,
    * registers the panel as its own listener and fills graph from Graph.example().
    */
   public TopPanel04() 
   {
        myToolbar = new Toolbar();
        graph02 = new Graph02();
        graph03 = new Graph03();
       
        split02.myArea.setText(" [ INFO ]: Init GUI : OK : revision  TopPanel04 \n");
        // Month/day/year with a 24-hour clock.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        Date date = new Date();

        String my_date_s = dateFormat.format(date);

        split02.myArea.append(" "+my_date_s+"\n");
        split02.myArea.setBackground(Color.yellow);
        addMouseListener(this);
        addMouseMotionListener(this);
        // Key events reach keyReleased only when the panel is focusable and focused, which is why
        // the click and release handlers also call requestFocus.
        setFocusable(true);
        addKeyListener(this);
        this.setBackground(Color.white);
       
        graph = Graph.example();        
    }

    /**
     * Builds a new popup from the current selection each time: a submenu of transition targets
     * when exactly one node is selected and at least one other node exists, loopback and reset
     * items when any node is selected, and always "New Free Text" and "Infos".
     */
    void create_popup_menu( MouseEvent e )
   {
       JPopupMenu popupMenu = new JPopupMenu( );
       ArrayList<Node> liste_node = null;
       ArrayList<String> liste_node_available = new ArrayList<String>();
       
       selected = graph.selectedNodes();
       boolean menu_extension = false;
       
       int xmouse=e.getX();
       int ymouse=e.getY();
      	// One listener serves every item and chooses its action from the item's text.
      	ActionListener menuListener = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
                // Label identifiant
                JMenuItem source = (JMenuItem)(e.getSource());
                // Item text is both the label on screen and the action key, so a state whose label
                // equals an action's text would match both.
                String input = source.getText();
                System.out.println(input);
                // ordre envoyé
		System.out.println("Popup menu item [" + e.getActionCommand() + "] was pressed.");
                
                //event de la demande de creation d'une transition avec un node existant
                if(checkStateName(input)== true)
                {
                    String state_start_name = graph.find_selected();
                    String state_end_name = input;
                    
                    //Creation de la transistion
                    Node state_start_obj = graph.nodeNamed(state_start_name);
                    Node state_end_obj = graph.nodeNamed(state_end_name);

                    System.out.println("Creation de la transistion entre les states ...");
                    // An existing transition between the same two states is refused with an error
                    // dialog instead of being added again.
                    if(graph.GetEdgeExists(state_start_obj,state_end_obj)==true){System.out.println("existe deja !!!!!!");
                   JOptionPane.showMessageDialog(null, "Cette transistion existe dèjà !.", "Attention", JOptionPane.ERROR_MESSAGE);
                    
                    }
                    else{
                    graph.addEdge(state_start_obj,state_end_obj);
                    repaint();
                    }
                }                
                //Suppression d'une transition pointant sur elle meme
                if(input == "Delete Loopback Transition")
                {
                    // Acts on the first node of the selection captured when the menu was built.
                    selected.get(0).Set_loopback_status(false);
                    System.out.println("remove loopback");
                    repaint();
                }
                //Add d'une transition pointant sur elle meme 
                if(input == "New Loopback Transition")
                {
                     // Re-reads the selection into a local list and returns without change unless
                     // exactly one node is selected.
                     ArrayList<Node> selected = new ArrayList<Node>();
                     selected = graph.selectedNodes();
                     if(selected .size() != 1) return;
                     selected.get(0).Set_loopback_status(true);
                     repaint();
                }
                //Add d'un etat themporel Reset pour l'etat selectionné
                if(input == "Delete Reset state")
                {
                    // Like the loopback delete, uses the first node of the selection captured when
                    // the menu was built.
                    selected.get(0).Set_reset_status(false);
                    System.out.println("remove delete");
                    repaint();
                }
                if(input == "Reset state")
                {
                    System.out.println("Add delete");
                     ArrayList<Node> selected = new ArrayList<Node>();
                     selected = graph.selectedNodes();
                     if(selected .size() != 1) return;
                     selected.get(0).Set_reset_status(true);
                     repaint();
                }
                // liste tous les obj Nodes, Edges, texts, rectangles en memoire
                if(input == "Infos")
                    //Listing des objs en memoires
                {
                
                    // Writes a count of each object kind to the info area; nothing is changed.
                    split02.myArea.append(" [ INFO ]: Obj listing \n");
                    
                    ArrayList<Node> list_nodes = new ArrayList<Node>();
                    ArrayList<EdgeObj> list_edges = new ArrayList<EdgeObj>();
                    ArrayList<Text> list_texts = new ArrayList<Text>();
                    ArrayList<RectangleObj> list_rects = new ArrayList<RectangleObj>();
                    
                    list_nodes = graph.getNodes();
                    split02.myArea.append(" Nb states : "+list_nodes.size()+"\n");

                    list_edges = graph.getEdges();
                    split02.myArea.append(" Nb edges : "+list_edges.size()+"\n");

                    list_texts = graph02.getTexts();
                    split02.myArea.append(" Nb texts : "+list_texts.size()+"\n");

                    list_rects = graph03.getRects();
                    split02.myArea.append(" Nb rects : "+list_rects.size()+"\n");

                    repaint();
                }
                // Creation d'un texte libre
                if(input == "New Free Text")
                    {
                    
                    // The dialog is modal, so setVisible blocks until it closes and getText then
                    // returns the entered text.
                    TextDialog dialog = new TextDialog();
                    dialog.setModal(true);
                    dialog.setVisible(true);                   
                    saisie = dialog.getText();
                    System.out.println(saisie);

                    // Places the text at the mouse position of the event that built the menu, not
                    // at the spot where the item was chosen.
                    Text newText = new Text( saisie, xmouse, ymouse,  Color.black );
                    graph02.addText(newText);
                    repaint();
                }
            }
	};
        
       // Creation d'un sous menu pour gerer les autres points describles pour creer une transition
       if(selected .size() == 1)
        {
            String current_selected_state = graph.find_selected();
             
            System.out.println(current_selected_state);
            
            liste_node = graph.getNodes();
            for (int i=0; i < liste_node.size();  i++) 
            {
                // Collects the label of every node except the selected one: nodes A, B and C with
                // B selected give A and C.
                String tempName = graph.getNodes().get(i).getLabel();                    
                if(tempName.equals(current_selected_state)==false){
                    liste_node_available.add(tempName);
                }
            }
            // With one node in the diagram no target is left, so no submenu is shown.
            if(liste_node_available.size()>=1){
                menu_extension = true;
            }        
        }        
        //Creation du sous menu
        if(menu_extension== true){
            JMenuItem states = new JMenu("New State Transition to ...");
            popupMenu.add(states);
                        
            for (int i=0; i < liste_node_available.size();  i++) 
            {
                JMenuItem item1 = new JMenuItem(liste_node_available.get(i));
                item1.addActionListener(menuListener);
                states.add(item1);
            }            
        }
        // Creation du menu LOOPBACK
        if(selected .size() != 0){
            // The first selected node's loopback state decides whether the item adds or removes
            // it; the reset item below uses the same rule.
            if (selected.get(0).Get_loopback_status()== true)
            {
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
        //Creation du menu RESET STATE
        if(selected .size() != 0){
            if (selected.get(0).Get_reset_status() == true)
            {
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
        //Creation du menu ajout de texte
        JMenuItem menuItem = new JMenuItem("New Free Text");
	menuItem.setMnemonic(KeyEvent.VK_F);
	menuItem.addActionListener(menuListener);
	popupMenu.add(menuItem);
       //Creation du menu liste obj dans la memoire
        
        menuItem = new JMenuItem("Infos");
	menuItem.setMnemonic(KeyEvent.VK_F);
	menuItem.addActionListener(menuListener);
	popupMenu.add(menuItem);
        
        // Placed at save_evt rather than e; when reached through showPopup both are the same
        // event.
        popupMenu.show(e.getComponent(),  save_evt.getX(), save_evt.getY());
   }
       // for key event: 
   void showPopup()
   {
       
       // Entry point for the M key; without a prior mouse move there is no position and no menu
       // appears.
       if (save_evt != null)       // la souris n'est pas encore passée sur la zone : pas de position
           create_popup_menu( save_evt );
   }
    /**
     * Linear, case-sensitive search of node labels; unlike saisir_state, "idle" does not match
     * "Idle" here.
     */
    private boolean checkStateName(String input) 
   {
       ArrayList<Node> node_obj = graph.getNodes();
        for (int j=0; j < node_obj.size(); j++) 
            {
                Node tempNode = node_obj.get(j);
                String tempName = tempNode.getLabel();                       
                    if(tempName.equals(input))
                    {    
                        return true;
                    }
            }
       return false;
   }
    public void paintComponent(Graphics graphics)
    {
        // Calling super first clears the panel to its white background; the models are then drawn
        // in the order graph, texts, rectangles, so later layers paint over earlier ones.
        Graphics2D g2 = (Graphics2D) graphics;
        super.paintComponent(g2);
          
        graph.new_draw(g2, false); 
        graph02.new_draw(g2);
        graph03.new_draw(g2);              
                   
        // loopback test 
        
            LoopbackObj loopback_obj = new LoopbackObj();
            loopback_obj.draw_loopback(g2);
              
        // Flushes buffered drawing to the screen so the repaint shows at once.
        Toolkit.getDefaultToolkit().sync();     
    }
  
    public void mouseClicked(MouseEvent e)
    {
        // Counts the click in split02 and takes focus so key shortcuts work after a click.
        split02.mouse_compter_click();
        requestFocus();
        repaint();
    }
    public void mouseEntered(MouseEvent e) {
            split02.mouse_inside();
    }
        
    public void mouseExited(MouseEvent e) {   
            split02.mouse_exit_panel();
    }
    
    /**
     * Hit-tests every model, then either completes a double click, creating a state only on empty
     * space, or handles a first click: corner handles, selection of exactly one kind of object,
     * rectangle or text creation for the active tool, and arming of the double-click timer.
     */
    public void mousePressed(MouseEvent e) 
    
    {                    
        // Methode de recuperation des infos de la toolbox
           String val_toolbar = split02.return_action_selected();
          
        node_selection = graph.nodeAt(e.getX(), e.getY());
        edge_selection = graph.New_edgeAt(e.getX(), e.getY());
        text_selection = graph02.textAt(e.getX(), e.getY());
        rectangle_selection = graph03.rectangleAt(e.getX(), e.getY());

        ArrayList<Node> selected_nodes = new ArrayList<Node>();
        selected_nodes = graph.selectedNodes();
        
        ArrayList<EdgeObj> selected_edges = new ArrayList<EdgeObj>();
        selected_edges = graph.selectedEdges();

        ArrayList<Text> selected_texts = new ArrayList<Text>();
        selected_texts = graph02.selectedTexts();

        ArrayList<RectangleObj> selected_rects = new ArrayList<RectangleObj>();
        selected_rects = graph03.selectedRects();

        int total_selected_obj = selected_nodes.size()+selected_edges.size()+selected_texts.size()+selected_rects.size();
        
        //Gestion du double/simple clic (le simple clic init le timer) 
        if(isAlreadyOneClick) {
            
            System.out.println("double click");
            //alors creons un state ONLY si on a pas selectionné un autre obj 
            if( node_selection == null && edge_selection == null && text_selection == null && rectangle_selection == null && isAlreadyOneClick)
            {
                System.out.println("Node creation");
                saisir_state(new Point2D.Double(e.getX(), e.getY()));
            }            
            isAlreadyOneClick = false;
            click_timer.cancel();       // le timer du premier clic ne remettra pas à faux un clic suivant
        }
       

        else  {
                isAlreadyOneClick = true;
              
                Point p = e.getPoint();
                // test des zone d'encrage du rectangle
                 if(rectangle_selection!=null){
                 // Handles are 12-pixel squares centred on the top-left and bottom-right corners:
                 // a rectangle at (100,50) of size 80x40 has handles spanning (94,44)-(106,56) and
                 // (174,84)-(186,96).
                 int x = rectangle_selection.x1;
                 int y = rectangle_selection.y1;
                 int w = rectangle_selection.getWidth();
                 int h = rectangle_selection.getHeight();
                 int SIZE = 12;
                    
                       Rectangle2D P1_area = new Rectangle2D.Double(x - SIZE / 2, y- SIZE / 2, SIZE, SIZE);
                       Rectangle2D P3_area = new Rectangle2D.Double(x + w - SIZE / 2, y + h - SIZE / 2, SIZE, SIZE);
                    
                   if(P1_area.contains(p)){                    
                    P1_points_anchar = new Point(x,y);                    
                    P3_points_anchar = new Point(x+w,y+h);
                    System.out.println("P1_area");                                       
                    
                    current_point_anchar = true;                                            
                    current_point_anchar_selected = 1;    
                   }    
                
                   if(P3_area.contains(p)){
                    P1_points_anchar = new Point(x,y);                    
                    P3_points_anchar = new Point(x+w,y+h);
                    System.out.println("P3_area");
                  
                    current_point_anchar = true;                                            
                    current_point_anchar_selected = 3;                    
                   }
                 }
                //si le mouse drag selection d'un NODE
                if(node_selection!=null && edge_selection == null && text_selection == null && rectangle_selection == null ){
                    System.out.println("Node selection");
                    selection_obj = "NODE";
                    // Toggling means a second single press on the same node unselects it, and
                    // mouseDragged then moves nothing because it checks isSelected.
                    node_selection.toggleSelected();
                    dragNode = node_selection;
                    dragging_mode = true;
                  
                }
                //Selection d'un EDGE
                if(node_selection==null && edge_selection != null && text_selection == null && rectangle_selection == null ){
                   System.out.println("Edge selection");
                   selection_obj = "EDGE";
                   edge_selection.toggleSelected();
                   dragEdge = edge_selection;
                   dragging_mode = true;
                }
                
                //Selection d'un TEXT
                if(node_selection == null && edge_selection == null && text_selection != null && rectangle_selection == null ){
                    System.out.println("TEXT selection");
                    selection_obj = "TEXT";
                    text_selection.toggleSelected();
                    dragText = text_selection;                    
                    dragging_mode = true;                    
                }
                //Selection d'un Rectangle
                if(node_selection == null && edge_selection == null && text_selection == null && rectangle_selection != null ){
                    System.out.println("Rectangle selection");
                    selection_obj = "RECTANGLE";
                    rectangle_selection.toggleSelected();
                    dragRectangle = rectangle_selection;
                    dragging_mode = true;
                    offsetx = e.getX()-dragRectangle.getX1();
                    offsety = e.getY()-dragRectangle.getY1();
                    
                    System.out.println(" -----  "+e.getX()+"  "+e.getY()+"  "+offsetx+"  "+offsety+"  "+dragRectangle.getX1()+" "+dragRectangle.getY1()+" "+dragRectangle.getX2()+" "+dragRectangle.getY2()+" "+dragRectangle.getWidth()+" "+dragRectangle.getHeight());                    
                }
                
                // creation d'un rectangle
                if(val_toolbar =="RECTANGLE")
                {
                    drag_rectangle = true;                
                    StartPoint = new Point2D.Double(e.getX(), e.getY());
                    EndPoint = StartPoint;
                    // Starts as a zero-size rectangle at the press point; mouseDragged moves its
                    // second corner.
                    currentShapeObject = new RectangleObj((int)StartPoint.getX(), (int)StartPoint.getY(), (int)StartPoint.getX(), (int)StartPoint.getY(), Color.BLUE);
                }
                // creation d'un texte
                if(val_toolbar =="TEXT")
                {
                    
                    // Text content comes from split02; an empty value shows an error and leaves
                    // the tool active, otherwise the text is placed at the press point and the
                    // tool is cleared.
                    if(split02.transfert_get().length()==0)
                    {
                        JOptionPane.showMessageDialog(null, "Le champ est vide !", "Attention", JOptionPane.ERROR_MESSAGE);                                  
                    }
                    else{
                        System.out.println(" -----  "+split02.transfert_get());                                        
                        Text text_obj = new Text( split02.transfert_get(), e.getX(), e.getY(),  Color.black );
                        graph02.addText(text_obj);
                        split02.stop_action_selected();
                    }
                }
                

       
                // One daemon timer per first click, so it never keeps the application alive; after
                // 350 ms it clears the flag and ends its own thread. Presses at 0 and 200 ms form
                // a double click, presses at 0 and 400 ms are two single clicks.
                Timer t = new Timer("doubleclickTimer", true); //single thread created
                click_timer = t;
                //Check in 350ms for other clicks
                t.schedule(new TimerTask() {
                        public void run() {
                                isAlreadyOneClick = false;
                                t.cancel();     // fin du thread du timer
                        }
                 }, 350);
           
                }
    
    // Reset on every press so the first drag step is measured from the press point.
    dragPoint = new Point2D.Double(e.getX(), e.getY());    
    }
    
    public void mouseReleased(MouseEvent e) {        
        
        // Releasing a node drag over a different node adds an edge from the dragged node to it;
        // the identity check prevents an edge from a node to itself.
        Node aNode = graph.nodeAt(e.getX(), e.getY());
        if(dragNode != null && aNode != null && aNode != dragNode)
                graph.addEdge(dragNode, aNode);
        
        //enregistrement du Rect en memoire
        String val = split02.return_action_selected();
        if (val =="RECTANGLE" && drag_rectangle == true)
        {
            // Dragging from (200,150) to (120,90) stores corners (120,90) and (200,150).
            currentShapeObject.setX1((int)Math.min(StartPoint.getX(), e.getX()));   // coin haut gauche, quel que soit le sens du tracé
            currentShapeObject.setY1((int)Math.min(StartPoint.getY(), e.getY()));
            currentShapeObject.setX2((int)Math.max(StartPoint.getX(), e.getX()));
            currentShapeObject.setY2((int)Math.max(StartPoint.getY(), e.getY()));
            // Width and height are computed only after the corners are ordered.
            currentShapeObject.CalcWidth();
            currentShapeObject.CalcHeight();
            
            array_rectangle_obj.add(currentShapeObject);            
            graph03.addRect(currentShapeObject);
            
            drag_rectangle = false;
            currentShapeObject = null;            
            // Clears the tool so the next press does not start another rectangle.
            split02.stop_action_selected();                        
         }        
        // dragEdge and dragText are left set here; edge drags still require the edge to be
        // selected.
        dragNode = null;
        dragging_mode = false;
        dragRectangle = null;
        
        current_point_anchar = false;
        requestFocus();        
        repaint();
    } 
     /**
      * Moves the object chosen by the last press: every selected node by the pointer delta, both
      * end nodes of a dragged edge by the same delta, a text straight to the pointer, or a
      * rectangle's top-left corner to the pointer minus the grab offset.
      */
     public void mouseDragged(MouseEvent e) {
        if(dragging_mode)
        {
           //si on deplace un node
           if ( selection_obj.equals("NODE") )
        
            if (dragNode.isSelected()) {
                    // Moving all selected nodes lets a multi-selection move together: dragPoint
                    // (100,100) and a pointer at (105,98) move each selected node by (5,-2).
                    for (Node n : graph.selectedNodes()) {
                            n.setLocation(n.getLocation().getX() + e.getX() - dragPoint.getX(),
                                          n.getLocation().getY() + e.getY() - dragPoint.getY());
                    }
                    dragPoint = new Point2D.Double(e.getX(), e.getY());
            }
            //si on deplace une edge (1 ou 2 points)            
            if ( selection_obj.equals("EDGE") )
            
            if (dragEdge != null && dragEdge.isSelected()){
                        //moving 1 start node
                        dragEdge.getStartNode().setLocation(dragEdge.getStartNode().getLocation().getX() + e.getX() - dragPoint.getX(),
                                                          dragEdge.getStartNode().getLocation().getY() + e.getY() - dragPoint.getY());
                        //moving 2 end node
                        dragEdge.getEndNode().setLocation(dragEdge.getEndNode().getLocation().getX() + e.getX() - dragPoint.getX(),
                                                          dragEdge.getEndNode().getLocation().getY() + e.getY() - dragPoint.getY());
                        // Both end nodes are moved, so the nodes of that edge shift too, along
                        // with any other edge attached to them.
                        dragPoint = new Point2D.Double(e.getX(), e.getY());
            }
            //si on deplace un texte
            if ( selection_obj.equals("TEXT") )
            
                        {
                            // Texts are placed with no grab offset, so the text anchor jumps to
                            // the pointer.
                            int x = e.getX();
                            int y = e.getY();
                            text_selection.setX(x);
                            text_selection.setY(y);
                        }                        
            //si on deplace un Rectangle
            if ( selection_obj.equals("RECTANGLE") )
            if (dragRectangle != null && dragRectangle.isSelected()) {
                    // Only the top-left corner is set here.
                    dragRectangle.setX1(e.getX()-offsetx);    
                    dragRectangle.setY1(e.getY()-offsety);
            }

        }
        
        // agrandissement du rectangle en cours de creation
        String val = split02.return_action_selected();               
        // While drawing, the second corner follows the pointer unordered; mouseReleased puts the
        // corners in order.
        if ( val =="RECTANGLE" && drag_rectangle == true)
        {
             EndPoint = new Point2D.Double(e.getX(), e.getY());

             currentShapeObject.setX2(e.getX());
             currentShapeObject.setY2(e.getY());                        
             
        }
        
        // drag sur une ancre de la shape du rectangle
        if (current_point_anchar)
        {
            if(current_point_anchar_selected== 1)
            {
                P1_points_anchar = e.getPoint();
                
                System.out.println("TRACE anchar 1");
            }
            if(current_point_anchar_selected== 3)
            {
                P3_points_anchar = e.getPoint();
                
            System.out.println("TRACE anchar 3");
                
            }
        }           
        repaint();
    }
    
     //Methode qui represente le curseur dans la toolbox
    public void mouseMoved(MouseEvent e)
    {
        // Kept as the popup position for the M key; the coordinates are also reported to split02.
        save_evt = e;
       split02.mouse_position(e.getX(), e.getY());
    }
    /**
     * A cancelled dialog returns null and does nothing; an empty name shows an error; otherwise
     * the name is compared case-insensitively with every label, so "IDLE" is refused when "Idle"
     * exists, and a new node is added at the given point.
     */
    public void saisir_state(Point2D.Double point){
      
            String text = JOptionPane.showInputDialog(frame,
			"Create new state",
			"Nom du state :",
			JOptionPane.PLAIN_MESSAGE);
        if ( text != null){
            int len = text.length();            
            if(len == 0)
            {
            JOptionPane.showMessageDialog(null, "Le champ est vide, le state n'a pas \u00c3\u00a9t\u00c3\u00a9 cr\u00c3\u00a9er !", "Attention", JOptionPane.ERROR_MESSAGE);            
            }
            
            else
            {            
                ArrayList<Node> tmp = new ArrayList<Node>(); 
                tmp = graph.getNodes();

                boolean flag_doublon = false;
                for(int i=0; i < graph.getNodes().size(); i++)
                {
                   String existing_state_name = tmp.get(i).getLabel().toLowerCase();
                   String new_state_name = text.toLowerCase();
                   if(existing_state_name.equals(new_state_name) == true)
                    {
                      JOptionPane.showMessageDialog(null, "Deux \u00c3\u00a9tats be peuvent avoir le m\u00c3\u00aame nom \nCe nom existe d\u00c3\u00a9j\u00c3\u00a0 !.", "Attention", JOptionPane.ERROR_MESSAGE);            
                      flag_doublon = true;
                      break;
                    }
                }
                 if(flag_doublon == false)
                 {
                    graph.addNode(new Node(text, point));                
                    System.out.println("Nouveau nom du state : --> "+text);
                    repaint();
                 }
             }    
        }
    }
    // nouveau dialogue 
     
    public void query()
    {
            ArrayList<Text> selected_text = new ArrayList<Text>();
            selected_text = graph02.selectedTexts();        
           if(selected_text .size() == 1) 
                        {
                            dialog = new TextDialog(selected_text.get(0).getText());                        
                            dialog.setModal(true);
                            dialog.setVisible(true);                   
                            String saisie = dialog.getText();                            
                            if(saisie.length()==0)
                            {
                            JOptionPane.showMessageDialog(null, "Le champ est vide !", "Attention", JOptionPane.ERROR_MESSAGE);            
                            }
							else
                            {
                             selected_text.get(0).setText(saisie);
                             repaint();
                            }
                        }
    }
    public void keyPressed(KeyEvent e) {
        
    }
    public void keyTyped(KeyEvent e) {
        
    }
    /**
     * Shortcuts act on key release: Delete removes the selection, Q renames a text, U unselects
     * everything and M opens the popup; T only prints a trace.
     */
    public void keyReleased(KeyEvent e) {
        System.out.println("xxxxxx");
      if(e.getKeyCode()==KeyEvent.VK_DELETE)
      {
          effacer_selection();          
      }

      if(e.getKeyCode()==KeyEvent.VK_Q)
      {
            query();                
      }
      if(e.getKeyCode()==KeyEvent.VK_U)
      {
            unselect_all();              
      }
      if(e.getKeyCode()==KeyEvent.VK_T)
      {
            System.out.println("Add text");
      }         
      if(e.getKeyCode()==KeyEvent.VK_M)
      {
            showPopup();
      }
      
    }

    ////      Efface tout de la zone               ////
    
    public void effacer_tout()
    {   
        System.out.println("Clean de toute la vue");
        graph.effacer_tout();
        graph02.effacer_tout();
        graph03.effacer_tout();
        split02.myArea.append(" [ INFO ]: Clear area\n");        
        repaint();
    }
       
    ////      Efface les objets selectionnees              ////
    
    public void effacer_selection()
    {
        System.out.println("Effacer selection");
        split02.myArea.append(" [ INFO ]: Delete obj selected ...\n");
        for (EdgeObj e : graph.selectedEdges()) 
        {
            graph.deleteEdge(e);
        }
        for (Node n : graph.selectedNodes()) 
        {
            graph.deleteNode(n);
        }
        //Suppression des texts selectionnés
        for (Text t : graph02.selectedTexts()) 
        {
            graph02.deleteText(t);
        }
        
        //Suppression des rectangles selectionnés
        for (RectangleObj r : graph03.selectedRects()) 
        {
            graph03.deleteRect(r);
        }             
        repaint();
    }
    ////      deselectione tous les obj de la vue          ////
    
    public void unselect_all()
    {
        for(Node n : graph.selectedNodes()) 
                {
                   n.setUnSelected(false);
                }
        for(EdgeObj e : graph.selectedEdges()) 
                {
                   e.setUnSelected(false);
                }
        for(Text t : graph02.selectedTexts()) 
                {
                   t.setUnSelected(false);
                }
        for(RectangleObj r : graph03.selectedRects()) 
                {
                   r.setUnSelected(false);
                }
        repaint();
    }
    
    
    ////     Ouvrir un fichier     ////
    
    public void ouvrir_fichier(){
         
         System.out.println("ouvrir un fichier");
         JFileChooser fileChooser = new JFileChooser();
         int returnValue = fileChooser.showOpenDialog(null);
        
        if (returnValue == JFileChooser.APPROVE_OPTION) {            
             File selectedFile = fileChooser.getSelectedFile();        
          
             try (BufferedReader file = new BufferedReader(new FileReader(selectedFile.getAbsolutePath()))) {
                   // tout est lu avant de remplacer le dessin : un fichier qui échoue en route ne le change pas
                   Graph graph_lu = Graph.loadFrom(file);
                   Graph02 graph02_lu = Graph02.loadFrom(file);
                   Graph03 graph03_lu = Graph03.loadFrom(file);
                   this.graph = graph_lu;
                   this.graph02 = graph02_lu;
                   this.graph03 = graph03_lu;
                   split02.myArea.append(" [ INFO ]: Load file ...\n");
                   file.close();
                   repaint();
               }   catch (FileNotFoundException ex) {
            Logger.getLogger(TopPanel04.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException | RuntimeException ex) {
            split02.myArea.append(" [ INFO ]: Error loading file: " + ex + "\n");
            Logger.getLogger(TopPanel04.class.getName()).log(Level.SEVERE, null, ex);
        }
        }
    }

    
    ////    Sauver un fichier     ////
    
    public void sauver_fichier(){
        System.out.println("Sauver un fichier");
        // create a file chooser
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
        int result = fileChooser.showSaveDialog(null);       
        // cancel in the file chooser :
        if (result == fileChooser.CANCEL_OPTION)
                return;

                //get the file
                fileName = fileChooser.getSelectedFile();
        if ( (fileName == null) || (fileName.getName().equals("")) )
        { 
        JOptionPane.showMessageDialog( null, "Invalid File Name", " Message",
        JOptionPane.ERROR_MESSAGE);                
        }     
      
        else{ 
                PrintWriter file = null;
                try {
                file = new PrintWriter(new FileWriter(fileName.getAbsolutePath()));
                // Writes the sections in the order ouvrir_fichier reads them; IO errors are only
                // logged, and the finally block closes the writer on every path.
                graph.saveTo(file);
                graph02.saveTo(file);
                graph03.saveTo(file);
                split02.myArea.append(" [ INFO ]: Save file ...\n");
                file.close();
                
            } 
                catch (IOException ex) 
                {
                        Logger.getLogger(TopPanel04.class.getName()).log(Level.SEVERE, null, ex);
                }
                finally 
                {
                if (file != null) {
                  file.close();
                }
                }
        }
    }

    
        @Override
        public int print(Graphics g, PageFormat pf, int page) throws PrinterException {

            if (page > 0) {
                return NO_SUCH_PAGE;
            }

            Graphics2D g2d = (Graphics2D) g;
            // Shifts the origin to the printable area so the drawing is not cut by the page
            // margins, then paints the panel at screen scale.
            g2d.translate(pf.getImageableX(), pf.getImageableY());
            printAll(g);

            return PAGE_EXISTS;
        }

        /**
         * Prints only if the user confirms the print dialog; printer errors are written to the
         * info area.
         */
        public void imprimer_fichier() {

            PrinterJob printJob = PrinterJob.getPrinterJob();
            
            DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

            Date date = new Date();

            dateFormat.format(date);

            printJob.setJobName("Editor_appli_Printout");
            
            printJob.setPrintable(this);
            if (printJob.printDialog()) {
                try {
                    printJob.print();
                    split02.myArea.append(" [ INFO ]: Send to printer ...\n");  
                } catch (PrinterException pe) {
                split02.myArea.append(" [ INFO ]: Error printing: "+pe+"\n");                        
                }
            }
        }
        /// clipboard
        
 
public void clipboard(){
    
    BufferedImage bufferedImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D tempG = bufferedImage.createGraphics();
    paintComponent(tempG); 
    
    //make image, then trim it 
    int lX = -1;
    int rX = -1; 
    int tY = -1;
    int bY = -1;
    int h = bufferedImage.getHeight() - 1 ;
    int w = bufferedImage.getWidth() - 1;
    //scan bottom
    for(int y = 0; y < h; y++)
    {
        for(int x = 0; x < w; x++)
        {
            // In an RGB image getRGB reports opaque white as -1, so any other value counts as
            // drawn content.
            int clr = bufferedImage.getRGB(x,y);
            if( clr != -1)
            {
                // Each scan keeps the last match it meets: scanning down leaves the lowest content
                // row in bY, scanning up leaves the highest in tY, and the two column scans give
                // rX and lX.
                bY = y;
            }
        }
    }
    //scan top
    for(int y = h; y >= 0; y--)
    {
        for(int x = 0; x < w; x++)
        {
            int clr = bufferedImage.getRGB(x,y);
            if( clr != -1)
            {
                tY = y;
            }
        }
    }
    //scan Right
    for(int x = 0; x < w; x++)
    {
        for(int y = 0; y < h; y++)
        {
            int clr = bufferedImage.getRGB(x,y);
            if( clr != -1)
            {
                rX = x;
            }
        }
    }
    //scan Left
    for(int x = w; x >= 0 ; x--)
    {
        for(int y = 0; y < h; y++)
        {
            int clr = bufferedImage.getRGB(x,y);
            if( clr != -1)
            {
                lX = x;
            }
        }
    }
    //make a trimmed Image
    if(lX != -1 && rX != -1 && tY != -1 && bY != -1)
    {
        bufferedImage = bufferedImage.getSubimage(lX, tY, Math.min((rX - lX) + 3, bufferedImage.getWidth() - lX),
                                                  Math.min((bY - tY) + 3, bufferedImage.getHeight() - tY)); 
    }
    //put the image on the system clipboard
    ImageToClip transfer = new ImageToClip(bufferedImage);
    split02.myArea.append(" [ INFO ]: Clipboard OK : ctrl + v to past on windows\n");  
}

/**Transferable that hands an image to the clipboard
* under the image flavor only.
*/
class BiToClip implements Transferable
{
    /**
     * Only the image flavor is offered; checks compare by identity with that constant.
     */
    private DataFlavor[] myFlavors = { DataFlavor.imageFlavor };
    private BufferedImage image;

    public BiToClip(BufferedImage bi)
    {
        image = bi;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
        // Any other flavor is rejected with UnsupportedFlavorException.
        if(flavor != DataFlavor.imageFlavor)
        {
            throw new UnsupportedFlavorException(flavor);
        }
        return image;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return myFlavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        if(flavor == DataFlavor.imageFlavor)
        {
            return true;
        }
        return false;
    }
}

/**Sets the system clipboard contents to an image.
* The ClipboardOwner interface requires the
* override of the below method.
*/
class ImageToClip implements ClipboardOwner
{    
    /**
     * The clipboard is fetched when the field is set, before the constructor body runs and
     * registers this object as owner.
     */
    private Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
    public ImageToClip(BufferedImage bi)
    {
        BiToClip clipIm = new BiToClip(bi);
        clip.setContents(clipIm, this);
    }
    /**
     * Losing ownership of the clipboard needs no action.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) { }
}

          /**
           * Paints the whole panel, children and border included, into an RGB image and writes it
           * with ImageIO in the given format to a fixed file path whose suffix is the extension;
           * IO errors go to the info area.
           */
          public void export_image(String extension) {
            
       
        
           
        BufferedImage image = new BufferedImage(getWidth(),
                getHeight(), BufferedImage.TYPE_INT_RGB);
           
        paint(image.getGraphics());     

        try {
            
             ImageIO.write(image,extension, new File("d:/zzz."+extension ));
            split02.myArea.append(" [ INFO ]: Create image ...\n");  
        } catch (IOException e) {
            split02.myArea.append(" [ INFO ]: Error creating image: " + e + "\n");
        }

    }
}
