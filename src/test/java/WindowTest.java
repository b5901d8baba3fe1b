import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

public class WindowTest {

    @Test
    public void double_click_creates_a_state() throws Exception {
        TopPanel08 panel = GuiSupport.panel();
        CompletableFuture<String> f = GuiSupport.answer("S9", "OK");
        GuiSupport.doubleClick(600, 400);
        GuiSupport.done(f);
        Graph graph = (Graph) GuiSupport.get(panel, "graph");
        ArrayList<Node> nodes = graph.getNodes();
        assertEquals(1, nodes.size());
        assertEquals("S9", nodes.get(0).getLabel());
        assertTrue(GuiSupport.popupItems(600, 400).contains("Infos"));
    }
}
