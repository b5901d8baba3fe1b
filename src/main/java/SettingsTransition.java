/*
 * Builds a dialog that edits the text offset and placement mode of the edge passed to the
 * constructor. The constructor stores the edge, places the dialog relative to its parent and calls
 * init. init copies the edge's X/Y offset into two text fields and its auto/manual flags into two
 * grouped radio buttons. RadioListener keeps those flags in two boolean fields as the user clicks.
 * OK parses the offsets, writes all four values back to the edge and sets the success flag that
 * getDonnees reports; Cancel closes without touching the edge.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Jframe classe qui genere une boite de dialogue pour
 * parametrer 
 * tansition
 * 
 *
 */
public class SettingsTransition extends JDialog {
	/**
	 * Initial colour offered by the chooser in jbInit; it is never assigned here, so the chooser
	 * opens with whatever a null colour gives.
	 */
	private Color current;
	private JTextField text_start_state;
	private JTextField txt_end_state;
	private JTextField text_name;
	private JTextField text_equation;
	private JTextField champ_setx;
	private JTextField champ_sety;

	/**
	 * The two mode flags start from the edge in init, are rewritten by RadioListener and are
	 * copied back to the edge only when OK parses both offsets.
	 */
	private boolean status_shift_text_auto;
	private boolean status_shift_text_manual;
	private int shift_text_X;
	private int shift_text_Y;
/**
 * Set true only by the OK paths and false by Cancel, then returned as the first element of
 * getDonnees.
 */
private boolean OK_close_Jdialog=false;
	/**
	 * lEntier and leNom are only passed through: initialise stores them and getDonnees hands them
	 * back unchanged.
	 */
	Integer lEntier = new Integer(0);
	String leNom;
	private EdgeObj edge;
	/**
	 * Toolkit.getImage reads this path from the file system relative to the working directory,
	 * unlike createImageIcon, which looks it up on the classpath.
	 */
	private static final Image iArrow = Toolkit.getDefaultToolkit().getImage("ressources/arrow.png");
	
	
	/**
	 * Create the dialog.
	 */
	public SettingsTransition(JFrame f, boolean modal, EdgeObj edge) {
		super(f, modal);
		
		// Must be stored before init runs, because init reads the offsets and mode flags from this
		// edge.
		this.edge = edge;
		
		/* positionne la boite par rapport a la fenetre parente */
		Point location = f.getLocation();

		// Places the dialog 250 pixels right of and below the parent's top-left corner, e.g. a
		// parent at (100, 80) puts it at (350, 330).
		setLocation(location.x+250, location.y+250 );// changer pour spécifier des positons personalisées
		
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		init();
	}

	/** Initialisation des donnees en entree **/
	public void initialise(Object[] p) {
		// Expects at least two elements, an Integer then a String; a shorter array or other types
		// throw at these casts.
		lEntier = ((Integer) p[0]);
		leNom = ((String) p[1]);
	}

	/** Fin de saisie, retour des donnees saisies avec le Jdialog **/
	public Object[] getDonnees() {
		int i = 0;

		// Fixed order: [0] Boolean OK flag, [1] the Integer from initialise, [2] the String from
		// initialise.
		Object[] res = new Object[3];

		res[i++] = OK_close_Jdialog;
		res[i++] = lEntier;
		res[i++] = leNom;

		return res;
	}

	private void jbInit() {
		setBounds(100, 100, 600, 460);
		// With a null layout every component below needs explicit setBounds or it has zero size
		// and stays invisible.
		getContentPane().setLayout(null);

		final JPanel panel = new JPanel();
		setPreferredSize(new Dimension(600, 460));
		setResizable(false);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("Debug Edit tansistion Properties");

		panel.addMouseListener(
			new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					Color newColor = JColorChooser.showDialog(
						null,
						"Choose a color",
						current);
					// The colour is only shown on the panel; nothing in this class keeps it or
					// writes it to the edge.
					panel.setBackground(newColor);
				}
			});

		panel.setBorder(new LineBorder(new Color(0, 0, 0)));

		panel.setBounds(44, 324, 60, 34);
		getContentPane().add(panel);

		JLabel lbl_comments = new JLabel("Comments");

		lbl_comments.setBounds(44, 35, 72, 14);
		getContentPane().add(lbl_comments);

		JLabel lbl_start_state = new JLabel("Start state :");
		lbl_start_state.setBounds(44, 254, 72, 14);
		getContentPane().add(lbl_start_state);

		JLabel lbl_end_state = new JLabel("end state :");
		lbl_end_state.setBounds(44, 285, 72, 14);
		getContentPane().add(lbl_end_state);

		text_start_state = new JTextField();
		text_start_state.setEditable(false);
		text_start_state.setBounds(113, 251, 86, 20);
		getContentPane().add(text_start_state);
		text_start_state.setColumns(10);

		txt_end_state = new JTextField();
		txt_end_state.setEditable(false);
		txt_end_state.setColumns(10);
		txt_end_state.setBounds(113, 282, 86, 20);
		getContentPane().add(txt_end_state);

		JSeparator separator = new JSeparator();
		separator.setBounds(1, 384, 600, 2);
		getContentPane().add(separator);

		JButton btn_ok = new JButton("OK");
		btn_ok.addActionListener(new ActionListener() {
	
			public void actionPerformed(ActionEvent event) {
				System.out.println("Btn OK  \n");
				// Unlike the buttons in init, these only set the flag and leave the dialog open.
				OK_close_Jdialog=true;
				
			}
		});
		btn_ok.setBounds(135, 391, 89, 23);
		getContentPane().add(btn_ok);

		JButton btn_cancel = new JButton("Cancel");
		btn_cancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				System.out.println("Btn Cancel  \n");
				OK_close_Jdialog=false;

			}
		});
		btn_cancel.setBounds(359, 391, 89, 23);
		getContentPane().add(btn_cancel);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(44, 58, 201, 171);
		getContentPane().add(scrollPane);

		JTextArea textArea = new JTextArea();
		scrollPane.setViewportView(textArea);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setRows(20);
		textArea.setColumns(40);
		{
			JLabel lbl_state_name = new JLabel("Name");
			lbl_state_name.setBounds(292, 64, 65, 14);
			getContentPane().add(lbl_state_name);
		}
		{
			JLabel lbl_equation = new JLabel("Equation :");
			lbl_equation.setBounds(292, 97, 65, 14);
			getContentPane().add(lbl_equation);
		}
		{
			text_name = new JTextField();
			text_name.setBounds(388, 61, 120, 20);
			getContentPane().add(text_name);
			text_name.setColumns(10);
			text_name.setText("Blabla");
		}
		{
			text_equation = new JTextField();
			text_equation.setBounds(388, 94, 120, 20);
			getContentPane().add(text_equation);
			text_equation.setColumns(10);
		}
		
		JCheckBox chckbxNewCheckBox = new JCheckBox("New check box");
		chckbxNewCheckBox.setBounds(43, 153, 97, 23);
		getContentPane().add(chckbxNewCheckBox);
		
		JCheckBox chckbxNewCheckBox_1 = new JCheckBox("New check box");
		chckbxNewCheckBox_1.setBounds(43, 179, 97, 23);
		getContentPane().add(chckbxNewCheckBox_1);
		
	}

	/**
	 * Create the dialog.
	 */
	private void init() {
		
		setResizable(false);
		setBounds(100, 100, 600, 460);
		// Null layout again: all positions below are absolute pixels within the 600 by 460 window.
		getContentPane().setLayout(null);		
		
		
		// These locals only prefill the X and Y text fields below; the edge is changed only from
		// OK.
		int shift_text_X =this.edge.get_shift_text_X();  
		int shift_text_Y =this.edge.get_shift_text_Y();  
		  
		status_shift_text_auto=this.edge.get_shift_mode_auto();
		status_shift_text_manual= this.edge.get_shift_mode_manual();
		
		 ImageIcon icon = null;
		 // createImageIcon looks this up on the classpath and returns null when it is absent, so
		 // the icon is set only when found.
		 icon = createImageIcon("resources/settings.png",  "");

		 
		 if (icon != null) {
			 setIconImage(icon.getImage()); //changer l'icon de la fenetre
		 }
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("Settings transistion text ");

		
		JLabel lbl_comments = new JLabel("Shift position");
		lbl_comments.setBounds(44, 35, 72, 14);
		getContentPane().add(lbl_comments);
		
		
		JLabel lbl_state_name = new JLabel("X:");
		lbl_state_name.setBounds(44, 64, 24, 14);
		getContentPane().add(lbl_state_name);

		JLabel lbl_equation = new JLabel("Y:");
		lbl_equation.setBounds(44, 97, 24, 14);
		getContentPane().add(lbl_equation);

		champ_setx = new JTextField();
		champ_setx.setBounds(68, 60, 150, 20);
		getContentPane().add(champ_setx);
		champ_setx.setColumns(10);
		champ_setx.setText(String.valueOf(shift_text_X));
		
		champ_sety = new JTextField();
		champ_sety.setBounds(68, 93, 150, 20);
		getContentPane().add(champ_sety);
		champ_sety.setColumns(10);
		champ_sety.setText(String.valueOf(shift_text_Y));
		
		
		
		/* Bouton 1 : Auto set text */
		JRadioButton RadioButton_auto = new JRadioButton("Auto set text");
		RadioButton_auto.setBounds(44, 165, 120, 23);
		getContentPane().add(RadioButton_auto);
		// Selection mirrors the edge's stored flags.
		RadioButton_auto.setSelected(status_shift_text_auto);
		
		/* Bouton 2 : Manual set text */
		JRadioButton RadioButton_manual = new JRadioButton("Manual set text");
		RadioButton_manual.setBounds(44, 201, 120, 23);
		getContentPane().add(RadioButton_manual);
		RadioButton_manual.setSelected(status_shift_text_manual);
		
		
		
		/* regroupe les deux boutons radio buton */
		ButtonGroup group = new ButtonGroup();
        // The group makes the two buttons mutually exclusive once the user clicks one.
        group.add(RadioButton_auto);
        group.add(RadioButton_manual);
        /* creer un listener pour changer de mode */
        RadioListener GroupListener = new RadioListener();
        // One shared listener tells the buttons apart by their action command, which defaults to
        // the button label.
        RadioButton_auto.addActionListener(GroupListener);
        RadioButton_manual.addActionListener(GroupListener);
        
        
		
		
		JSeparator separator = new JSeparator();
		separator.setBounds(1, 384, 580, 2);
		getContentPane().add(separator);

		
		
		
		JButton btn_ok = new JButton("OK");
		
		btn_ok.addActionListener(new ActionListener() {
	
			
			public void actionPerformed(ActionEvent event) {
				/*
				 * enregistre les parametres
				 */
				int shift_x, shift_y;
				try {
					// Integer.valueOf accepts an optional sign and digits only, so "-12" parses
					// while "12 " or "" throws.
					shift_x = Integer.valueOf(champ_setx.getText());
					shift_y = Integer.valueOf(champ_sety.getText());
				} catch (NumberFormatException e) {	// la boîte reste ouverte, rien n'est changé
					JOptionPane.showMessageDialog(null, "Le d\u00e9calage doit \u00eatre un nombre entier !", "Attention", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Both offsets are parsed before anything is written, so the edge never gets only
				// one of them.
				edge.set_shift_text_X(shift_x);
				edge.set_shift_text_Y(shift_y);
				// Writes the flags as RadioListener last left them, or as read from the edge if no
				// radio button was clicked.
				edge.set_shift_mode_auto(status_shift_text_auto);
				edge.set_shift_mode_manual(status_shift_text_manual);
				
				System.out.println("Enregistre les param\u00e9tres \n " + champ_setx.getText() +" "+ champ_sety.getText()+" "+status_shift_text_auto+" "+status_shift_text_manual);
				OK_close_Jdialog=true;
				System.out.println("Btn OK  \n");
				// Disposing ends a modal show(), so the caller can then read getDonnees.
				dispose();
				
			}
		});
		btn_ok.setBounds(135, 391, 89, 23);
		getContentPane().add(btn_ok);

		JButton btn_cancel = new JButton("Cancel");
		btn_cancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Nothing is written to the edge on this path; fields edited so far are simply
				// dropped.
				OK_close_Jdialog=false;
				System.out.println("Btn Cancel  \n");
				dispose();

			}
		});
		btn_cancel.setBounds(359, 391, 89, 23);
		getContentPane().add(btn_cancel);

	

	}
	
	/** Returns an ImageIcon, or null if the path was invalid. */
    public  ImageIcon createImageIcon(String path,
                                               String description) {
        // Class.getResource resolves a path without a leading slash relative to this class's
        // package on the classpath.
        java.net.URL imgURL = getClass().getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
	
    /* met a jour le mode de placement du texte selon le bouton choisi */
    class RadioListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // These strings must match the radio button labels in init exactly; renaming a label
            // without changing them here leaves the flags unchanged on click.
            if (e.getActionCommand().equals("Auto set text") ) {
                System.out.println( "Auto mode selected");
                // Each branch sets both flags together, so after any click exactly one of them is
                // true.
                status_shift_text_auto=true;
                status_shift_text_manual=false;
            }
            if (e.getActionCommand().equals("Manual set text")) {
                System.out.println("Manual mode selected");
                status_shift_text_auto=false;
                status_shift_text_manual=true;
            }
        }
    }
}
