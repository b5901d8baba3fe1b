import static org.junit.Assert.*;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;

/** File > Quitter asks, and Yes ends the program even after presses on the drawing */
public class QuitterTest {

    @Test
    public void quitter_no_keeps_the_window_yes_closes_it_and_leaves_no_thread() throws Exception {
        GuiSupport.panel();
        // Two presses before quitting; Yes must still end the program after them.
        GuiSupport.click(700, 500);
        GuiSupport.click(700, 500);
        CompletableFuture<String> f = GuiSupport.answer(null, "No");
        GuiSupport.menu("Quitter");
        assertEquals("Exit Program?", GuiSupport.done(f));
        // No keeps the window displayable; after Yes it is disposed.
        assertTrue(GuiSupport.window.isDisplayable());
        f = GuiSupport.answer(null, "Yes");
        GuiSupport.menu("Quitter");
        GuiSupport.done(f);
        assertFalse(GuiSupport.window.isDisplayable());
        // the program ends: within a few seconds no thread of it but this test's own keeps the JVM alive
        String left = "";
        // Up to 100 checks 50 ms apart, about 5 s; left keeps the names of the threads still
        // alive, for the failure message.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            left = "";
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (!t.isDaemon() && t != Thread.currentThread()) left += t.getName() + " ";
            if (left.isEmpty()) break;
        }
        assertEquals("", left);
    }
}
