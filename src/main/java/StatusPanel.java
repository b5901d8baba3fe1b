/*
 * Shows the mouse coordinates, a running click count and an inside or outside text, in read-only
 * fields laid out left to right.
 */
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Barre d'état : coordonnées de la souris, nombre de clics, souris dans la zone de dessin ou non
 */
public class StatusPanel extends JPanel {

    private JTextField champ_x = new JTextField(5);
    private JTextField champ_y = new JTextField(5);
    private JTextField champ_clicks = new JTextField(5);
    private JTextField champ_inout = new JTextField(4);
    /**
     * The panel has no reset, so the count only grows.
     */
    private int click_count = 0;

    public StatusPanel() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel("X :"));
        add(champ_x);
        add(new JLabel("Y :"));
        add(champ_y);
        add(new JLabel("Clicks :"));
        add(champ_clicks);
        add(new JLabel("Inside :"));
        add(champ_inout);
        champ_x.setEditable(false);
        champ_y.setEditable(false);
        champ_clicks.setEditable(false);
        champ_inout.setEditable(false);
    }

    public void incrementClickCount() {
        click_count++;
        // The field stays empty until the first click, which shows 1.
        champ_clicks.setText(String.valueOf(click_count));
    }

    // (-1, -1) vide les champs
    public void setCoordinates(int x, int y) {
        // -1 stands for no position, so a real coordinate of -1 also shows as empty; each axis is
        // checked on its own.
        champ_x.setText(x == -1 ? "" : String.valueOf(x));
        champ_y.setText(y == -1 ? "" : String.valueOf(y));
    }

    public void setInOut(String val) {
        champ_inout.setText(val);
    }
}
