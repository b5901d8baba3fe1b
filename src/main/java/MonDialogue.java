/*
 * Collects an integer and a name in a two-column grid with OK and Cancel buttons. initialise fills
 * the fields and the held values before the dialog is shown. Afterwards getDonnees returns the
 * held values. OK replaces them only when the number parses, and they stay as initialised after
 * Cancel or closing.
 */
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Dialogue des préférences : un nombre et un nom,
 * remplis par initialise et rendus par getDonnees
 */
public class MonDialogue extends JDialog {

    private JTextField champ_nombre = new JTextField(10);
    private JTextField champ_nom = new JTextField(10);
    private Integer lEntier;
    private String leNom;

    public MonDialogue(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        // Three rows of two cells: the two labels with their fields, then the two buttons.
        getContentPane().setLayout(new GridLayout(3, 2, 5, 5));
        getContentPane().add(new JLabel("Nombre :"));
        getContentPane().add(champ_nombre);
        getContentPane().add(new JLabel("Nom :"));
        getContentPane().add(champ_nom);

        JButton btn_ok = new JButton("OK");
        btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // trim lets surrounding spaces through; on a bad number the message shows, and
                    // the dialog stays open with the old values kept.
                    lEntier = Integer.valueOf(champ_nombre.getText().trim());
                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(MonDialogue.this, "Le nombre n'est pas valide !",
                            "Attention", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                leNom = champ_nom.getText();
                dispose();
            }
        });
        getContentPane().add(btn_ok);

        JButton btn_cancel = new JButton("Cancel");
        btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().add(btn_cancel);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Initialisation des donnees en entree **/
    public void initialise(Object[] p) {
        // p must hold an Integer followed by a String, or the casts throw ClassCastException; a
        // null Integer shows as the text null.
        lEntier = (Integer) p[0];
        leNom = (String) p[1];
        champ_nombre.setText(String.valueOf(lEntier));
        champ_nom.setText(leNom);
    }

    /** Fin de saisie, retour des donnees saisies avec le Jdialog **/
    public Object[] getDonnees() {
        return new Object[]{lEntier, leNom};
    }
}
