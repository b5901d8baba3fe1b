import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: opens the program's window once (split02, as principale does)
 * and drives its panel as a user does, answering the dialogs it opens
 */
public class GuiSupport {

    /**
     * Static, so one window serves every test in the JVM; open creates it once, and panel() resets
     * it between tests.
     */
    static split02 window;
    static TopPanel08 panel;

    // a thread of its own for each job that answers a dialog (a shared pool can starve when they wait on each other)
    static final Executor BACKGROUND = job -> {
        Thread t = new Thread(job);
        t.setDaemon(true);
        t.start();
    };

    // the window and its panel, as the program opens them
    static synchronized TopPanel08 open() throws Exception {
        if (window == null) {
            // The window is built on the event thread. The panel is read from split02's static
            // field, which is why the object passed is null.
            SwingUtilities.invokeAndWait(() -> window = new split02());
            panel = (TopPanel08) get(null, split02.class, "panel");
        }
        return panel;
    }

    // the window and its panel, emptied, no tool selected
    static TopPanel08 panel() throws Exception {
        open();
        // Clearing and dropping the tool run on the event thread, as the panel's own handlers do.
        SwingUtilities.invokeAndWait(() -> {
            panel.effacer_tout();
            split02.stop_action_selected();
        });
        // Reset so that the first press of a test is not taken as the second click of an earlier
        // one.
        panel.isAlreadyOneClick = false;
        return panel;
    }

    // the panel as it is painted
    static BufferedImage shot() throws Exception {
        // The image has the panel's size, and painting into it needs no screen; a panel of size
        // zero makes this constructor throw.
        BufferedImage im = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> panel.paint(im.getGraphics()));
        return im;
    }

    static Object get(Object o, String name) throws Exception {
        return get(o, o.getClass(), name);
    }

    /**
     * Only fields declared on c itself are found, not inherited ones; o is null for a static
     * field.
     */
    static Object get(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    static void mouse(int id, int x, int y) throws Exception {
        // A move carries no button; every other event is sent with button 1 held.
        int mod = id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        // Dispatched on the event thread and waited for, so the panel's handlers have run on
        // return; the click count is always 1.
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, id,
                System.currentTimeMillis(), mod, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    // a single press (not taken for the second click of a double click)
    static void press(int x, int y) throws Exception {
        panel.isAlreadyOneClick = false;
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
    }

    static void click(int x, int y) throws Exception {
        press(x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
        mouse(MouseEvent.MOUSE_CLICKED, x, y);
    }

    static void doubleClick(int x, int y) throws Exception {
        Thread.sleep(400);  // the panel's double-click timers of earlier presses are over
        click(x, y);
        // This second press leaves isAlreadyOneClick as the first click set it, and that is what
        // makes the pair a double click.
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
    }

    // press at (x1, y1), drag in a few steps to (x2, y2), release
    static void drag(int x1, int y1, int x2, int y2) throws Exception {
        press(x1, y1);
        // Four steps that end exactly on (x2, y2): from 100 to 250, x goes 137, 175, 212, 250.
        for (int i = 1; i <= 4; i++) {
            mouse(MouseEvent.MOUSE_DRAGGED, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    static void key(int code) throws Exception {
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_RELEASED,
                System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    // clicks the toolbar button with this tooltip
    static void toolbar(String tooltip) throws Exception {
        AbstractButton b = (AbstractButton) find(window, tooltip, true);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    // clicks a menu item of the window's menu bar
    static void menu(String text) throws Exception {
        JMenuItem item = (JMenuItem) find(window.getJMenuBar(), text, false);
        SwingUtilities.invokeAndWait(item::doClick);
    }

    // opens the popup menu (key M) over (x, y) and clicks its item named text
    static void popup(int x, int y, String text) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x, y);
        key(KeyEvent.VK_M);
        JMenuItem item = null;
        // Every window is searched, and the last one holding such an item wins.
        for (Window w : Window.getWindows()) {
            Component c = find(w, text, false);
            if (c != null) item = (JMenuItem) c;
        }
        // A final copy for the lambda, since item is reassigned in the loop.
        JMenuItem found = item;
        // The popup is closed before the click so it does not stay open for the next test.
        SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        if (found == null) throw new AssertionError("no popup item " + text);
        SwingUtilities.invokeAndWait(found::doClick);
    }

    // the items of the popup menu opened over (x, y)
    static String popupItems(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x, y);
        key(KeyEvent.VK_M);
        StringBuilder sb = new StringBuilder();
        for (Window w : Window.getWindows()) collect(w, sb);
        SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        return sb.toString();
    }

    private static void collect(Component c, StringBuilder sb) {
        // Hidden popups are skipped; items placed directly in a popup count even when not reported
        // as showing. Each text is followed by ';'.
        if (c instanceof JPopupMenu && !c.isShowing()) return;
        if (c instanceof JMenuItem && (c.isShowing() || c.getParent() instanceof JPopupMenu)) {
            sb.append(((JMenuItem) c).getText()).append(';');
        }
        for (Component k : children(c)) collect(k, sb);
    }

    // the components in c, the items of a menu too
    static Component[] children(Component c) {
        // A JMenu keeps its items in its popup, not as its own components.
        return c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    }

    // the component whose text (or tooltip) is this one
    static Component find(Component c, String text, boolean tooltip) {
        // Popups that are not showing are skipped, so items of popups opened earlier are not
        // found.
        if (c instanceof JPopupMenu && !c.isShowing()) return null;
        if (c instanceof AbstractButton) {
            AbstractButton b = (AbstractButton) c;
            if (text.equals(tooltip ? b.getToolTipText() : b.getText())) return c;
        }
        for (Component k : children(c)) {
            Component r = find(k, text, tooltip);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Answers the next dialog that opens: types text in its first text field (when text is not null)
     * and clicks its button named button. The result is the dialog's message, or its title.
     */
    static CompletableFuture<String> answer(String text, String button) {
        // Runs on a thread of its own: the dialog is modal, and the call that opens it returns
        // only once this job clicks.
        return CompletableFuture.supplyAsync(() -> {
            try {
                Dialog d = waitDialog();
                // A one-element array carries the text out of the event-thread lambda.
                String[] seen = new String[1];
                SwingUtilities.invokeAndWait(() -> {
                    JOptionPane pane = (JOptionPane) first(d, JOptionPane.class);
                    // File choosers have no JOptionPane, so their title is returned.
                    seen[0] = pane != null ? String.valueOf(pane.getMessage()) : d.getTitle();
                    if (text != null) ((JTextComponent) first(d, JTextComponent.class)).setText(text);
                });
                AbstractButton b = (AbstractButton) find(d, button, false);
                SwingUtilities.invokeAndWait(b::doClick);
                return seen[0];
            } catch (Throwable e) {
                // Disposing the open dialogs lets the blocked modal call return.
                close_dialogs();
                throw new RuntimeException(e);
            }
        }, BACKGROUND);
    }

    // closes the dialogs left open by a failed answer: the test fails instead of waiting for ever
    static void close_dialogs() {
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isShowing()) SwingUtilities.invokeLater(w::dispose);
    }

    // waits for a dialog to show, up to 10 s
    static Dialog waitDialog() throws InterruptedException {
        // 200 tries of 50 ms each make the 10 s. The first showing dialog of any kind is taken, so
        // only one should be open at a time.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) return (Dialog) w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }

    static Component first(Component c, Class<?> type) {
        if (type.isInstance(c)) return c;
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                Component r = first(k, type);
                if (r != null) return r;
            }
        }
        return null;
    }

    static String done(CompletableFuture<String> f) throws Exception {
        // Throws TimeoutException after 10 s, and ExecutionException when the answer failed.
        return f.get(10, TimeUnit.SECONDS);
    }
}
