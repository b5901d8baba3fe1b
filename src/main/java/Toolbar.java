/*
 * Builds a toolbar of icon-only buttons; each click either records a drawing mode as a string or
 * opens a dialog. The mode is kept in action_selected: the button listeners write it, and other
 * code reads or clears it through get_action_selected and set_action_selected. The text button
 * also passes the text typed in its dialog to split02's shared transfer holder. The search and
 * properties buttons walk up the parent chain to find the enclosing JFrame and open their window
 * only when one is found.
 */
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Toolbar extends JToolBar 
{
	private JButton search_btn;
	private JButton rectangle_btn;
	private JButton text_btn;
	private JButton line_btn;
	private JButton circle_btn;
	private JButton delete_btn;
	private JButton square_btn;
	private JButton connection_btn;
	private JButton properties_btn;
	private JButton decision_btn;

	/**
	 * An empty string means no mode is selected; split02.stop_action_selected resets the mode to
	 * this value.
	 */
	private String action_selected="";
	
	public Toolbar()
	{	
		ImageIcon icon = null;
		
		// createImageIcon returns null when the resource is missing, and the button is then built
		// with no image, leaving only its tooltip.
		icon = createImageIcon("resources/search.png","");
		search_btn = new JButton("",icon);
		search_btn.setToolTipText("Search");
		add(search_btn);
		
		icon = createImageIcon("resources/rectangle.png","");
		rectangle_btn = new JButton("",icon);
		rectangle_btn.setToolTipText("Draw rectangle");
		add(rectangle_btn);
		
		icon = createImageIcon("resources/text.png","");
		text_btn = new JButton("",icon);
		text_btn.setToolTipText("Draw text");
		add(text_btn);
		
		icon = createImageIcon("resources/arrow.png","");
		line_btn = new JButton("",icon);
		line_btn.setToolTipText("Draw line");
		add(line_btn);
		
		icon = createImageIcon("resources/circle.png","");
		circle_btn = new JButton("",icon);
		circle_btn.setToolTipText("Draw circle");
		add(circle_btn);

		icon = createImageIcon("resources/remove.png","");
		delete_btn = new JButton("",icon);
		delete_btn.setToolTipText("Delete");
		add(delete_btn);
		
		icon = createImageIcon("resources/rounded-square.png","");
		square_btn = new JButton("",icon);
		square_btn.setToolTipText("Draw box");
		add(square_btn);

		icon = createImageIcon("resources/connection.png","");
		connection_btn = new JButton("",icon);
		connection_btn.setToolTipText("Draw connection");
		add(connection_btn);
		
		icon = createImageIcon("resources/properties.png","");
		properties_btn = new JButton("",icon);
		properties_btn.setToolTipText("Properties...");
		add(properties_btn);

		icon = createImageIcon("resources/decision.png","");
		decision_btn = new JButton("",icon);
		decision_btn.setToolTipText("Decision...");
		add(decision_btn);
		
		search_btn.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            System.out.println("Click button Search....");
	         // retrieve the enclosing JFrame
	            Container c;
	            // The loop has an empty body and climbs getParent until it reaches a JFrame or
	            // runs out at null; once c is null, the c != null test ends the loop before
	            // getParent could be called on null.
	            for(c = getParent(); !(c instanceof JFrame) && c != null; c = c.getParent());
	            if(c != null) {
	                JFrame frame_parent=(JFrame)c;
	            	DialogPreferences dialog_windows = new DialogPreferences(frame_parent,true);
	            	dialog_windows.setVisible(true);
	            }	            
	        }       
	    });
		
		text_btn.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            // The mode is set before the dialog opens, so it stays "TEXT" whatever the user
	            // does in the dialog.
	            set_action_selected("TEXT");	            
	            TextDialog dialog = new TextDialog("");
	            // With the dialog modal, setVisible(true) blocks until the dialog is hidden, so
	            // getText reads the finished input.
	            dialog.setModal(true);
	            dialog.setVisible(true);
	            String saisie = dialog.getText();	            
	            // transfert the data
	            split02.transfert_set(saisie);
	        }       
	    });
		
		rectangle_btn.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            System.out.println("Click button Rectangle....");
	            set_action_selected("RECTANGLE");
	        }       
	    });
		
		
		line_btn.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            System.out.println("Click button line....");
	            set_action_selected("LINE");
	        }       
	    });
		
		circle_btn.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            System.out.println("Click button circle....");
	            set_action_selected("CIRCLE");
	        }       
	    });
		
		delete_btn.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            System.out.println("Click button delete....");
	            set_action_selected("DELETE");
	        }       
	    });
		
		square_btn.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            System.out.println("Click button square....");
	            // The box button records "STATE", so any code that reads the mode must test for
	            // that string to handle this tool.
	            set_action_selected("STATE");
	        }       
	    });
		
		connection_btn.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            System.out.println("Click button connection....");	            
	            set_action_selected("CONNECTION");
	        }       
	    });
		
		
		properties_btn.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            System.out.println("Click button properties....");
	        // retrieve the enclosing JFrame
	            Container c;
	            for(c = getParent(); !(c instanceof JFrame) && c != null; c = c.getParent());
	            if(c != null) {
	                // The frame found above is used only to decide whether to open the window;
	                // PropertiesWindow is its own top-level JFrame and gets no owner.
	                PropertiesWindow properties_window = new PropertiesWindow();
	                properties_window.setVisible(true);
	                
	                // Ties the toolbar's repaint to the window's state changes; the listener is
	                // added after the window is already visible.
	                properties_window.addChangeListener(new ChangeListener() {
	                	public void stateChanged(ChangeEvent event) {
	                		Toolbar.this.repaint();
	    	            }
	                });
	            }
	        }	        
	    });
		
		decision_btn.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            System.out.println("Click button decision....");
	            set_action_selected("DECISION");
	        }       
	    });	
	}
	
	/** Returns an ImageIcon, or null if the path was invalid. */
	public ImageIcon createImageIcon(String path,String description) 
	{
		// A relative path is resolved against this class's package, which is the classpath root
		// here because Toolbar declares no package.
		URL imgURL = getClass().getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL,description);	
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}
	
	/**
	 * Any string is accepted without checks; readers compare it with the literals set by the
	 * buttons above.
	 */
	public void set_action_selected(String value)
	{
		action_selected=value;
	}
	
	public String get_action_selected()
	{
		return action_selected;
	}	
}
