/*
 * Opens the editor window once and checks its parts: the graph's initial states, the toolbar, the
 * yellow area and a status bar that follows the mouse. Dialogs reached from the toolbar and menus
 * are answered through GuiSupport futures armed before the action that opens them. The Preferences
 * tests catch what the dialog prints by swapping System.out for an in-memory stream and restoring
 * it in a finally block.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class WindowTest {

    /**
     * Filled by open_window with each initial state's label followed by a space.
     */
    static String states_at_start = "";

    @BeforeClass
    public static void open_window() throws Exception {
        TopPanel08 panel = GuiSupport.open();
        // The labels are read right after opening, before any test draws.
        for (Node n : ((Graph) GuiSupport.get(panel, "graph")).getNodes()) states_at_start += n.getLabel() + " ";
    }

    @Test
    public void window_opens_with_its_parts() throws Exception {
        assertEquals("State0 State1 ", states_at_start);
        Toolbar toolbar = (Toolbar) GuiSupport.get(null, split02.class, "myToolbar");
        assertEquals(10, toolbar.getComponentCount());
        assertEquals(Color.yellow, split02.myArea.getBackground());
        assertTrue(((StatusPanel) GuiSupport.get(null, split02.class, "stPanel")).isShowing());
    }

    @Test
    public void status_bar_follows_the_mouse() throws Exception {
        GuiSupport.panel();
        StatusPanel status = (StatusPanel) GuiSupport.get(null, split02.class, "stPanel");
        GuiSupport.mouse(MouseEvent.MOUSE_ENTERED, 10, 10);
        GuiSupport.mouse(MouseEvent.MOUSE_MOVED, 120, 45);
        // After entering, a move to (120,45) shows the coordinates, 'yes' for inside and an empty
        // click count, which fields leaves out.
        assertEquals("120 45 yes", fields(status));
        GuiSupport.click(700, 500);
        GuiSupport.click(700, 500);
        // Two clicks at the same point should show a count of 2.
        assertTrue(fields(status).contains(" 2 "));
        GuiSupport.mouse(MouseEvent.MOUSE_EXITED, 0, 0);
        // The ending '  2 no' needs the second field empty after the exit, with the count of two
        // kept.
        assertTrue(fields(status).endsWith("  2 no"));
    }

    // the texts of the status bar's fields
    static String fields(StatusPanel status) {
        // Text fields are read in component order, taken here as x, y, clicks and inside; at least
        // four must exist.
        ArrayList<String> texts = new ArrayList<>();
        for (java.awt.Component c : status.getComponents())
            if (c instanceof JTextField) texts.add(((JTextField) c).getText());
        String clicks = texts.get(2);
        return texts.get(0) + " " + texts.get(1) + (clicks.isEmpty() ? "" : " " + clicks) + " " + texts.get(3);
    }

    @Test
    public void search_and_about_open_their_dialogs() throws Exception {
        GuiSupport.open();
        // The answer is armed first so it is waiting when the dialog shows.
        CompletableFuture<String> f = GuiSupport.answer(null, "Close");
        GuiSupport.toolbar("Search");
        // Search is expected to open the dialog that done reports as 'Preferences'.
        assertEquals("Preferences", GuiSupport.done(f));
        f = GuiSupport.answer(null, "OK");
        GuiSupport.menu("A propos");
        assertEquals("A propos", GuiSupport.done(f));
    }

    @Test
    public void text_dialog_hands_its_text_and_button_to_the_window() throws Exception {
        GuiSupport.open();
        CompletableFuture<String> f = GuiSupport.answer("bonjour", "OK");
        GuiSupport.toolbar("Draw text");
        GuiSupport.done(f);
        assertEquals("bonjour", split02.transfert_get());
        assertEquals("OK", split02.transfert_get_btn_clicked());
    }

    @Test
    public void properties_opens_its_window() throws Exception {
        GuiSupport.open();
        GuiSupport.toolbar("Properties...");
        Frame properties = null;
        for (Frame w : Frame.getFrames()) if (w.isShowing() && "Properties".equals(w.getTitle())) properties = w;
        assertTrue(properties != null);
        // Disposing the frame keeps it off screen for later tests.
        properties.dispose();
    }

    @Test
    public void preferences_prints_the_values_as_edited() throws Exception {
        GuiSupport.open();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The second argument turns on autoflush, so each println reaches the buffer at once.
        System.setOut(new PrintStream(printed, true));
        try {
            // invokeLater rather than invokeAndWait, because the modal dialog would hold the
            // event-thread call until it closes.
            SwingUtilities.invokeLater(() -> ((AbstractButton) GuiSupport.find(GuiSupport.window.getJMenuBar(), "Preferences", false)).doClick());
            Dialog d = GuiSupport.waitDialog();
            JTextField nombre = (JTextField) GuiSupport.first(d, JTextField.class);
            JButton ok = (JButton) GuiSupport.find(d, "OK", false);
            // a number that doesn't parse is refused, the dialog stays
            SwingUtilities.invokeAndWait(() -> nombre.setText("douze"));
            // Same reason: the error message is modal, so this click must not block the test
            // thread.
            SwingUtilities.invokeLater(ok::doClick);
            Dialog message = newest_dialog_but(d);
            assertEquals("Le nombre n'est pas valide !", ((JOptionPane) GuiSupport.first(message, JOptionPane.class)).getMessage());
            // invokeAndWait is fine here because the message closes on the click.
            SwingUtilities.invokeAndWait(((JButton) GuiSupport.find(message, "OK", false))::doClick);
            assertTrue(d.isShowing());
            SwingUtilities.invokeAndWait(() -> nombre.setText("12"));
            SwingUtilities.invokeAndWait(ok::doClick);
            // Polls up to 100 times, 50 ms apart, about five seconds, for the printed line.
            for (int i = 0; i < 100 && !printed.toString().contains("preferences:"); i++) Thread.sleep(50);
        } finally {
            System.setOut(out);
        }
        // Two spaces separate the number from the name in the printed line.
        assertTrue(printed.toString().contains("Valeur de retour de la Jdialog preferences: 12  camille"));
    }

    @Test
    public void preferences_cancelled_gives_back_the_previous_values() throws Exception {
        GuiSupport.open();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            CompletableFuture<String> f = GuiSupport.answer("99", "Cancel");
            GuiSupport.menu("Preferences");
            GuiSupport.done(f);
        } finally {
            System.setOut(out);
        }
        // Cancel prints the earlier value 5, and the typed 99 appears nowhere.
        assertTrue(printed.toString().contains("preferences: 5  camille"));
        assertFalse(printed.toString().contains("99"));
    }

    static Dialog newest_dialog_but(Dialog other) throws InterruptedException {
        // Up to 200 tries, 50 ms apart, about ten seconds; the window array is scanned from its
        // end, and the first showing Dialog other than the given one is returned.
        for (int i = 0; i < 200; i++) {
            Window[] all = Window.getWindows();
            for (int k = all.length - 1; k >= 0; k--)
                if (all[k] instanceof Dialog && all[k] != other && all[k].isShowing()) return (Dialog) all[k];
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }
}
