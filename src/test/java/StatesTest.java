/*
 * Tests the state-machine editor on TopPanel08: states and transitions are put straight into the
 * panel's Graph on the EDT, then changed through GuiSupport's simulated clicks, drags, keys,
 * popups and menus, and read back from the Graph or from screenshots. setUp gives each test a
 * fresh panel with state A at 200,200 and state B at 500,200. Dialogs that GuiSupport.answer
 * doesn't drive, such as the two settings dialogs and error messages raised from inside them, go
 * through when(), which waits in the background for a showing dialog holding a given component
 * type and runs a job on it.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

/** Circle states, transitions, loopbacks and reset states on TopPanel08 */
public class StatesTest {

    /**
     * Messages are compared whole, so these must match the panel's texts character for character.
     */
    static final String VIDE = "Le champ est vide, le state n'a pas été créer !";
    static final String DOUBLON = "Deux états be peuvent avoir le même nom \nCe nom existe déjà !.";
    static final String EXISTE = "Cette transistion existe dèjà !.";

    TopPanel08 p;
    Node a, b;

    @Before
    public void setUp() throws Exception {
        p = GuiSupport.panel();
        a = state("A", 200, 200);
        b = state("B", 500, 200);
    }

    Graph graph() throws Exception {
        // Read afresh on every call rather than kept, so a test sees whichever Graph the panel
        // holds at that moment, as after Ouvrir.
        return (Graph) GuiSupport.get(p, "graph");
    }

    // the window's graph changes on the EDT only, as it repaints
    Node state(String name, int x, int y) throws Exception {
        Node n = new Node(name, new Point2D.Double(x, y));
        Graph g = graph();
        SwingUtilities.invokeAndWait(() -> g.addNode(n));
        return n;
    }

    void join(Node n1, Node n2) throws Exception {
        Graph g = graph();
        SwingUtilities.invokeAndWait(() -> g.addEdge(n1, n2));
    }

    // something drawn within 2 pixels of (x, y)
    static boolean ink(BufferedImage img, int x, int y) {
        // getRGB gives -1 for opaque white, so any other value within the 5x5 square counts as
        // drawn.
        for (int i = -2; i <= 2; i++)
            for (int j = -2; j <= 2; j++)
                if (img.getRGB(x + i, y + j) != -1) return true;
        return false;
    }

    interface Job { String run(Dialog d) throws Exception; }

    // in the background: waits for the dialog holding a component of this type, then runs job on it
    static CompletableFuture<String> when(Class<?> type, Job job) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Polls every 50 ms up to 200 times, about ten seconds, before failing.
                for (int i = 0; i < 200; i++, Thread.sleep(50)) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof Dialog && w.isShowing() && GuiSupport.first(w, type) != null) {
                            return job.run((Dialog) w);
                        }
                    }
                }
                throw new AssertionError("no dialog " + type.getName());
            } catch (Throwable e) {
                // On a timeout or a failing job, open dialogs are closed so the next test isn't
                // left behind one, and the error is passed on.
                GuiSupport.close_dialogs();
                throw new RuntimeException(e);
            }
        }, GuiSupport.BACKGROUND);
    }

    static void click(Dialog d, String button) throws Exception {
        // invokeAndWait, so the click has been handled on the EDT before this returns.
        SwingUtilities.invokeAndWait(((AbstractButton) GuiSupport.find(d, button, false))::doClick);
    }

    // clicks OK of d, answers the error message it opens and returns it
    static String refused(Dialog d) throws Exception {
        // invokeLater, so this thread goes on to answer the message the click opens instead of
        // waiting for the click to return.
        SwingUtilities.invokeLater(((AbstractButton) GuiSupport.find(d, "OK", false))::doClick);
        return GuiSupport.done(when(JOptionPane.class, m -> {
            String message = String.valueOf(((JOptionPane) GuiSupport.first(m, JOptionPane.class)).getMessage());
            click(m, "OK");
            return message;
        }));
    }

    // ---- the jobs, through the window

    @Test
    public void double_click_creates_a_state_there() throws Exception {
        CompletableFuture<String> f = GuiSupport.answer("State0", "OK");
        GuiSupport.doubleClick(300, 450);
        assertEquals("Create new state", GuiSupport.done(f));
        // The new state sits exactly where the double click was.
        assertEquals(new Point2D.Double(300, 450), graph().nodeNamed("State0").getLocation());
    }

    @Test
    public void click_selects_U_unselects_drag_moves_a_state_its_transitions_and_loop() throws Exception {
        join(a, b);
        a.Set_loopback_status(true);
        // The click at A's centre selects it, and U clears the selection again.
        GuiSupport.click(200, 200);
        assertTrue(a.isSelected());
        GuiSupport.key(KeyEvent.VK_U);
        assertFalse(a.isSelected());
        // The drag from A's centre moves it and selects it again.
        GuiSupport.drag(200, 200, 260, 400);
        assertEquals(new Point2D.Double(260, 400), a.getLocation());
        assertTrue(a.isSelected());
        GuiSupport.shot();
        // After the shot, the arrow's middle between 260,400 and 500,200 is 380,300, and the loop
        // has moved by A's own offset: 162 + 60 = 222, 118 + 200 = 318.
        assertSame(a.incidentEdges().get(0), graph().New_edgeAt(380, 300));
        assertSame(a.getLoopBack(), graph().LoopAt(222, 318));
    }

    @Test
    public void menu_joins_the_selected_state_to_another_once() throws Exception {
        GuiSupport.click(200, 200);
        // With A selected, the popup item named after B joins A to B.
        GuiSupport.popup(200, 200, "B");
        EdgeObj e = graph().getEdges().get(0);
        assertSame(a, e.getStartNode());
        assertSame(b, e.getEndNode());
        GuiSupport.shot();
        // After painting, the label sits at the middle of A and B: (200 + 500) / 2 = 350, y 200.
        assertEquals(350, e.text_x);
        assertEquals(200, e.text_y);
        CompletableFuture<String> f = GuiSupport.answer(null, "OK");
        // The same join again is refused with EXISTE, and no second edge is added.
        GuiSupport.popup(200, 200, "B");
        assertEquals(EXISTE, GuiSupport.done(f));
        assertEquals(1, graph().getEdges().size());
    }

    @Test
    public void dragging_a_state_onto_another_joins_them() throws Exception {
        // Dropping B on A makes a transition from B to A.
        GuiSupport.drag(500, 200, 200, 200);
        assertEquals(1, graph().getEdges().size());
        assertSame(b, graph().getEdges().get(0).getStartNode());
        assertSame(a, graph().getEdges().get(0).getEndNode());
    }

    @Test
    public void click_selects_and_drag_moves_a_transition_and_its_loop() throws Exception {
        join(a, b);
        a.Set_loopback_status(true);
        // Dragging the arrow's middle down 100 selects it and moves both of its states by 100.
        GuiSupport.drag(350, 200, 350, 300);
        assertTrue(graph().getEdges().get(0).isSelected());
        assertEquals(new Point2D.Double(200, 300), a.getLocation());
        assertEquals(new Point2D.Double(500, 300), b.getLocation());
        // A's loop moves with it, from 162,118 to 162,218.
        assertSame(a.getLoopBack(), graph().LoopAt(162, 218));
    }

    @Test
    public void transition_settings_manual_mode_moves_its_text() throws Exception {
        join(a, b);
        GuiSupport.click(350, 200);
        CompletableFuture<String> f = when(SettingsTransition.class, d -> {
            JTextComponent x = (JTextComponent) GuiSupport.get(d, "champ_setx");
            JTextComponent y = (JTextComponent) GuiSupport.get(d, "champ_sety");
            click(d, "Manual set text");
            // The manual offsets are 10 and -20, added to the middle 350,200 to give 360,180 after
            // the next paint.
            SwingUtilities.invokeAndWait(() -> { x.setText("10"); y.setText("-20"); });
            click(d, "OK");
            return d.getTitle();
        });
        GuiSupport.popup(350, 200, "Transition Settings");
        GuiSupport.done(f);
        EdgeObj e = graph().getEdges().get(0);
        GuiSupport.shot();
        assertEquals(360, e.text_x);
        assertEquals(180, e.text_y);
    }

    @Test
    public void menu_sets_and_deletes_loopback_and_reset_state() throws Exception {
        GuiSupport.click(200, 200);
        GuiSupport.popup(200, 200, "New Loopback Transition");
        GuiSupport.popup(200, 200, "Reset state");
        BufferedImage img = GuiSupport.shot();
        assertTrue(a.Get_loopback_status() && a.Get_reset_status());
        // The loop passes 162,118, above and left of A.
        assertTrue(ink(img, 162, 118));   // the loop
        // 200,155 lies on the reset state's inner circle above A's centre.
        assertTrue(ink(img, 200, 155));   // the inner circle
        GuiSupport.popup(200, 200, "Delete Loopback Transition");
        GuiSupport.popup(200, 200, "Delete Reset state");
        img = GuiSupport.shot();
        assertFalse(a.Get_loopback_status() || a.Get_reset_status());
        // Both marks are gone from the picture, not only their flags.
        assertFalse(ink(img, 162, 118) || ink(img, 200, 155));
    }

    @Test
    public void state_settings_rename_and_colours() throws Exception {
        GuiSupport.click(200, 200);
        CompletableFuture<String> f = when(SettingsStates.class, d -> {
            JPanel state = (JPanel) GuiSupport.get(d, "panel_state_color");
            JPanel text = (JPanel) GuiSupport.get(d, "panel_text_color");
            SwingUtilities.invokeAndWait(() -> {
                ((JTextComponent) GuiSupport.first(d, JTextComponent.class)).setText("Go");
                state.setBackground(Color.BLUE);
                text.setBackground(Color.GREEN);
            });
            click(d, "OK");
            return d.getTitle();
        });
        GuiSupport.popup(200, 200, "State Settings");
        GuiSupport.done(f);
        assertEquals("Go", a.getLabel());
        assertEquals(Color.BLUE, a.get_state_color());
        assertEquals(Color.GREEN, a.get_text_color());
    }

    @Test
    public void delete_removes_selected_states_with_transitions_and_infos_counts() throws Exception {
        Node c = state("C", 500, 500);
        Node d = state("D", 800, 500);
        // Edges A to B, C to A, B to C and C to D; the click at 500,350 is the middle of B to C.
        join(a, b);
        join(c, a);
        join(b, c);
        join(c, d);
        GuiSupport.click(200, 200);
        GuiSupport.click(500, 350);    // B -> C
        GuiSupport.key(KeyEvent.VK_DELETE);
        // Deleting A takes A to B and C to A with it, and the selected B to C goes too, so only C
        // to D is left.
        assertEquals("[B(500.0,200.0), C(500.0,500.0), D(800.0,500.0)]", graph().getNodes().toString());
        assertEquals(1, graph().getEdges().size());
        assertSame(d, graph().getEdges().get(0).getEndNode());
        // The area is cleared so the counts read come from this Infos only.
        split02.myArea.setText("");
        GuiSupport.popup(100, 600, "Infos");
        assertTrue(split02.myArea.getText().contains(" Nb states : 3\n Nb edges : 1\n"));
    }

    @Test
    public void sauver_nouveau_ouvrir_gives_back_states_and_transitions() throws Exception {
        join(b, a);
        a.Set_loopback_status(true);
        b.Set_reset_status(true);
        File file = File.createTempFile("fsm", ".txt");
        String path = file.getPath();
        file.deleteOnExit();
        CompletableFuture<String> f = GuiSupport.answer(path, "Save");
        GuiSupport.menu("Sauver");
        GuiSupport.done(f);
        GuiSupport.menu("Nouveau");
        assertTrue(graph().getNodes().isEmpty());
        f = GuiSupport.answer(path, "Open");
        GuiSupport.menu("Ouvrir");
        GuiSupport.done(f);
        Graph g = graph();
        assertEquals("[A(200.0,200.0), B(500.0,200.0)]", g.getNodes().toString());
        Node la = g.nodeNamed("A"), lb = g.nodeNamed("B");
        assertTrue(la.Get_loopback_status() && lb.Get_reset_status());
        assertSame(la.getLoopBack(), g.LoopAt(162, 118));
        // The loop and reset flags come back on their own states and aren't swapped.
        assertFalse(la.Get_reset_status() || lb.Get_loopback_status());
        assertEquals(1, g.getEdges().size());
        assertTrue(g.GetEdgeExists(lb, la));
    }

    // ---- refusals, through the window

    @Test
    public void create_state_refuses_empty_and_existing_names() throws Exception {
        // "a" is refused as a duplicate of "A", so names are compared regardless of case.
        for (String[] c : new String[][] {{"", VIDE}, {"a", DOUBLON}}) {
            // Two dialogs follow each double click: the name prompt, then the error message it
            // raises.
            CompletableFuture<String> f = GuiSupport.answer(c[0], "OK").thenCompose(m -> GuiSupport.answer(null, "OK"));
            GuiSupport.doubleClick(300, 450);
            assertEquals(c[1], GuiSupport.done(f));
        }
        // Neither refused name added a state.
        assertEquals(2, graph().getNodes().size());
    }

    @Test
    public void state_settings_refuse_empty_and_existing_names() throws Exception {
        GuiSupport.click(200, 200);
        CompletableFuture<String> f = when(SettingsStates.class, d -> {
            JTextComponent name = (JTextComponent) GuiSupport.first(d, JTextComponent.class);
            SwingUtilities.invokeAndWait(() -> name.setText(""));
            // An empty name here gives its own message, different from the one for creating a
            // state.
            String seen = refused(d);
            SwingUtilities.invokeAndWait(() -> name.setText("b"));
            seen += "|" + refused(d);
            // After both refusals Cancel closes the dialog, and A keeps its name.
            click(d, "Cancel");
            return seen;
        });
        GuiSupport.popup(200, 200, "State Settings");
        assertEquals("Le champ est vide, le state n'a pas été mis à jour !|" + DOUBLON, GuiSupport.done(f));
        assertEquals("A", a.getLabel());
    }


    // ---- the rules beneath


    @Test
    public void a_transition_exists_in_its_direction_only() throws Exception {
        join(a, b);
        assertTrue(graph().GetEdgeExists(a, b));
        assertFalse(graph().GetEdgeExists(b, a));
    }

    @Test
    public void arrow_is_hit_within_5_pixels_between_the_states() throws Exception {
        join(a, b);
        // The arrow along y 200 is hit up to 5 pixels off it and not at 6.
        assertNotNull(graph().New_edgeAt(350, 205));
        assertNull(graph().New_edgeAt(350, 206));
        // A point inside A's circle, where the arrow hasn't started, isn't a hit.
        assertNull(graph().New_edgeAt(240, 200));   // inside A, before the arrow
    }

    @Test
    public void loop_is_hit_on_its_curve() throws Exception {
        a.Set_loopback_status(true);
        assertSame(a.getLoopBack(), graph().LoopAt(162, 118));
        // Only the curve counts as the loop, not the area it encloses.
        assertNull(graph().LoopAt(175, 140));   // inside the loop
    }
}
