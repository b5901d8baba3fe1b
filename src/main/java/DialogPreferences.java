/*
 * Builds a dialog, modal or not as the caller asks, with only a Close button that disposes it,
 * centred over the parent frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Fenêtre des préférences ouverte par le bouton Search de la toolbar
 */
public class DialogPreferences extends JDialog {

    public DialogPreferences(JFrame parent, boolean modal) {
        super(parent, "Preferences", modal);
        JButton btn_close = new JButton("Close");
        btn_close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel panel = new JPanel();
        panel.add(btn_close);
        getContentPane().add(panel);
        // The size must come before setLocationRelativeTo, which centres the dialog using its
        // current size.
        setSize(300, 150);
        setLocationRelativeTo(parent);
    }
}
