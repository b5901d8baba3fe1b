/*
 * Shows a modal dialog centred over its parent frame, with a centred HTML label and an OK button
 * that closes it.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Boite "A propos" de l'application
 */
public class AboutDialog extends JDialog {

    public AboutDialog(JFrame parent) {
        // The third argument true makes the dialog modal, so while it shows it blocks input to the
        // parent until OK disposes it.
        super(parent, "A propos", true);
        JLabel texte = new JLabel("<html><center>FSM GUI<br>by Camille 2018 \u00a9</center></html>", SwingConstants.CENTER);
        getContentPane().add(texte, BorderLayout.CENTER);

        JButton btn_ok = new JButton("OK");
        btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel panel_btn = new JPanel();
        panel_btn.add(btn_ok);
        getContentPane().add(panel_btn, BorderLayout.SOUTH);

        // The size is set before setLocationRelativeTo, which centres the dialog using its current
        // size.
        setSize(300, 160);
        setLocationRelativeTo(parent);
    }
}
