/*
 * Builds a small window with a scrollable text area and a button that closes it; each edit to the
 * text area is printed to standard output, and inserts and removals also repaint the window. It
 * also keeps a list of ChangeListener objects, which callers add through addChangeListener and
 * which fireStateChanged calls in the order they were added.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PropertiesWindow extends JFrame {

	private JPanel contentPane;
	JButton btn_ok;
	
	/**
	 * Create the frame.
	 */
	public PropertiesWindow() {
		setTitle("Properties");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, each child is placed only by its setBounds values, so the controls
		// keep their positions when the frame is resized.
		contentPane.setLayout(null);
		
		btn_ok = new JButton("New button");
		btn_ok.setBounds(160, 212, 89, 23);
		btn_ok.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	            // Disposes only this window, which matches the frame's DISPOSE_ON_CLOSE setting
	            // for the title-bar close.
	            PropertiesWindow.this.dispose();
	        }	        
	    });
		contentPane.add(btn_ok);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(85, 33, 264, 152);
		contentPane.add(scrollPane);
		
		JTextArea textArea = new JTextArea();
		scrollPane.setViewportView(textArea);
		
		// The listener is attached to the area's Document, not to the area, so it sees every text
		// change, whether typed or set from code.
		textArea.getDocument().addDocumentListener(new MyDocumentListener() );
	}


	// Listener de la zone  centrale
	class MyDocumentListener implements DocumentListener {
	    /**
	     * changedUpdate reports attribute changes, not text edits, so unlike the two methods below
	     * it does not repaint.
	     */
	    public void changedUpdate(DocumentEvent e) {
	        System.out.print("Changed \n");
	    }
	    public void insertUpdate(DocumentEvent e) {
	        System.out.print("Insert \n");
	        PropertiesWindow.this.repaint();
	    }
	    public void removeUpdate(DocumentEvent e) {
	        System.out.print("Remove \n");
	        PropertiesWindow.this.repaint();
	    }
	}
	
	
	// methodes supplementaire pour change listener
	public void addChangeListener(ChangeListener listener) {
	    changeListeners.add(listener);
	}

	private void fireStateChanged(ChangeEvent event) {
	    for (ChangeListener listener : changeListeners) {
	        listener.stateChanged(event);
	    }
	}
	/**
	 * This initializer runs before the constructor body, so the list exists before any call to
	 * addChangeListener.
	 */
	private ArrayList<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
	
}
