/*
 * Builds and shows the application's main window: a toolbar at the top, a status bar at the
 * bottom, and a fixed vertical split between a scrolling drawing panel and a read-only text area.
 * Static fields hold the single toolbar, drawing panel, status panel and transfer holder, which
 * are created when the class loads, before any split02 instance exists. Static methods let other
 * classes report mouse activity to the status bar, read or clear the toolbar's mode, and pass
 * strings through the transfer holder. Menu clicks go to actionPerformed and key releases to
 * keyReleased; both match the event source or key code and hand the work to the drawing panel or
 * to a dialog.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class split02 extends JFrame implements ActionListener,KeyListener 
{	
	
	private JMenuBar menuBar = new JMenuBar();
	
	private JMenuItem undo,redo,preferences; 
	private JMenuItem apropos;
	private JMenuItem nouveau,ouvrir,sauver,exporter,imprimer,quitter;
	private JMenuItem export_JPEG,export_PNG,export_CLIPBOARD;
	
	/**
	 * It is public and static, so any class can write into the lower text area without a reference
	 * to the frame.
	 */
	public static JTextArea myArea = new JTextArea(1,1);
	private JScrollPane myControlArea = new JScrollPane(myArea,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	
    private JSplitPane mySplitePane;
    private static Toolbar myToolbar = new Toolbar();
    private static TopPanel08 panel = new TopPanel08();
    
    private JScrollPane area = new JScrollPane(panel,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS); // enable scroll
    
    private static StatusPanel stPanel = new StatusPanel();
    
    static JFrame jframe;
    private static ClasseTransfert transfert = new ClasseTransfert();
    
	public split02()
	{
		setTitle("FSM GUI by Camille  2018  \u00a9");	
		
		setSize(1200,1000);
		setLocation(200,0);
		
		// instantiate status bar
		Container cp = getContentPane();
        cp.add(stPanel, BorderLayout.SOUTH);  	        
        
		myArea.setEditable(false); // rendre le textarea non edition	
		
		// A resize weight of 0.85 gives 85% of any extra height to the drawing side, and disabling
		// the split pane keeps the divider from being dragged.
		mySplitePane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(panel), myControlArea);
		mySplitePane.setResizeWeight(0.85);
        mySplitePane.setEnabled(false);      
        cp.add(myToolbar, BorderLayout.NORTH);
        cp.add(mySplitePane);
        
        setVisible(true);
        // The focus request comes after setVisible because only a displayable window can take
        // focus, and the frame needs focus for its key listener to receive events.
        requestFocusInWindow();
                     
        addKeyListener( this ); // listen the keyboard events  
        
        // set icon logo
        ImageIcon icon = null;
        icon = createImageIcon("resources/diagram.png","");
        // resources/diagram.png must be on the classpath; otherwise createImageIcon returns null
        // and getImage throws a NullPointerException.
        setIconImage(icon.getImage());           
        

				// menu bar
				JMenuBar menuBar = new JMenuBar(); 
	        	// The menus are built into the local menuBar, which setJMenuBar installs at the
	        	// end of the constructor.
	        	JMenu menu, submenu;

	        	////////////////////
	            // Menu Principal //
	            ////////////////////

	        	// File
	            menu = new JMenu("File");
	            menuBar.add(menu);
	            
	        		nouveau = new JMenuItem("Nouveau");
	        		nouveau.addActionListener(this);		
	        		menu.add(nouveau);

	        		ouvrir = new JMenuItem("Ouvrir");
	                ouvrir.addActionListener(this);		
	                menu.add(ouvrir);	
	                
	                sauver = new JMenuItem("Sauver");		
	                sauver.addActionListener(this);		
	                menu.add(sauver);	
	                
	                submenu = new JMenu("Exporter");
	                menu.add(submenu);	                

	                	   	                
	                export_JPEG = new JMenuItem("JPEG");        		
	                export_JPEG.addActionListener(this);		
	                submenu.add(export_JPEG);
	                
	                export_PNG = new JMenuItem("PNG");        		
	                export_PNG.addActionListener(this);		
	                submenu.add(export_PNG);
	                
	                export_CLIPBOARD = new JMenuItem("CLIPBOARD");        		
	                export_CLIPBOARD.addActionListener(this);		
	                submenu.add(export_CLIPBOARD);
	                
	                imprimer = new JMenuItem("Imprimer");        		
	                imprimer.addActionListener(this);		
	                menu.add(imprimer);
	                
	                menu.addSeparator();
	                
	                quitter = new JMenuItem("Quitter");        		
	                quitter.addActionListener(this);		
	                menu.add(quitter);
	                
	            // Edit: undo-redo
	                menu = new JMenu("Edit");
	                menuBar.add(menu);
        	
                
        	    undo = new JMenuItem("Undo");        		
        	    undo.addActionListener(this);		
        	    menu.add(undo);
        	    
        	    redo = new JMenuItem("Redo");        		
        	    redo.addActionListener(this);		
        	    menu.add(redo);
        	    
        	    preferences = new JMenuItem("Preferences");        		
        	    preferences.addActionListener(this);		
        	    menu.add(preferences);                
        	    
        // ? about
        	    menu = new JMenu("?");
	            menuBar.add(menu);
	        		
	            apropos = new JMenuItem("A propos");        		
	            apropos.addActionListener(this);		
	            menu.add(apropos);
                
                setJMenuBar(menuBar);      
        
        // With EXIT_ON_CLOSE, closing the window from the title bar ends the whole application.
        setDefaultCloseOperation(EXIT_ON_CLOSE); // set to "X" to close the frame and terminate the application
        setVisible(true);          
	}
	
	public void adjustmentValueChanged(AdjustmentEvent e) {
		this.repaint();
	}

	/** Returns an ImageIcon, or null if the path was invalid. */
	public ImageIcon createImageIcon(String path,String description) 
	{
		URL imgURL = getClass().getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL,description);	
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}
	
	public static void mouse_compter_click()
	{
		stPanel.incrementClickCount();
	}
	
	public static void mouse_position(int x,int y)
	{
		stPanel.setCoordinates(x,y);
	}
	
	/**
	 * Called when the pointer leaves the drawing panel; mouse_inside sets the flag back to "yes"
	 * when it returns.
	 */
	public static void mouse_exit_panel()
	{
		stPanel.setInOut("no");
		stPanel.setCoordinates(-1, -1); // de facon a vider les champs text de coordonnees
	}	
	
	public static void mouse_inside()
	{
		stPanel.setInOut("yes");		
	}
	
	/**
	 * Returns the toolbar's current mode, which is "" when nothing is selected.
	 */
	public static String return_action_selected()
	{
		return myToolbar.get_action_selected();		
	}
	
	public static void stop_action_selected()
	{		
		myToolbar.set_action_selected("");		
	}
	
	/**
	 * The toolbar's text button stores its dialog's text here; transfert_get reads it back through
	 * the same shared holder.
	 */
	public static void transfert_set(String val)
	{
		transfert.setData(val);
	}
	
	public static String transfert_get()
	{			
		return transfert.getData();
	}
	
	public static String transfert_get_btn_clicked()
	{			
		return transfert.get_Btn_clicked();
	}
	
	
	/**
	 * Puts focus back on the frame so that keyReleased keeps receiving keyboard shortcuts after
	 * another window has had focus.
	 */
	public void frame_focus()
	{
		requestFocus();
        setVisible(true);
        requestFocusInWindow();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// The tests are separate ifs rather than else-ifs, but each source is a distinct menu
		// item, so exactly one branch runs for each click.
		if (e.getSource() == nouveau)
        {
        	System.out.println("nouveau");
            panel.effacer_tout();        
        }
        
        if (e.getSource() == ouvrir)
        {        	
        	// call open function from panel class
        	panel.ouvrir_fichier();       
        }
        if (e.getSource() == sauver)
        {        	
        	// call save function from panel class
        	panel.sauver_fichier();       
        }
                
        if (e.getSource() == export_JPEG)
        {
        	panel.export_image("jpeg");
        }
        
        if (e.getSource() == export_PNG)
        {                	
        	panel.export_image("png");
        }
                
        if (e.getSource() == export_CLIPBOARD)
        {                	
        	panel.clipboard();
        } 
        
        if (e.getSource() == imprimer)
        {        	
        	// call print function from panel class
        	panel.imprimer_fichier();      
        }
        
        if (e.getSource() == quitter)
        {             
        	quitter_appli();
        }
        
        if (e.getSource() == preferences)
        {        	
        	System.out.println("display preferences");
        	// call MonDialogue
        	MonDialogue md1 = new MonDialogue(this,"Pr\u00e9f\u00e9rences",true);
		    md1.pack();
		    
		    // These seed values go to the dialog as an Object array in the order Integer, String;
		    // the casts below assume getDonnees returns the same types in the same order and throw
		    // ClassCastException otherwise.
		    int i=5;String nom="camille";
		    
		    md1.initialise(new Object[]{i,nom});
		    md1.show();
		    Object[] retour = md1.getDonnees();
		    i=((Integer)retour[0]).intValue();
		    nom=((String)retour[1]);
		    System.out.println("Valeur de retour de la Jdialog preferences: "+i+"  "+nom);  
        }
        
        if (e.getSource() == apropos)
        {        	
        	AboutDialog dialog_box = new AboutDialog(this);
			dialog_box.setVisible(true);
        }
	}
	
	public Frame getFrame() 
	{
        Component component = this;
        // Since split02 is itself a Frame, the loop body never runs and the method returns this.
        while (!(component instanceof Frame)) 
        {
            component = component.getParent();
        }
        return (Frame) component;
    }


	@Override
	public void keyPressed(KeyEvent e) 
	{
	}
	

	@Override
	public void keyTyped(KeyEvent e) 
	{
	}

	@Override
	public void keyReleased(KeyEvent e) 
	{
		// Each key code is tested on its own; releasing Delete, Q, U or M calls a panel action,
		// and T only prints a message.
		if(e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			System.out.println("Delete key Released");
			panel.effacer_selection();
		}
		
		if(e.getKeyCode() == KeyEvent.VK_Q)
		{
			System.out.println("Query key");
			panel.query();
		}
		
		if(e.getKeyCode() == KeyEvent.VK_U)
		{
			System.out.println("Unselect all");
			panel.unselect_all();
		}
		
		if(e.getKeyCode() == KeyEvent.VK_T)
		{
			System.out.println("Add text");			
		}
		
		if(e.getKeyCode() == KeyEvent.VK_M)
		{
			panel.showPopup();			
		}
		
	}
		
	// dialg quitter appli
    public void quitter_appli() 
    {
        // A null parent means the confirm dialog is not tied to this window. Yes disposes the
        // frame; No keeps it open and sets EXIT_ON_CLOSE again.
        int confirmed = JOptionPane.showConfirmDialog(null, "Exit Program?","EXIT confirmation",JOptionPane.YES_NO_OPTION);
        if (confirmed == JOptionPane.YES_OPTION) 
        {
            dispose(); // ferme la frame
        }
        else
        {
        // on n'arrete pas l'application : la croix garde son action (fermer l'application)
        	setDefaultCloseOperation(EXIT_ON_CLOSE);
        }
    }
	
}
