/*
 * Drives the diagram editor's toolbar tools against the panel GuiSupport supplies, then checks the
 * model objects read back from the panel's graph fields and pixels of a screenshot. The first
 * group works end to end: boxes are placed with the Draw box tool and a scripted name dialog,
 * decisions by clicks, connections by drags, and a save then open round trip compares a text dump
 * of the drawing. The second group calls the graph classes directly to pin down hit testing, ID
 * lookup and edge building. A repaint counter installed before all tests lets addBox check that a
 * press alone repaints the panel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The toolbar's box, decision, connection and delete tools */
public class ToolsTest {

    // --- the jobs, through the panel ---

    @Test
    public void two_named_boxes_are_connected_by_a_routed_path() throws Exception {
        TopPanel08 panel = GuiSupport.panel();
        // Start is pressed at (300,150) and End at (500,400), and the drag below runs from one
        // press point to the other, so it begins inside Start and ends inside End.
        addBox("Start\nline 2", 300, 150);
        addBox("End", 500, 400);
        GuiSupport.toolbar("Draw connection");
        GuiSupport.drag(300, 150, 500, 400);
        // Filtering by the start box's name counts only this test's connection, even if the graph
        // holds others.
        List<Edge_transition> edges = graphNode(panel).getEdges().stream()
                .filter(e -> e.getStartNode().getName().equals("Start\nline 2")).collect(Collectors.toList());
        assertEquals(1, edges.size());
        assertEquals("End", edges.get(0).getEndNode().getName());
        // After one use the tool is expected to be deselected, with the selected action back to
        // the empty string.
        assertEquals("", split02.return_action_selected());
        BufferedImage img = GuiSupport.shot();
        assertTrue(inked(img, 400, 275));   // the path's middle segment, halfway down...
        assertTrue(inked(img, 500, 365));   // ...and into End from above
    }

    @Test
    public void two_decisions_one_below_the_other_are_connected() throws Exception {
        TopPanel08 panel = GuiSupport.panel();
        Graph_Decision decisions = (Graph_Decision) GuiSupport.get(panel, "graph_decision");
        GuiSupport.toolbar("Decision...");
        GuiSupport.click(400, 500);
        GuiSupport.toolbar("Decision...");
        GuiSupport.click(400, 660);
        DecisionObj top = decisions.decisionAt(400, 500), bottom = decisions.decisionAt(400, 660);
        // A click at (400,660) gives a top corner P1 of (400,630), 30 pixels above the centre.
        assertEquals(new Point(400, 630), bottom.getP1());      // centred on the click
        GuiSupport.toolbar("Draw connection");
        // (400,520) lies inside the top diamond, centred at y 500, and (400,640) inside the bottom
        // one, whose top corner is at y 630.
        GuiSupport.drag(400, 520, 400, 640);    // from near the bottom of one to near the top of the other
        assertEquals(1, top.incidentEdges().size());
        Edge_transition e = top.incidentEdges().get(0);
        assertEquals(bottom, e.getEndDecision());
        // The connection is anchored at corners, not at the drag points: from top's P3 at
        // (400,530) to bottom's P1 at (400,630), so y 580 lies midway on the line.
        assertEquals(top.getP3(), e.get_ancrage_start());
        assertEquals(bottom.getP1(), e.get_ancrage_end());
        assertEquals("", split02.return_action_selected());
        assertTrue(inked(GuiSupport.shot(), 400, 580));     // the line between the two corners
    }

    @Test
    public void delete_tool_removes_a_state_and_its_transitions() throws Exception {
        TopPanel08 panel = GuiSupport.panel();
        Graph graph = (Graph) GuiSupport.get(panel, "graph");
        // Three states and three transitions; the click at (250,450) hits B.
        Node a = new Node("A", new Point2D.Double(100, 450));
        Node b = new Node("B", new Point2D.Double(250, 450));
        Node c = new Node("C", new Point2D.Double(100, 620));
        graph.addNode(a);
        graph.addNode(b);
        graph.addNode(c);
        graph.addEdge(a, b);
        graph.addEdge(b, c);
        graph.addEdge(a, c);
        GuiSupport.toolbar("Delete");
        GuiSupport.click(250, 450);
        // The comparison is by list, so A must still come before C.
        assertEquals(List.of(a, c), graph.getNodes());
        assertEquals(1, graph.getEdges().size());     // A-C: A-B and B-C went from A and C too
        assertEquals("", split02.return_action_selected());
    }

    @Test
    public void delete_tool_removes_a_rectangle() throws Exception {
        TopPanel08 panel = GuiSupport.panel();
        Graph03 rects = (Graph03) GuiSupport.get(panel, "graph03");
        GuiSupport.toolbar("Draw rectangle");
        // The drag's corners (600,480) and (700,540) span the rectangle; the click at (650,510) is
        // its centre.
        GuiSupport.drag(600, 480, 700, 540);
        assertEquals(1, rects.getRects().size());
        GuiSupport.toolbar("Delete");
        GuiSupport.click(650, 510);
        assertTrue(rects.getRects().isEmpty());
        assertFalse(inked(GuiSupport.shot(), 600, 480));     // nor its corner's anchor
        assertEquals("", split02.return_action_selected());
    }

    @Test
    public void draw_box_with_an_empty_name_is_refused() throws Exception {
        TopPanel08 panel = GuiSupport.panel();
        int before = graphNode(panel).getNodes().size();
        GuiSupport.toolbar("Draw box");
        // Two dialogs are answered in turn: the name prompt gets an empty string, then the second
        // dialog, expected to read 'Le champ est vide !', is closed with OK.
        CompletableFuture<String> f = GuiSupport.answer("", "OK").thenCompose(x -> GuiSupport.answer(null, "OK"));
        GuiSupport.click(1000, 150);
        assertEquals("Le champ est vide !", GuiSupport.done(f));
        // The refused name adds no box, so the count stays as it was.
        assertEquals(before, graphNode(panel).getNodes().size());
    }

    @Test
    public void sauver_ouvrir_gives_boxes_decisions_and_connections_back() throws Exception {
        TopPanel08 panel = GuiSupport.panel();
        addBox("A\nsecond", 300, 150);
        addBox("B", 700, 150);
        GuiSupport.toolbar("Draw connection");
        GuiSupport.drag(300, 150, 700, 150);
        GuiSupport.toolbar("Decision...");
        GuiSupport.click(400, 500);
        GuiSupport.toolbar("Decision...");
        GuiSupport.click(400, 660);
        GuiSupport.toolbar("Draw connection");
        GuiSupport.drag(400, 520, 400, 640);
        String drawn = boxesAndDecisions(panel);
        // Each box's corner is 120 left and 30 above its press point, so (300,150) gives 180,120;
        // each decision's top corner is 30 above its click; the decision connection runs from the
        // top diamond's bottom corner (400,530) to the other's top (400,630).
        assertEquals("A\nsecond 180,120;B 580,120;A\nsecond>B;(400,470);(400,630);(400,530)>(400,630);", drawn);
        File file = File.createTempFile("boxes", ".fsm");
        file.deleteOnExit();
        CompletableFuture<String> f = GuiSupport.answer(file.getPath(), "Save");
        GuiSupport.menu("Sauver");
        GuiSupport.done(f);
        addBox("C", 300, 300);                  // drawn after the save: the opened file has it not
        f = GuiSupport.answer(file.getPath(), "Open");
        GuiSupport.menu("Ouvrir");
        GuiSupport.done(f);
        // Opening replaces the whole drawing, so C is gone and the dump, order included, matches
        // the one taken before saving.
        assertEquals(drawn, boxesAndDecisions(panel));
    }

    // --- the rules beneath ---

    @Test
    public void each_box_is_found_by_its_own_id() {
        Graph_Node g = new Graph_Node();
        for (int i = 0; i < 101; i++) g.addNode(new Node_Rectangular("N" + i, new Point(10 * i, 10)));
        // nodeNamed must return the very same object for each of the 101 IDs, so no two boxes may
        // share one.
        for (Node_Rectangular n : g.getNodes()) assertSame(n, g.nodeNamed(n.getID()));
    }

    @Test
    public void a_decision_to_box_connection_is_drawn_between_its_anchors() {
        DecisionObj d = new DecisionObj(new Point(100, 100));
        Node_Rectangular box = new Node_Rectangular("B", new Point(300, 400));
        // The start point (100,125) lies inside the diamond, below its centre, and the end point
        // is the box's own point.
        new Graph_Decision().buildEdge_mixte(new Point(100, 125), new Point(300, 400), null, box, d, null);
        Edge_transition e = d.incidentEdges().get(0);
        assertEquals(d.getP3(), e.get_ancrage_start());
        // (300,370) is 30 pixels above the box's point (300,400).
        assertEquals(new Point(300, 370), e.get_ancrage_end());    // the top of the box
        // Drawing onto an off-screen image must not throw.
        e.draw_transistion_decision(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    @Test
    public void decisionAt_finds_a_point_inside_the_diamond_only() {
        Graph_Decision g = new Graph_Decision();
        DecisionObj d = new DecisionObj(new Point(100, 100));   // corners (100,70) (140,100) (100,130) (60,100)
        g.addDecision(d);
        // By its corners, a point is inside when |dx|/40 + |dy|/30 is at most 1: (130,105) gives
        // 0.75 + 0.17 and (75,95) gives 0.63 + 0.17, both inside, while (135,120) gives 0.88 +
        // 0.67, above 1.
        assertEquals(d, g.decisionAt(130, 105));
        assertEquals(d, g.decisionAt(75, 95));
        assertNull(g.decisionAt(135, 120));    // in the bounding box, out of the diamond
    }

    @Test
    public void buildEdge_joins_two_boxes_but_not_from_an_empty_point() {
        Graph_Node g = new Graph_Node();
        Node_Rectangular a = new Node_Rectangular("A", new Point(150, 100));
        Node_Rectangular b = new Node_Rectangular("B", new Point(600, 100));
        g.addNode(a);
        g.addNode(b);
        // (150,300) is 200 pixels below A's point and on no box, so nothing is built; the second
        // pair falls on A and on B.
        assertFalse(g.buildEdge(new Point(150, 300), new Point(600, 100)));
        assertTrue(g.getEdges().isEmpty());
        assertTrue(g.buildEdge(new Point(100, 90), new Point(650, 110)));
        assertEquals(1, g.getEdges().size());
        assertEquals(a, g.getEdges().get(0).getStartNode());
        assertEquals(b, g.getEdges().get(0).getEndNode());
    }

    @Test
    public void a_connection_between_close_boxes_is_drawn() {
        Graph_Node g = new Graph_Node();
        g.addNode(new Node_Rectangular("A", new Point(300, 300)));
        g.addNode(new Node_Rectangular("B", new Point(450, 350)));    // too close for a routed path
        // The end point (450,370) is 20 below B's point and still hits B; even with no routed path
        // the edge must get points and draw without throwing.
        assertTrue(g.buildEdge(new Point(300, 300), new Point(450, 370)));
        assertNotNull(g.getEdges().get(0).getPoints());
        g.draw(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    // --- helpers ---

    // boxes: name and corner, their connections; decisions: top corner, their connections' anchors
    static String boxesAndDecisions(TopPanel08 panel) throws Exception {
        String s = "";
        // Boxes and edges are listed in the graph's order, so comparing two dumps also compares
        // that order.
        for (Node_Rectangular n : graphNode(panel).getNodes()) s += n.getName() + " " + n.getX1() + "," + n.getY1() + ";";
        for (Edge_transition e : graphNode(panel).getEdges()) s += e.getStartNode().getName() + ">" + e.getEndNode().getName() + ";";
        Graph_Decision decisions = (Graph_Decision) GuiSupport.get(panel, "graph_decision");
        for (DecisionObj d : decisions.getDecisions()) s += xy(d.getP1()) + ";";
        for (Edge_transition e : decisions.getEdges()) s += xy(e.get_ancrage_start()) + ">" + xy(e.get_ancrage_end()) + ";";
        return s;
    }

    static String xy(Point p) {
        return "(" + p.x + "," + p.y + ")";
    }

    static Graph_Node graphNode(TopPanel08 panel) throws Exception {
        return (Graph_Node) GuiSupport.get(panel, "graph_node");
    }

    // the panel's repaint requests
    static volatile int repaints;

    @BeforeClass
    public static void countRepaints() throws Exception {
        TopPanel08 panel = GuiSupport.open();
        // Replaces Swing's current RepaintManager on the event thread; the override counts only
        // the panel's dirty regions and still passes each one on, so painting goes on as before.
        // repaints is volatile because the event thread writes it and the test thread reads it.
        SwingUtilities.invokeAndWait(() -> RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                if (c == panel) repaints++;
                super.addDirtyRegion(c, x, y, w, h);
            }
        }));
    }

    // the Draw box tool, answering name. As for a user, the dialog takes the release: the press must show the box
    static void addBox(String name, int x, int y) throws Exception {
        GuiSupport.toolbar("Draw box");
        CompletableFuture<String> f = GuiSupport.answer(name, "OK");
        // The count is zeroed just before the press, so any repaint counted comes from this press
        // and the dialog it opens.
        repaints = 0;
        GuiSupport.press(x, y);
        GuiSupport.done(f);
        assertTrue(repaints > 0);
        // findNode at the press point must return the new box, carrying the answered name.
        assertEquals(name, graphNode(GuiSupport.panel).findNode(new Point(x, y)).getName());
        assertEquals("", split02.return_action_selected());
    }

    static boolean inked(BufferedImage img, int x, int y) {
        // Any pixel that is not pure white counts as ink.
        return img.getRGB(x, y) != Color.WHITE.getRGB();
    }
}
