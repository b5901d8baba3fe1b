/*
 * Pops up a centred text area prefilled with the given text and records how it was closed. OK
 * stores the edited text, Cancel restores the original, and both record the button name in the
 * dialog and in a ClasseTransfert before disposing. Closing the window keeps the original text and
 * an empty button name, which getText and get_btn_clicked then report.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

class TextDialog extends JDialog {

			
		public String text_saisie;
                public String text_previous;
                public String btn_clicked;

                private ClasseTransfert trans = new ClasseTransfert();

		
                /**
                 * Builds no components and leaves text_saisie and btn_clicked null.
                 */
                public TextDialog(){
                    
                }


		public TextDialog(String textdata) {
                       
			 
		setBounds(100, 100, 296, 300);
		setTitle("zone de saisie");
                // Center popup dialog
                setLocationRelativeTo(null);
		getContentPane().setLayout(null);
				
		// Declared final so the OK listener can read the edited text.
		final JTextArea textArea = new JTextArea();
		textArea.setBounds(10, 30, 200, 200);

                // on charge les données de l'objet en cour.
                textArea.setText(textdata);
                // Captured by the Cancel listener so Cancel returns the text as it was on opening,
                // whatever was typed.
                String originale_textdata = textdata;
                text_saisie = textdata;     // fermé sans OK ni Cancel : le texte d'origine

		textArea.setLineWrap(true);
                
		textArea.setWrapStyleWord(true);
		getContentPane().add(textArea);
                
                this.btn_clicked = "";     // ni OK ni Cancel tant qu'aucun n'est cliqué

		JButton btnOK = new JButton("OK");
                    btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                trans.set_Btn_clicked("OK");
                                btn_clicked = "OK";
				text_saisie = textArea.getText();
				dispose();
			}
		});
		btnOK.setBounds(70, 250, 78, 23);
		getContentPane().add(btnOK);

		JButton btnCancel = new JButton("Cancel");
                btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                trans.set_Btn_clicked("Cancel");
                                btn_clicked = "Cancel";
                                text_saisie = originale_textdata; // --- Original
				dispose();
			}
		});
		btnCancel.setBounds(158, 250, 74, 23);
		getContentPane().add(btnCancel);

	} 

	public String getText() {
		return text_saisie;
	}
        public String get_btn_clicked() {
		return btn_clicked;
	}
	

}
