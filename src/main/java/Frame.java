/*
 * Main application window: a fixed vertical split with the drawing panel above a text console, a
 * File, Edit and help menu bar, and keyboard shortcuts. Menu choices and key releases are passed
 * on to one shared TopPanel08 instance. The toolbar, status panel, drawing panel and transfer
 * object are static, so other classes use the static helpers here to update the mouse status, read
 * or clear the selected tool action, and pass data through the transfer object without a Frame
 * reference.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class Frame extends JFrame implements ActionListener, KeyListener {

    private JMenuBar menuBar = new JMenuBar();

    private JMenuItem nouveau;
    private JMenuItem ouvrir;
    private JMenuItem sauver;
    private JMenuItem exporter;
    private JMenuItem imprimer;
    private JMenuItem quitter;

    private JMenuItem export_JPEG;
    private JMenuItem export_PNG;
    private JMenuItem export_CLIPBOARD;

    private JMenuItem undo;
    private JMenuItem redo;

    private JMenuItem apropos;

    /**
     * Static, so every Frame shares it; the scroll pane below wraps it.
     */
    public static JTextArea myArea = new JTextArea(1, 1);
    private JScrollPane myControlArea = new JScrollPane(Frame.myArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    private JSplitPane mySplitePane;

    /**
     * Static single instances created when the class loads, before any Frame exists, so the window
     * and the static helpers work on the same objects.
     */
    private static Toolbar myToolbar = new Toolbar();

    private static TopPanel08 panel = new TopPanel08();

    private static StatusPanel stPanel = new StatusPanel();
    static JFrame jframe;

    private static ClasseTransfert transfert = new ClasseTransfert();

    public Frame() {
        setTitle("Debug Frame ---- FSM GUI by Dev Sample  2018  ©");

        JTextArea console = new JTextArea();
       for (int i=0;i<3;i++){
         console.append("Hello, World!\n");
       }
       // The drawing panel sits on top and the console below, each in its own scroll pane.
       JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
               new JScrollPane(panel),new JScrollPane(console));

              // 0.9 gives the top pane 90% of any extra height on resize; disabling the split
              // stops the divider from being dragged.
              splitPane.setResizeWeight(0.9);
              splitPane.setEnabled(false);
              add(splitPane);
              setPreferredSize(new Dimension(800, 600));

        // pack sizes the window to the 800x600 preferred size before it is shown.
        pack();
        setVisible(true);
        // The frame listens for keys itself, so the shortcuts in keyReleased fire only while the
        // frame holds keyboard focus; frame_focus asks for it again.
        requestFocusInWindow();
        addKeyListener(this);

        ImageIcon icon = null;
        // Resolved by getResource relative to this class; a missing file only logs a message and
        // keeps the default icon.
        icon = createImageIcon("resources/diagram.png", "");
        if (icon != null) {
            this.setIconImage(icon.getImage());
        }

        // A new local bar, installed by setJMenuBar at the end, after the window is already
        // visible.
        JMenuBar menuBar = new JMenuBar();

        JMenu menu = new JMenu("File");
        menuBar.add(menu);

        nouveau = new JMenuItem("Nouveau");
        nouveau.addActionListener(this);
        menu.add(nouveau);

        ouvrir = new JMenuItem("Ouvrir");
        ouvrir.addActionListener(this);
        menu.add(ouvrir);

        sauver = new JMenuItem("Sauver");
        sauver.addActionListener(this);
        menu.add(sauver);

        JMenu submenu = new JMenu("Exporter");
        menu.add(submenu);

        export_JPEG = new JMenuItem("JPEG");
        export_JPEG.addActionListener(this);
        submenu.add(export_JPEG);

        export_PNG = new JMenuItem("PNG");
        export_PNG.addActionListener(this);
        submenu.add(export_PNG);

        export_CLIPBOARD = new JMenuItem("CLIPBOARD");
        export_CLIPBOARD.addActionListener(this);
        submenu.add(export_CLIPBOARD);

        imprimer = new JMenuItem("Imprimer");
        imprimer.addActionListener(this);
        menu.add(imprimer);

        menu.addSeparator();

        quitter = new JMenuItem("Quitter");
        quitter.addActionListener(this);
        menu.add(quitter);

        JMenu menu2 = new JMenu("Edit");
        menuBar.add(menu2);

        undo = new JMenuItem("Undo");
        undo.addActionListener(this);
        menu2.add(undo);

        redo = new JMenuItem("Redo");
        redo.addActionListener(this);
        menu2.add(redo);

        JMenu menu3 = new JMenu("?");
        menuBar.add(menu3);

        apropos = new JMenuItem("A propos");
        apropos.addActionListener(this);
        menu3.add(apropos);

        setJMenuBar(menuBar);
        // Closing the window ends the whole program.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public ImageIcon createImageIcon(String path, String description) {
        // getResource gives null for a missing file, so callers must handle a null icon.
        URL imgURL = this.getClass().getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    public static void mouse_compter_click() {
        stPanel.incrementClickCount();
    }

    public static void mouse_position(int x, int y) {
        stPanel.setCoordinates(x, y);
    }

    public static void mouse_exit_panel() {
        stPanel.setInOut("no");
        // -1, -1 marks the pointer as outside the panel.
        stPanel.setCoordinates(-1, -1);
    }

    public static void mouse_inside() {
        stPanel.setInOut("yes");
    }

    // appel du controle Toolbar
    public static String return_action_selected() {
        return myToolbar.get_action_selected();
    }

    public static void stop_action_selected() {
        // Resets the toolbar's action to the empty string, which return_action_selected then
        // reports.
        myToolbar.set_action_selected("");
    }

    public static void transfert_set(String val) {
        transfert.setData(val);
    }

    public static String transfert_get() {
        return transfert.getData();
    }

    // transfert : retour du bouton cliqué
    public static String transfert_get_btn_clicked() {

        return transfert.get_Btn_clicked();
    }

    public void frame_focus() {
        // Re-shows the window and asks for focus so the frame's own key listener receives the
        // shortcuts again.
        requestFocus();
        setVisible(true);
        requestFocusInWindow();
    }

    public void actionPerformed(ActionEvent e) {

        // Each item is compared by identity with the event source, so at most one branch matches
        // an event.
        if (e.getSource() == nouveau) {
            System.out.println("nouveau");
            panel.effacer_tout();
        }

        if (e.getSource() == ouvrir) {
            panel.ouvrir_fichier();
        }

        if (e.getSource() == sauver) {
            panel.sauver_fichier();
        }

        if (e.getSource() == export_JPEG) {
            panel.export_image("jpeg");
        }

        if (e.getSource() == export_PNG) {
            panel.export_image("png");
        }

        if (e.getSource() == export_CLIPBOARD) {
            panel.clipboard();
        }

        if (e.getSource() == imprimer) {
            panel.imprimer_fichier();
        }

        if (e.getSource() == apropos) {
            AboutDialog dialog_box = new AboutDialog(this);
            dialog_box.setVisible(true);
        }

        if (e.getSource() == quitter) {
            quitter_appli();
        }

    }

    public void keyPressed(KeyEvent evt) {

    }

    public void keyTyped(KeyEvent evt) {

    }

    public void keyReleased(KeyEvent evt) {

        // Shortcuts act on key release: Delete removes the selection, Q queries, U unselects all
        // and M opens the panel's popup.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            System.out.println("Delete key Released");
            panel.effacer_selection();
        }

        if (evt.getKeyCode() == KeyEvent.VK_Q) {
            System.out.println("Query key");
            panel.query();
        }

        if (evt.getKeyCode() == KeyEvent.VK_U) {
            System.out.println("Unselect all");
            panel.unselect_all();
        }

        if (evt.getKeyCode() == KeyEvent.VK_T) {
            System.out.println("Add text");

        }

        if (evt.getKeyCode() == KeyEvent.VK_M) {
            panel.showPopup();
        }
    }

    public void quitter_appli() {

        // A null parent centers the dialog on the screen rather than over this window.
        int confirmed = JOptionPane.showConfirmDialog(null,
                "Exit Program?", "EXIT confirmation",
                JOptionPane.YES_NO_OPTION);
        if (confirmed == JOptionPane.YES_OPTION) {
            // dispose closes this window directly, without going through its close operation.
            dispose();
        } else {
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);     // on reste : la croix ferme toujours l'application
        }

    }
}
