/*
 * Builds a Swing panel with absolute positioning that holds one button and one scrollable text
 * area, all created and placed once in the constructor.
 */
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class properties extends JPanel {

	/**
	 * Create the panel.
	 */
	public properties() {
		// With no layout manager, each child shows only at the size its setBounds call gives it.
		setLayout(null);
		
		JButton btnNewButton = new JButton("New button");
		btnNewButton.setBounds(176, 243, 89, 23);
		add(btnNewButton);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(120, 49, 241, 166);
		add(scrollPane);
		
		JTextArea textArea = new JTextArea();
		// The text area fills the scroll pane's viewport, so it scrolls inside the 241 by 166
		// region.
		scrollPane.setViewportView(textArea);

	}
	
}
