/*
 * Edits one node's name, fill color and text color in a dialog owned by the given frame, placed
 * 250 pixels right of and below the frame's corner. The constructor stores the node and calls
 * init, which reads the node's label and colors and lays out the fields, the two color swatches
 * and the buttons. initialise must supply the list of existing nodes before OK is clicked, because
 * the OK handler checks the new name against every label in that list. The caller then reads
 * getDonnees: the typed name, whether OK was accepted, and the two swatch colors.
 */
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/*
 * Avantage : Vous pouvez définir la fenêtre parent (le propriétaire)
 * Evite le déplacement de la fenêtre indépendamment 
 */
@SuppressWarnings("serial")
public class SettingsStates extends JDialog {

	/**
	 * Prefilled with the node's label; its text is read only when OK is clicked.
	 */
	private JTextField champ_state_name;
	/**
	 * Becomes true only when OK passes both the empty check and the duplicate check; Cancel sets
	 * it false and closing the window leaves it unchanged.
	 */
	private  boolean close_Jdialog = false ;
	

	private   Node node;

	/**
	 * Starts as the node's label, but OK overwrites it with the field text before validating, so
	 * after a rejected or empty entry getDonnees returns what was typed.
	 */
	private String state_name;
	/**
	 * Raw list supplied through initialise; the OK handler casts each element to Node.
	 */
	private ArrayList copy_node;
	
	private Color current; 
	

	
	/**
	 * Last result of the state color chooser, null after a cancelled choice; the swatch
	 * background, not this field, is what getDonnees returns.
	 */
	private Color state_newColor;
	private Color text_newColor ;
	
	/**
	 * Colors read from the node in init and used as the starting color each time a chooser opens,
	 * so reopening a chooser shows the original color rather than the last pick.
	 */
	private Color current_state_Color;
	private Color current_text_Color;
	
	/**
	 * The swatches double as storage: their background is the selected color returned by
	 * getDonnees.
	 */
	private JPanel panel_state_color;
	private JPanel panel_text_color;
	

	

	/**
	 * Create the dialog.
	 */
	
	public SettingsStates(JFrame f,boolean modal, Node node)
	{
	    // Passing f to super makes it the owner, so the dialog stays tied to that frame.
	    super(f,modal);
	     this.node = node;
	     this.panel_state_color = new JPanel();
	     this.panel_text_color = new JPanel();
	   
    	    // f must not be null, since its location places the dialog.
    	    Point location  = f.getLocation();	    
	    setLocation(location.x + 250, location.y + 250);
	    addWindowListener(new java.awt.event.WindowAdapter ()
                    {
                        // Disposing here leaves close_Jdialog as it was, so a window close reads
                        // as not accepted.
                        public void windowClosing (WindowEvent e)
                        {
                            dispose();
                        }
        });
	    
	    // Must run after node is assigned, because init reads the node's colors and label.
	    init();
               
	}
	
	public void initialise(Object[] o)
	{
		// o[0] must be an ArrayList of Node; the OK handler iterates it.
		copy_node = (ArrayList)  o[0];
	}
	
	public Object[] getDonnees()
	{
		// Fixed order that callers index: name, accepted flag, state color, text color.
		return new Object[]{this.state_name,close_Jdialog,panel_state_color.getBackground(),panel_text_color.getBackground()};
	}	
	private void init()

	{
		setResizable(false);//empeche le redimensionnement
		setBounds(100, 100, 600, 460);
		// With no layout manager, every component below appears only through its setBounds call.
		getContentPane().setLayout(null);
                //------------------------------------------------------------//
                //                   pb couleur                               //
                //------------------------------------------------------------//
                current_state_Color =  node.get_state_color();
                current_text_Color =  node.get_text_color();
                
              		
	   System.out.println("Chargement des couleurs "+this.current_state_Color+" "+this.current_text_Color);
	   panel_state_color.setBackground(current_state_Color);
	   panel_text_color.setBackground(current_text_Color);

	   
                //------------------------------------------------------------//
                //                    Icone                                   //
                //------------------------------------------------------------//  

                ImageIcon icon = null;
                         icon = createImageIcon("resources/settings.png", "");
                     
                               
                  setIconImage(icon.getImage());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("Settings state parameters ");
		//original texte state
		this.state_name = node.getLabel();
		
               
				
		JLabel lbl_state_name = new JLabel("State name :");
		lbl_state_name.setBounds(27, 24, 105, 14);
		getContentPane().add(lbl_state_name);
                
                
		champ_state_name = new JTextField();
		champ_state_name.setBounds(110, 21, 120, 20);
                getContentPane().add(champ_state_name);
		champ_state_name.setColumns(10);
		
		champ_state_name.setText(this.state_name);
              
                
		
		
		JLabel lbl_StateColor = new JLabel("State color  :");
		lbl_StateColor.setBounds(27, 59, 120, 14);
		getContentPane().add(lbl_StateColor);
		
		
		panel_state_color.setBorder(new LineBorder(new Color(0, 0, 0)));
		panel_state_color.setBackground(this.current_state_Color);
		panel_state_color.setBounds(120, 59, 60, 34);
		getContentPane().add(panel_state_color);
		
		panel_state_color.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent arg0) {

				// showDialog blocks until the chooser closes; the swatch changes only when a color
				// is actually picked.
				state_newColor = JColorChooser.showDialog(null,
						"Choose a color", current_state_Color);
                                
				// null when the chooser was cancelled
				if (state_newColor != null) {
					panel_state_color.setBackground(state_newColor);
				}
			}
		});
		
		JLabel lbl_TextColor = new JLabel("Text color :");
		lbl_TextColor.setBounds(27, 98, 120, 14);
		getContentPane().add(lbl_TextColor);
		
	
		
		panel_text_color.setBorder(new LineBorder(new Color(0, 0, 0)));
		panel_text_color.setBackground(this.current_text_Color);
		panel_text_color.setBounds(120, 98, 60, 34);
		getContentPane().add(panel_text_color);
		
		panel_text_color.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent arg0) {

				text_newColor = JColorChooser.showDialog(null, "Choose a color",
						current_text_Color);
				// null when the chooser was cancelled
				if (text_newColor != null) {
					panel_text_color.setBackground(text_newColor);
				}

			}
		});
		
		JSeparator separator = new JSeparator();
		separator.setBounds(1, 384, 580, 2);
		getContentPane().add(separator);
		
                //OK button
                JButton btn_ok = new JButton("OK");
                    btn_ok.addActionListener(new ActionListener() {
	
			public void actionPerformed(ActionEvent arg0) {
	
			state_name = champ_state_name.getText();
			int len = state_name.length();
			// An empty name shows an error and does not dispose, so the dialog stays open for
			// another try.
			if(len != 0)
			{
                                 boolean flag_doublon = false;
                                 // Comparison is case-insensitive against each node in the list:
                                 // typing "Idle" when "idle" exists shows the error, sets the flag
                                 // and stops at the first match, leaving the dialog open.
                                 for (int i=0; i < copy_node.size(); i++){
                                            Node  obj_node =  (Node) copy_node.get(i);
                                            obj_node.getLabel().toLowerCase();
                                            String  existing_state_name = obj_node.getLabel().toLowerCase();
                                            String  new_state_name = state_name.toLowerCase();

                                            if (existing_state_name.equals(new_state_name) == true)
                                            {
                                                JOptionPane.showMessageDialog(null, "Deux \u00e9tats be peuvent avoir le m\u00eame nom \n" +
	                                                 "Ce nom existe d\u00e9j\u00e0 !.", "Attention", JOptionPane.ERROR_MESSAGE);
                                                flag_doublon = true;
                                                break;
                                            }

                                        }

                                // Only a name matching no label accepts the dialog and closes it.
                                if(flag_doublon == false){
                                    close_Jdialog = true;
                                        System.out.println("Btn OK  \n");
                                    dispose();
                                 }		

				
			}
		else
            {
	        		
                JOptionPane.showMessageDialog(null, "Le champ est vide, le state n'a pas \u00e9t\u00e9 mis \u00e0 jour !", "Attention", JOptionPane.ERROR_MESSAGE);
			}
			}
		});
                
                
                btn_ok.setBounds(135, 391, 89, 23);
                getContentPane().add(btn_ok);

                //Cancel button
                JButton btn_cancel = new JButton("Cancel");
                btn_cancel.addActionListener(  new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Explicitly false so getDonnees reports the dialog as not accepted.
				close_Jdialog = false ;
                                System.out.println("Btn Cancel  \n");
				dispose();

			}
		});
                
		btn_cancel.setBounds(359, 391, 89, 23);
		getContentPane().add(btn_cancel);
	
	}

 public ImageIcon createImageIcon(String path, String description) {
        // Prints to stderr and returns null when the resource is not found.
        URL imgURL = getClass().getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

}
