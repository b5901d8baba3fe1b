import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** Issue #2: the rules of GraphObj, boxes and diamonds joined by transitions */
public class GraphObjTest {

    final GraphObj graph = new GraphObj();

    ChartObj add(String id, String type, int x, int y) {
        ChartObj obj = new ChartObj(id, type, x, y, 80, 60);
        graph.addNode(obj);
        return obj;
    }

    @Test
    public void insideObj_finds_an_activity_within_its_box() {
        ChartObj box = add("A", "ACTIVITY_OBJ", 100, 100);
        assertEquals(box, graph.insideObj(180, 160));      // corner of the box
        assertNull(graph.insideObj(181, 130));
    }

    @Test
    public void insideObj_finds_a_decision_within_its_diamond_only() {
        ChartObj diamond = add("D", "DECISION_OBJ", 100, 100);   // corners (140,100) (180,130) (140,160) (100,130)
        assertEquals(diamond, graph.insideObj(165, 135));
        assertEquals(diamond, graph.insideObj(115, 125));
        assertNull(graph.insideObj(175, 150));              // in the box, out of the diamond
    }

    @Test
    public void addTransition_joins_two_objects_in_one_direction() {
        ChartObj a = add("A", "ACTIVITY_OBJ", 0, 0);
        ChartObj d = add("D", "DECISION_OBJ", 200, 0);
        assertFalse(graph.GetTransitionExists(a, d));
        graph.addTransition(a, d);
        assertTrue(graph.GetTransitionExists(a, d));
        assertFalse(graph.GetTransitionExists(d, a));
        assertEquals(1, graph.getTransitions().size());
        assertEquals(d, graph.getTransitions().get(0).otherEndFrom(a));
    }

    @Test
    public void deleteChartObj_removes_the_object_and_its_transitions_from_the_other_ends() {
        ChartObj a = add("A", "ACTIVITY_OBJ", 0, 0);
        ChartObj d = add("D", "DECISION_OBJ", 200, 0);
        ChartObj b = add("B", "ACTIVITY_OBJ", 400, 0);
        graph.addTransition(a, d);
        graph.addTransition(d, b);
        graph.addTransition(a, b);
        graph.deleteChartObj(d);
        assertEquals(List.of(a, b), graph.getChartObj());
        assertEquals(1, a.incidentEdges().size());
        assertEquals(1, b.incidentEdges().size());
        assertTrue(graph.GetTransitionExists(a, b));
        assertFalse(graph.GetTransitionExists(a, d));
    }
}
