/*
 * Swing drawing panel for editing a state diagram: states (Node) and transitions (EdgeObj) live in
 * graph, free texts in graph02 and rectangles in graph03, and paintComponent draws them in that
 * order. mousePressed hit-tests all three models; a single press toggles selection and arms a
 * drag, and a second press within 350 ms on empty space asks for a new state name. mouseDragged
 * moves what was grabbed or sizes a rubber-band rectangle, and mouseReleased finishes the
 * rectangle or links two states. Key shortcuts and a context menu built from the current node
 * selection drive deletion, text editing, unselecting, loopback and reset flags and new
 * transitions. The panel also saves and loads the three models in a fixed order, prints, copies a
 * cropped snapshot to the clipboard and exports an image, logging status lines to split02's
 * myArea.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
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
 * The panel is its own mouse, motion and key listener, registered in the constructor, and its own
 * Printable for imprimer_fichier.
 */
public class TopPanel extends JPanel implements MouseListener,MouseMotionListener, KeyListener, Printable {
  private Toolbar myToolbar;
  /**
   * States and transitions; ouvrir_fichier replaces this reference with a freshly loaded graph, so
   * code must read the field rather than keep an old copy.
   */
  private Graph graph;
  /**
   * Holds the free Text objects (addText, textAt, selectedTexts); also replaced as a whole on file
   * load.
   */
  private Graph02 graph02;
  /**
   * Holds the RectangleObj shapes (addRect, rectangleAt, selectedRects); also replaced as a whole
   * on file load.
   */
  private Graph03 graph03;

 /**
  * Hit-test result from the latest mousePressed, or null; several of these four can be non-null
  * together, and then no single-object selection branch runs.
  */
 Node node_selection = null;
 Text text_selection = null;
 EdgeObj edge_selection = null;
 RectangleObj rectangle_selection = null;
 /**
  * Kind of object grabbed by the last single press ("NODE", "EDGE", "TEXT" or "RECTANGLE");
  * mouseReleased never resets it, so mouseDragged relies on dragging_mode to ignore a stale value.
  */
 String selection_obj = "";
 /**
  * True from a single press that hit exactly one kind of object until the next mouseReleased;
  * gates every move in mouseDragged.
  */
 boolean dragging_mode = false;
  
 TextDialog dialog;
 
 JPopupMenu popupMenu;

 /**
  * Node selection captured when the context menu was last built; the delete-loopback and
  * delete-reset actions read its first element when the item is clicked.
  */
 ArrayList<Node> selected = new ArrayList<Node>();
 
 /**
  * Last mouse-moved event; the context menu opens at its position, and it stays null until the
  * pointer has moved over the panel.
  */
 MouseEvent save_evt;

 private ClasseTransfert trans = new ClasseTransfert();

 private JFrame frame;
  
 /** Creates a new instance of TopPanel */
  public TopPanel() {
    myToolbar = new Toolbar();

    graph02 = new Graph02();
    graph03 = new Graph03();

    // Show some initial information
    split02.myArea.setText(" [ INFO ]: Init GUI : OK\n");
    DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    Date date = new Date();
    dateFormat.format(date);
    split02.myArea.append(" " +dateFormat.format(date)+ "\n");
    split02.myArea.setBackground(Color.yellow);

    // Without focusability and the key listener, keyReleased never fires; the mouse handlers call
    // requestFocus so shortcuts keep working after clicks.
    addMouseListener(this);
    addMouseMotionListener(this);
    setFocusable(true);
    addKeyListener(this);
    
    setBackground(Color.white);

   // Starts from the sample graph Graph.example builds rather than an empty one.
   graph = Graph.example();
  }
  
  /**
   * Last text typed in the "New Free Text" dialog.
   */
  String saisie = "" ;
  
  /**
   * Rebuilds the context menu from scratch on each call, so its entries always match the selection
   * and the node list at that moment; e is the saved mouse-moved event passed by showPopup.
   */
  void create_popup_menu(MouseEvent e){

      JPopupMenu popupMenu=new JPopupMenu();

      boolean menu_extension =false;
      ArrayList<Node> liste_node = null;
      ArrayList<String> liste_node_available = new ArrayList<String>();

      // Refreshes the shared selected field so the listener below acts on the same nodes the menu
      // was built from.
      selected = graph.selectedNodes();
      // Pointer position at menu creation; "New Free Text" places its text here, not where the
      // menu item is clicked.
      int xmouse = e.getX();
      int ymouse = e.getY();

      // One listener serves every item and dispatches on the clicked item's label, so each label
      // below must match the string it is compared with.
      ActionListener menuListener = new ActionListener(){

                         public void actionPerformed(ActionEvent e){

                            JMenuItem source = (JMenuItem)(e.getSource());
                            String input =source.getText();

                            
							System.out.println(input);
							System.out.println("Popup menu item ["+e.getActionCommand()+ "] was pressed.");

                            // A label equal to an existing state name can only come from the "New
                            // State Transition to ..." submenu, whose items are state labels.
                            if (checkStateName( input ))
                            {
								 /* Il s'agit de la création d'une transition entre les differents states
								    On vérifie si le name du state existe bien dans l'arbre		                            
								 */

								String state_start_name =graph.find_selected();
								String state_end_name = input;
								Node state_start_obj = graph.nodeNamed(state_start_name);
								Node state_end_obj = graph.nodeNamed(state_end_name);
								
								System.out.println("Creation de la transistion entre les states ...");
								
								// An existing edge between the same start and end states is
								// refused with an error dialog instead of adding a duplicate.
								if (graph.GetEdgeExists (state_start_obj, state_end_obj))
								{
									// Already exist !!!!
									System.out.println("existe deja !!!!!!");	
									JOptionPane.showMessageDialog(null, "Cette transistion existe dèjà !.", "Attention", JOptionPane.ERROR_MESSAGE);
								}
								else
								{
									graph.addEdge(state_start_obj, state_end_obj);
									repaint();
								}
                            } // checkstatename

							if (input == "Delete Loopback Transition")
							{
								// Uses the selection captured when the menu was built; this item
								// is only offered when that selection was non-empty.
								selected.get(0).Set_loopback_status (false);
								System.out.println("remove loopback");
								repaint();
							}

							if (input == "New Loopback Transition")
							{
								// Re-reads the selection at click time and only acts when exactly
								// one node is selected, so with several selected this item does
								// nothing.
								ArrayList<Node> selected = new ArrayList<Node>();
								selected = graph.selectedNodes();

								// only one node
								if (selected.size() == 1)
								{
									selected.get(0).Set_loopback_status (true);
									repaint();
								}
							}

							if (input == "Delete Reset state")
							{
								selected.get(0).Set_reset_status (false);
								System.out.println("remove delete");
								repaint();
							}

							if (input == "Reset state")
							{
								System.out.println("Add delete");
								// Same rule as the loopback item: the reset flag is set only when
								// exactly one node is selected.
								ArrayList<Node> selected = new ArrayList<Node>();
								selected = graph.selectedNodes();

								// only one node
								if (selected.size() == 1)
								{
									selected.get(0).Set_reset_status (true);
									repaint();
								}
							}
							
							// List all obj for debug
							if (input == "Infos")
							{
								// Writes counts of states, edges, texts and rectangles to the info
								// area, e.g. " Nb states : 3".
								split02.myArea.append(" [ INFO ]: Obj listing \n");

								ArrayList<Node> list_nodes = new ArrayList<Node>();
								list_nodes = graph.getNodes();
								split02.myArea.append(" Nb states : " + list_nodes.size() + "\n");

								ArrayList<EdgeObj> list_edges = new ArrayList<EdgeObj>();
								list_edges = graph.getEdges();
								split02.myArea.append(" Nb edges : " + list_edges.size() + "\n");
									
								ArrayList<Text> list_texts = new ArrayList<Text>();
								list_texts = graph02.getTexts();
								split02.myArea.append(" Nb texts : " + list_texts.size() + "\n");
								
								ArrayList<RectangleObj> list_rects = new ArrayList<RectangleObj>();
								list_rects = graph03.getRects();
								split02.myArea.append(" Nb rects : " + list_rects.size() + "\n");

								repaint();
							}

							// Free text at the mouse position
							if (input == "New Free Text")
							{
								// The modal dialog blocks until closed, so getText afterwards
								// returns the final input; an empty string still creates a Text
								// here.
								TextDialog dialog = new TextDialog();
								dialog.setModal(true);
								dialog.setVisible(true);
								saisie = dialog.getText();
								System.out.println(saisie);
								Text free_text = new Text(saisie, xmouse, ymouse, Color.black);
								graph02.addText(free_text);
								repaint();
							}
                          }};


        // The transition submenu needs exactly one selected state; it then lists every other state
        // by label. Example: states A, B, C with B selected gives targets A and C.
        if( selected.size() == 1){

             String current_selected_state = graph.find_selected();
             System.out.println(current_selected_state);

             //get all states name
             liste_node = graph.getNodes();

             for (int i=0; i< liste_node.size (); i++)
             {
                    // Filtering is by label, so any node sharing the selected node's label is also
                    // left out; saisir_state prevents such duplicates when names are typed.
                    String tempName = graph.getNodes().get(i).getLabel();
                    
                    // Already one selection
                    if (!tempName.equals(current_selected_state))
                    {
                        // remove the current select state
                        liste_node_available.add (tempName);
                    }
             }

			// With a single state in the graph no target remains, and the submenu is omitted.
			if (liste_node_available.size() >= 1)
			{
			   menu_extension= true;
			}
		

        }
            
       if (menu_extension ==true ){
                //  ----- Create New Edge start from the selected state to all others
                JMenuItem states = new JMenu("New State Transition to ...");
                popupMenu.add(states);

                 for (int i=0; i < liste_node_available.size(); i++ ){
                    JMenuItem item1 = new  JMenuItem (liste_node_available.get(i));
                    item1.addActionListener(menuListener);
                    states.add(item1);
                 }
       }			

		// Potential loop back
		if (selected.size() !=0)
		{
			// The item flips between adding and deleting based on the first selected node's
			// current loopback flag; with several nodes selected the label reflects only that
			// first node.
			if (selected.get(0).Get_loopback_status())
			{
				JMenuItem menuItem = new JMenuItem("Delete Loopback Transition");
				menuItem.setMnemonic(KeyEvent.VK_L);
				menuItem.addActionListener(menuListener);
				popupMenu.add(menuItem);
			}
			else
			{
				JMenuItem menuItem = new JMenuItem("New Loopback Transition");
				menuItem.setMnemonic(KeyEvent.VK_L);
				menuItem.addActionListener(menuListener);
				popupMenu.add(menuItem);
			}
		}

		if (selected.size() !=0)
		{
			// Same add-or-delete choice for the reset flag, again judged by the first selected
			// node.
			if (selected.get(0).Get_reset_status())
			{
				JMenuItem menuItem = new JMenuItem("Delete Reset state");
				menuItem.setMnemonic(KeyEvent.VK_L);
				menuItem.addActionListener(menuListener);
				popupMenu.add(menuItem);
			}
			else
			{
				JMenuItem menuItem = new JMenuItem("Reset state");
				menuItem.setMnemonic(KeyEvent.VK_L);
				menuItem.addActionListener(menuListener);
				popupMenu.add(menuItem);
			}
		}

		// Add new text
		JMenuItem menuItem = new JMenuItem("New Free Text");
		menuItem.setMnemonic(KeyEvent.VK_F);
		menuItem.addActionListener(menuListener);
		popupMenu.add(menuItem);

		//  Add menu
		menuItem = new JMenuItem("Infos");
		menuItem.setMnemonic(KeyEvent.VK_F);
		menuItem.addActionListener(menuListener);
		popupMenu.add(menuItem);


        // Moving popup part
        popupMenu.show(e.getComponent(),save_evt.getX(),save_evt.getY());

  }

  /**
   * Bound to the M key in keyReleased; does nothing before the first mouse movement over the
   * panel.
   */
  void showPopup(){
        if (save_evt != null)       // la souris n'est pas encore passée sur la zone : pas de position
            create_popup_menu(save_evt);
  }

  // Check if the state name exists
  private boolean checkStateName( String input)
  {
		// Linear, case-sensitive scan returning true if any state label equals input; an empty
		// graph gives false.
		boolean status = false;
		ArrayList<Node> node_obj;
		node_obj = graph.getNodes();

		for (int j = 0; j< node_obj.size (); j++)
		{
			if ((node_obj.get(j).getLabel()).equals (input))
			{
				status = true;
			}
		}
		return status;
  }
	
  @Override
    public void paintComponent(Graphics graphics) {
    // Relies on Swing passing a Graphics2D when painting the component.
    Graphics2D g2d = (Graphics2D)graphics;

    // Smooth effects
    RenderingHints rh = new RenderingHints(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        rh.put(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);
        rh.put(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        // Hints are installed before super.paintComponent so the background fill and every later
        // draw use them.
        g2d.setRenderingHints(rh);
        
    // The superclass call fills the panel with its white background; the models are drawn
    // afterwards, rectangles last so they sit on top.
    super.paintComponent(g2d);

	graph.new_draw(g2d, true);
		
	graph02.draw(g2d);
    graph03.draw (g2d);
  }
  
        /**
         * Counts the click in split02 and takes keyboard focus so the shortcut keys reach this
         * panel.
         */
        @Override
        public void mouseClicked(MouseEvent e) {
		  /* This gets called when a mouse button is clicked on the Panel. 
			**   Compteur de click dans la zone de dessin
                     */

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
        
	// ------------------------------------ MousePressed -----------//
       volatile boolean isAlreadyOneClick;        // détection du double click (remis à faux par le timer)
       /**
        * Timer armed by the latest first press; cancelled when a second press arrives in time.
        */
       private Timer click_timer;                  // le timer du dernier premier clic
       
        /**
         * Hit-tests every model at the press point, then treats the press as the second half of a
         * double click or as a single press that selects, arms a drag, or starts a toolbar action.
         */
        public void mousePressed(MouseEvent e) {
		// This gets called when a mouse button is pressed on the Panel.
		
		// --------------- 
		/* OBJ allocation at the mouse position i.e check if the mouse >-- state  inside ?
			on mousePressed and mouseDrag, I keep the reference to the clicked node 
		*/
		String val_toolbar = split02.return_action_selected ();
		
		// Each model is tested independently, so overlapping objects can yield several non-null
		// hits at once.
		node_selection = graph.nodeAt (e.getX(), e.getY());
		edge_selection = graph.New_edgeAt(e.getX(), e.getY());
		text_selection = graph02.textAt(e.getX(), e.getY());
		rectangle_selection = graph03.rectangleAt (e.getX(), e.getY());
		
		// Test if we have other selected obj
		ArrayList<Node> selected_nodes = new ArrayList<Node>();
		selected_nodes = graph.selectedNodes();
		
		ArrayList<EdgeObj> selected_edges = new ArrayList<EdgeObj>();
		selected_edges = graph.selectedEdges();
		
		ArrayList<Text> selected_texts = new ArrayList<Text>();
		selected_texts = graph02.selectedTexts();
		
		ArrayList<RectangleObj> selected_rects = new ArrayList<RectangleObj>();
		selected_rects = graph03.selectedRects();
		
		int total_selected_obj = selected_nodes.size() + selected_edges.size() + selected_texts.size() + selected_rects.size();
	
		// -------- Detect double click -----------
		if (isAlreadyOneClick) 
		{
			System.out.println("double click");

			//  No obj were selected : so create new state
			if ( (node_selection == null && edge_selection == null && text_selection == null &&  rectangle_selection == null)  && isAlreadyOneClick)
			{
				System.out.println("Node creation");
				saisir_state(new Point2D.Double(e.getX(), e.getY()));
			}
			
			isAlreadyOneClick = false;
			// Cancelling stops the pending task, so it cannot clear the flag after a later first
			// press has set it again.
			click_timer.cancel();       // le timer du premier clic ne remettra pas à faux un clic suivant
			
		}
		else // simple click
		{
		  
		  // Marks this press as a first click so a press within the next 350 ms counts as a double
		  // click.
		  isAlreadyOneClick = true;

		  //  node obj selected  : selection obj type
		  if ((node_selection != null && edge_selection == null && text_selection == null && rectangle_selection == null))
		  {
			System.out.println("Node selection");
			selection_obj = "NODE";
			node_selection.toggleSelected();
			dragNode = node_selection;
			dragging_mode = true;
		  }
		  
		  // Edge obj
		  if ((node_selection == null && edge_selection != null && text_selection == null && rectangle_selection == null))
		  {
			System.out.println("Edge selection");
			selection_obj = "EDGE";
			// Toggling makes dragEdge selected only if it was unselected, and mouseDragged moves
			// an edge only while it is selected.
			edge_selection.toggleSelected();
			dragEdge = edge_selection;
			dragging_mode = true;
		  }
		  
		  // Text obj
		  if ((node_selection == null && edge_selection == null && text_selection != null && rectangle_selection == null))
		  {
			System.out.println("TEXT selection");
			selection_obj = "TEXT";
			text_selection.toggleSelected();
			dragText = text_selection;
			dragging_mode = true;
		  }
		  
		  // Rectangle obj
		  if ((node_selection == null && edge_selection == null && text_selection == null && rectangle_selection != null))
		  {
			System.out.println("Rectangle selection");
			selection_obj = "RECTANGLE";
			rectangle_selection.toggleSelected();
			dragRectangle = rectangle_selection;
			dragging_mode = true;
			// Grab offset from the rectangle's top-left corner keeps it steady under the pointer.
			// Example: press at (120,80) on a rectangle with X1=100, Y1=50 gives offset (20,30);
			// dragging to (200,200) sets X1, Y1 to (180,170).
			offsetx = e.getX () - dragRectangle.getX1 ();
			offsety = e.getY () - dragRectangle.getY1 ();
			System.out.println (" -----  " + e.getX()  + "  " + e.getY() + "  " + offsetx + "  "  + offsety + "  " + dragRectangle.getX1 () + " " + dragRectangle.getY1() + " " + dragRectangle.getX2() + " " +  dragRectangle.getY2() + " " + dragRectangle.getWidth() + " "  +dragRectangle.getHeight());
		  }
		  
		  // The rectangle tool starts a zero-size rubber band at the press point whether or not an
		  // object was hit.
		  if (val_toolbar == "RECTANGLE")
		  {
			drag_rectangle =true;
			StartPoint = new Point2D.Double(e.getX(), e.getY());
			EndPoint = StartPoint;	
	 		currentShapeObject =  new RectangleObj((int)StartPoint.getX(), (int)StartPoint.getY(), (int)StartPoint.getX(), (int)StartPoint.getY(), Color.BLUE);
		  }
		 
		  // Create the text node
		  if (val_toolbar == "TEXT")
		  {
			  // test l'état si la zone de saisie n'est pas vide
			  if (split02.transfert_get().length() == 0)
			  {
				 JOptionPane.showMessageDialog(null , "Le champ est vide !", "Attention", JOptionPane.ERROR_MESSAGE);
			  }
			  else
			  {
				System.out.println(" -----  " +  split02.transfert_get()  );	
			
				// Create the text node
				Text text_obj;
				text_obj    =  new Text(split02.transfert_get(), e.getX(), e.getY(), Color.black);
				graph02.addText( text_obj);
				// Resetting the toolbar action makes each tool selection place one text only.
				split02.stop_action_selected(); // reset the action menu
			  }
		  }
		  
		  // Start the doubleclick timer
		  Timer t = new Timer( "doubleclickTimer", true);
		  click_timer = t;
		  t.schedule(new TimerTask() {
			      public void run() {
        			isAlreadyOneClick = false;
        			t.cancel();     // fin du thread du timer
     			  }
			      }, 350 );     // 350 ms pour tenter un doubleclick
		}
		  
		
		// Baseline for the incremental moves in mouseDragged; reset on every press so a new drag
		// starts with zero delta.
		dragPoint = new Point2D.Double(e.getX(), e.getY());
	  
        } // mousePressed
        
        
       
	/**
	 * Node grabbed by the last single press; mouseReleased uses it as the start of a new edge and
	 * then clears it.
	 */
	private Node dragNode;
    private EdgeObj dragEdge;
    private Text dragText;
    private RectangleObj dragRectangle;
    
    private Point2D dragPoint;
    private Point2D StartPoint, EndPoint;
    ArrayList<RectangleObj> array_rectangle_obj = new ArrayList<RectangleObj>();

    /**
     * True between a press and a release with the rectangle tool active.
     */
    private boolean drag_rectangle = false;
	// ------------------------------- mouseReleased-------------//
        public void mouseReleased(MouseEvent e) {
          // Releasing over a node other than the one pressed adds an edge from the pressed node to
          // it.
          Node aNode = graph.nodeAt(e.getX(), e.getY());

          if (dragNode != null && aNode != null && aNode != dragNode) {
              graph.addEdge(dragNode, aNode);
          }
		  // ---------------- Mode rectangle ---------
		  String val = split02.return_action_selected ();

		  // Stores the corners so X1,Y1 is top-left whatever the drag direction. Example: press
		  // (200,150), release (50,100) gives X1=50, Y1=100, X2=200, Y2=150 before width and
		  // height are recomputed.
		  if (val == "RECTANGLE" && drag_rectangle == true)
		  {
			currentShapeObject.setX1((int)Math.min(StartPoint.getX(), e.getX()));   // coin haut gauche, quel que soit le sens du tracé
			currentShapeObject.setY1((int)Math.min(StartPoint.getY(), e.getY()));
			currentShapeObject.setX2((int)Math.max(StartPoint.getX(), e.getX()));
			currentShapeObject.setY2((int)Math.max(StartPoint.getY(), e.getY()));
			currentShapeObject.CalcWidth ();
			currentShapeObject.CalcHeight ();
			array_rectangle_obj.add(currentShapeObject);
			graph03.addRect( currentShapeObject );
			// Clearing the drawing state and resetting the tool makes the next press select
			// normally instead of starting another rectangle.
			drag_rectangle=false;
			currentShapeObject = null;	
			split02.stop_action_selected (); // reset the action menu
		  }

	
          // Clearing dragNode stops a later release from linking from a node grabbed in an earlier
          // press.
          dragNode = null;
          dragging_mode = false;
          dragRectangle =null;
		  
          requestFocus();     // This is so the main window can get a keystroke
          repaint();
        }

    /**
     * Rectangle under construction; non-null only while drag_rectangle is true.
     */
    RectangleObj currentShapeObject;
    
	public void mouseDragged(MouseEvent e) {
			  
		  if (dragging_mode)
		  {
			 // Moves every selected node, not only the grabbed one, by the pointer delta since the
			 // last event. Example: dragPoint (100,100), event at (105,98) shifts each selected
			 // node by (+5,-2); dragPoint then advances so deltas do not pile up.
			 if (selection_obj.equals("NODE") && dragNode.isSelected() )
			 {
					for ( Node n : graph.selectedNodes() )
					{
					  n.setLocation( n.getLocation().getX() + e.getX() - dragPoint.getX(), 
									 n.getLocation().getY() + e.getY() - dragPoint.getY() );
				    }
					dragPoint = new Point2D.Double(e.getX(), e.getY());
			  }
			  if (selection_obj.equals("EDGE") && dragEdge != null && dragEdge.isSelected())
			  {
					// Both end nodes move by the same delta, so the edge shifts rigidly with its
					// states.
					dragEdge.getStartNode().setLocation(dragEdge.getStartNode().getLocation().getX() + e.getX() - dragPoint.getX(), 
														dragEdge.getStartNode().getLocation().getY() + e.getY() - dragPoint.getY() );
					
					dragEdge.getEndNode().setLocation(dragEdge.getEndNode().getLocation().getX() + e.getX() - dragPoint.getX(),
													  dragEdge.getEndNode().getLocation().getY() + e.getY() - dragPoint.getY() );
					
					dragPoint = new Point2D.Double(e.getX(), e.getY());
			  }
			  if (selection_obj.equals("TEXT"))
			  {
				  // Text is placed at the pointer itself with no grab offset, so its anchor jumps
				  // to the cursor on the first drag event.
				  text_selection.setX(e.getX());
				  text_selection.setY(e.getY());
			  }
			  if (selection_obj.equals("RECTANGLE") && dragRectangle != null &&  dragRectangle.isSelected())
			  {
				  // Only the top-left corner is set, from the pointer minus the offset taken in
				  // mousePressed.
				  dragRectangle.setX1(e.getX()-offsetx);
				  dragRectangle.setY1(e.getY()-offsety);
			  }
			  
		}
		
		  // ---------------- Mode Rectangle ---------
		  String val = split02.return_action_selected ();
		  
		  if (val == "RECTANGLE" && drag_rectangle)
		  {
			  System.out.print("---- TRACE1 \n");
			  EndPoint = new Point2D.Double(e.getX(), e.getY());

			  // Update the size of the rectangle being drawn
					currentShapeObject.setX2(e.getX());
					currentShapeObject.setY2(e.getY());
		  }
          repaint();
   }
   
   private int offsetx;
   private int offsety;
        
   //===================== mouseMoved  ==========================         
   public void mouseMoved(MouseEvent e) {

        // Updated only on moves without a button held, since drags go to mouseDragged.
        save_evt=e;
        // Extract and display the mouse position
        split02.mouse_position(e.getX(), e.getY());
   }

   /**
    * Asks for a state name; Cancel (null) does nothing, an empty name shows an error, a name equal
    * to an existing label ignoring case (e.g. "Idle" against "idle") is refused, and otherwise a
    * node is added at the double-click point.
    */
   public void saisir_state( Point2D.Double point)
    {
    	// Boite de dialogue JOptionPane
		// Avec sa méthode de saisie : showInputDialog

		String text = JOptionPane.showInputDialog(frame,"Create new state","Nom du state :",
				JOptionPane.PLAIN_MESSAGE);

		//test l'état du bouton Cancel cette valeur peut être null
		if(text != null)
		{
			//test l'état si la zone de saisie n'est pas vide
			int len = text.length();
			
			if( len!= 0)
			{
				ArrayList<Node> tmp = new ArrayList<Node>();
				tmp = graph.getNodes();
				boolean flag_doublon = false;
				
				for (int i=0; i< graph.getNodes().size(); i++)
                {
					String existing_state_name =  (tmp.get(i).getLabel()).toLowerCase();
					String new_state_name = text.toLowerCase();
					
					if (  existing_state_name.equals( new_state_name) )
					{
						JOptionPane.showMessageDialog(null ,"Deux Ã©tats be peuvent avoir le mÃªme nom \n" +
											"Ce nom existe dÃ©jÃ  !.","Attention", JOptionPane.ERROR_MESSAGE);
						flag_doublon = true;
						break;
					}
						
				}
				if (flag_doublon == false )
				{
					graph.addNode(new Node( text, point));
					System.out.println("Nouveau nom du state : --> " +text);
					repaint();
				}
			}
			else
			{
				JOptionPane.showMessageDialog(null ,"Le champ est vide, le state n'a pas Ã©tÃ© crÃ©er !","Attention", JOptionPane.ERROR_MESSAGE);
			}
		}
    }
   /**
    * Edits a free text only when exactly one text is selected; the dialog starts with the current
    * text, an empty answer shows an error and keeps the old text, and zero or several selected
    * texts do nothing. Bound to the Q key.
    */
   public void query() {
        ArrayList<Text> selected_text = new ArrayList<Text>();
        selected_text = graph02.selectedTexts();

        if (selected_text.size() == 1)
		{
             // One only selection
             dialog = new TextDialog(selected_text.get(0).getText());
             dialog.setModal(true);
             dialog.setVisible(true);
             String saisie= dialog.getText();
			 if (saisie.length() == 0   )
             {
                    JOptionPane.showMessageDialog(null ,"Le champ est vide !",
                                                  "Attention", JOptionPane.ERROR_MESSAGE);
             }
			 else
			 {
        		selected_text.get(0).setText(saisie);
        		repaint();
			 }
		}

    }

    public void keyTyped (KeyEvent ev) {
    }
    
    /**
     * Shortcuts act on key release: Delete removes the selection, Q edits a text, U unselects, M
     * opens the context menu; T only prints a message.
     */
    public void keyReleased(KeyEvent ev) {
		System.out.println("xxxxxx");
		if (ev.getKeyCode() == KeyEvent.VK_DELETE) effacer_selection();
		 if (ev.getKeyCode() == KeyEvent.VK_Q) query();
		if (ev.getKeyCode() == KeyEvent.VK_U) unselect_all();
		if (ev.getKeyCode() == KeyEvent.VK_T) System.out.println("Add text");

        if (ev.getKeyCode() == KeyEvent.VK_M) showPopup();
    }
    public void keyPressed(KeyEvent ev) {
    }
    
      // ======================================================   M E N U ==========================================

      // -----------------  M E N U   E F F A C E R ------
      public void effacer_tout() {
		  System.out.println("Clean de toute la vue");
		  
          graph.effacer_tout();
          graph02.effacer_tout();
          graph03.effacer_tout();
          split02.myArea.append(" [ INFO ]: Clear area\n");
          repaint();
      }

      // -----------------  M E N U   E F F A C E R _ s e l e c t i o n ------
      public void effacer_selection() {
		System.out.println("Effacer selection");
		
		split02.myArea.append(" [ INFO ]: Delete obj selected ...\n");
	    
		for ( EdgeObj e : graph.selectedEdges() )
		{
				graph.deleteEdge(e);
		}
		for ( Node n : graph.selectedNodes() )
		{
				graph.deleteNode(n);
		}
		for (Text t : graph02.selectedTexts() )
		{
				graph02.deleteText(t);
		}
		for (RectangleObj r : graph03.selectedRects() )
		{
				graph03.deleteRect(r);
		}
		
        repaint();
        
      }
      
      // ---------------- M E N U  --> U N S E L E C T _ A L L --- 
      public void unselect_all(){
		for (Node n : graph.selectedNodes() )
        {
            	n.setUnSelected(false);
        }
        for ( EdgeObj e : graph.selectedEdges() )
        {
           	 e.setUnSelected(false);
        }
        for ( Text t : graph02.selectedTexts() )
        {
            	t.setUnSelected(false);
        }
        for (RectangleObj r : graph03.selectedRects() )
       {
            	r.setUnSelected(false);
        }
        repaint();
    }

    // ---------------  O P E N   F I L E ----
    public void ouvrir_fichier() {
		System.out.println("ouvrir un fichier");
	
		JFileChooser fileChooser = new JFileChooser();

		int returnValue = fileChooser.showOpenDialog(null);
		
		if (returnValue == JFileChooser.APPROVE_OPTION) 
		{
		  File selectedFile = fileChooser.getSelectedFile();
		  
		  // code to open : selectedFile
		  try (BufferedReader file = new BufferedReader(new FileReader(selectedFile.getAbsolutePath()))) {
			  // tout est lu avant de remplacer le dessin : un fichier qui échoue en route ne le change pas
			  Graph graph_lu = Graph.loadFrom(file);
               Graph02 graph02_lu = Graph02.loadFrom(file);
               Graph03 graph03_lu = Graph03.loadFrom(file);
               graph = graph_lu;
               graph02 = graph02_lu;
               graph03 = graph03_lu;
              
               split02.myArea.append(" [ INFO ]: Load file ...\n");
               file.close();
			   repaint();
		} catch (FileNotFoundException ex) {
               Logger.getLogger(TopPanel.class.getName()).log(Level.SEVERE, null, ex);
          } catch (IOException | RuntimeException ex) {
               split02.myArea.append(" [ INFO ]: Error loading file: " + ex + "\n");
               Logger.getLogger(TopPanel.class.getName()).log(Level.SEVERE, null, ex);
          }
		}// returnValue
    }
	// ------------ S A V E   F I L E -----
	private File fileName;
    /**
     * Writes graph, graph02 and graph03 in that order into one text file chosen by the user;
     * Cancel returns at once.
     */
    public void sauver_fichier() {
		System.out.println("Sauver un fichier");
		
		JFileChooser fileChooser = new JFileChooser();

		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		int result = fileChooser.showSaveDialog(null);
		if (result == JFileChooser.CANCEL_OPTION)
		{
			return;   
		}

		fileName = fileChooser.getSelectedFile();
		// A missing or empty file name shows an error and writes nothing.
		if ((fileName == null) || (fileName.getName().equals("")))
		{
			JOptionPane.showMessageDialog(null, "Invalid File Name", " Message", JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			PrintWriter file = null;
			try {
                file= new PrintWriter(new FileWriter(fileName.getAbsolutePath()));
                graph.saveTo(file);
                graph02.saveTo(file);
                graph03.saveTo(file);
               
                split02.myArea.append(" [ INFO ]: Save file ...\n");
                file.close();
			} catch (IOException ex) {
                Logger.getLogger(TopPanel.class.getName()).log(Level.SEVERE, null, ex);
            } finally{
                // Closing in finally releases the file even when saveTo fails partway.
                if (file != null) file.close();
            }
		}
    }

       //=================== P R I N T A B L E ===================

        public int print(Graphics g, PageFormat pf, int page) throws PrinterException {

           if (page > 0) {
               return NO_SUCH_PAGE;
           }
           Graphics2D g2d = (Graphics2D)g;
           // Shifting the origin to the imageable area keeps the drawing inside the printer
           // margins; it is printed at panel size with no scaling.
           g2d.translate(pf.getImageableX(), pf.getImageableY());

           printAll(g);

           return PAGE_EXISTS;
        }

      // ------------------ I M P R I M E R ------
        public void imprimer_fichier() {

            PrinterJob printJob = PrinterJob.getPrinterJob();
            DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date date = new Date();
            dateFormat.format(date);
            printJob.setJobName("Drawing_appli_Printout");
            printJob.setPrintable(this );

           // printDialog returns false when the user cancels, and then nothing is sent.
           if (printJob.printDialog()) {
                    try {
                printJob.print();
                split02.myArea.append(" [ INFO ]: Send to printer ...\n");
                    } catch(PrinterException pe) {
                split02.myArea.append(" [ INFO ]: Error printing: " + pe + "\n");
                    }
           }

    }// imprimer_fichier
           

            /**
             * Creating an instance puts the image on the system clipboard with this object as
             * owner; losing ownership later is ignored.
             */
            class ImageToClip implements ClipboardOwner
            {
            private Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();

            public ImageToClip(BufferedImage bi)
              {
                BiToClip clipIm = new BiToClip(bi);
                clip.setContents(clipIm, this);
              }

              public void lostOwnership(Clipboard clipboard, Transferable contents) {}
            }

            /**
             * Offers the image under the image flavor alone; asking for any other flavor throws
             * UnsupportedFlavorException.
             */
            class BiToClip implements Transferable
                {
                   private DataFlavor[] myFlavors = { DataFlavor.imageFlavor };
                   private BufferedImage image;

                   public BiToClip (BufferedImage bi)
                   {
                     image = bi;
                   }

                   public Object getTransferData(DataFlavor flavor)
                     throws UnsupportedFlavorException, IOException
                   {
                     if (flavor != DataFlavor.imageFlavor)
                       throw new UnsupportedFlavorException(flavor);
                     return image;
                   }

                   public DataFlavor[] getTransferDataFlavors()
                   {
                     return myFlavors;
                   }

                   public boolean isDataFlavorSupported(DataFlavor flavor)
                   {
                     if (flavor == DataFlavor.imageFlavor)
                           return true;
                     return false;
                   }
            }
            
         /**
          * Renders the panel into an RGB image, crops it to the box around non-white pixels and
          * puts the result on the system clipboard.
          */
         public void clipboard() {
            
            BufferedImage bufferedImage;
            bufferedImage = new BufferedImage(this.getWidth(),this.getHeight(),BufferedImage.TYPE_INT_RGB);
            Graphics2D tempG = bufferedImage.createGraphics();

            // Calling paintComponent directly fills the background white and draws the models, so
            // untouched areas compare equal to Color.WHITE below.
            paintComponent(tempG);
        
            int lX= -1, rX=-1, tY=-1, bY=-1 ,h,w;
             
            h = bufferedImage.getHeight() - 1;
            w = bufferedImage.getWidth() - 1;
            // Bounding box of the non-white pixels
            //-------------------------
            
            for(int y = 0; y < h; y++) 
            {
                for(int x = 0; x < w; x++) 
                {
                        if(bufferedImage.getRGB(x,y) != Color.WHITE.getRGB()) 
                        {
                            bY = y ;
                        }
                }
             
            }
            for(int y = h; y >= 0; y--)
             {
               
               for(int x = 0; x < w; x++) 
                {
                        if (bufferedImage.getRGB(x,y) != Color.WHITE.getRGB()) 
                        {
                          tY = y ;
                        }
                }
             }
             
            // Left to  Right
            //-------------------------
            
            for(int x = 0; x < w; x++) 
             {
               for(int y = 0; y < h; y++) 
                {
                        if (bufferedImage.getRGB(x,y) != Color.WHITE.getRGB()) 
                        {
                            rX = x ;
                        }
                }
             }
             
               for(int x = w; x >= 0; x--) 
             {
               for(int y = 0; y < h; y++) 
                {
                        if (bufferedImage.getRGB(x,y) != Color.WHITE.getRGB())
                        {
                             lX = x;
                        }
                }
             }
             
             // If any bound stayed -1 the image is all white and is copied uncropped.
             if (!(lX == -1 || rX == -1 || tY == -1 || bY == -1 )) 
             {
                // Width and height add a margin of 3 but are clamped to the image. Example: lX=40,
                // rX=140 in a 400-wide image gives width 103; lX=390, rX=399 gives min(12,10)=10.
                bufferedImage = bufferedImage.getSubimage(lX,tY,Math.min((rX-lX)+3, bufferedImage.getWidth()-lX),
                                                         Math.min((bY-tY)+3, bufferedImage.getHeight()-tY));

             }
             
             	// Save the image to clipboard
		ImageToClip toClipboard = new ImageToClip(bufferedImage);
        
		split02.myArea.append(" [ INFO ]: Clipboard OK : ctrl + v to past on windows\n");
        

         } //clipboard
         
         //-------------------------- E X P O R T  I M A G E    ---------/
        public void export_image(String extension) {


        BufferedImage image = new BufferedImage(this.getWidth(),this.getHeight(),BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        this.paint(g);
       
        try {
              ImageIO.write(image,extension, new File("d:/zzz." + extension));
              split02.myArea.append(" [ INFO ]: Create image ...\n");
        }
        catch(IOException ioex) {
              split02.myArea.append(" [ INFO ]: Error creating image: " + ioex + "\n");
        }

    }
        
}
