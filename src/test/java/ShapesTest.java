/*
 * Drives the drawing window through GuiSupport's simulated toolbar, mouse, key, popup and menu
 * actions, then checks each result in two ways: as text from of(), one line per text or shape with
 * its place, size and a star when selected, and as pixels from shot(), read by ink and counted by
 * inked. @Before gives every test a fresh panel and @After removes the export folder. A dialog is
 * handled by an answer future started before the action that opens it and read with done after
 * that action. The last tests call the model classes directly for saving, loading and hit tests.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.*;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.*;
import java.io.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.swing.SwingUtilities;

import org.junit.*;

/** Free texts, rectangles, lines and circles in the window's drawing panel */
public class ShapesTest extends GuiSupport {

    /**
     * Colours are compared after masking with WHITE, which drops getRGB's alpha byte, so BLACK is
     * 0 and not an opaque black with its alpha bits set.
     */
    static final int BLACK = 0, BLUE = 0x0000ff, RED = 0xff0000, WHITE = 0xffffff;
    static final File D = new File("d:");   // where File > Exporter writes
    /**
     * ALL is what of() gives after drawAll(): the two-line text at its click point, the rectangle
     * dragged from 300,100 to 400,160 as 100x60, the line's two ends, and the circle dragged from
     * 300,300 to 360,340 as 60x40, none selected.
     */
    static final String ALL = "T one\ntwo 100,100\nR 300,100 100x60\nL 100,300 200,360\nC 300,300 60x40\n";

    @Before public void empty() throws Exception {
        // panel() gives the test a fresh window, so no shape or selection carries over from an
        // earlier test.
        panel();
    }

    @After public void removeD() {
        // listFiles gives null when the folder doesn't exist, hence the check; the files go first
        // because File.delete fails on a folder that still holds files.
        File[] files = D.listFiles();
        if (files != null) for (File f : files) f.delete();
        D.delete();
    }

    // ---- texts

    @Test public void toolbar_text_of_several_lines_goes_where_clicked() throws Exception {
        text("one\ntwo", 100, 100);
        assertEquals("T one\ntwo 100,100\n", drawing());
        BufferedImage im = shot();
        // h is the font's line height, so the second line of the text is painted one h below the
        // first; each box checked is 40 pixels wide from the click point.
        int h = panel.getFontMetrics(panel.getFont()).getHeight();
        assertTrue(inked(im, 100, 100, 140, 100 + h) > 0);          // both lines painted
        assertTrue(inked(im, 100, 100 + h, 140, 100 + 2 * h) > 0);
    }

    @Test public void new_free_text_goes_at_the_mouse() throws Exception {
        var f = answer("free", "OK");
        popup(300, 200, "New Free Text");
        done(f);
        assertEquals("T free 300,200\n", drawing());
    }

    @Test public void q_edits_the_selected_text() throws Exception {
        text("old", 100, 100);
        shot();                                     // a text gets its size when painted
        // The click lands inside the text's painted box, which selects it; Q then opens the edit
        // dialog for the selected text.
        click(105, 105);
        var f = answer("new\ntext", "OK");
        key(KeyEvent.VK_Q);
        done(f);
        // The text changes but keeps its place, and the star shows it is still selected.
        assertEquals("T new\ntext 100,100*\n", drawing());
    }

    @Test public void empty_texts_are_refused() throws Exception {
        text("", 100, 100, "Le champ est vide !");
        // The close future starts before the toolbar opens its dialog, and dismissing that dialog
        // with the window button still leaves an empty text, which the next click refuses.
        var closed = close();   // its dialog closed by the window button
        toolbar("Draw text");
        closed.get();
        var f = answer(null, "OK");
        click(100, 100);
        assertEquals("Le champ est vide !", done(f));

        text("old", 100, 100);
        shot();
        click(105, 105);
        // Two dialogs in a row: the edit prompt gets an empty string, then the error message it
        // brings up gets OK; the old text stays.
        f = answer("", "OK").thenCompose(s -> answer(null, "OK"));
        key(KeyEvent.VK_Q);
        assertEquals("Le champ est vide !", done(f));
        assertEquals("T old 100,100*\n", drawing());
    }

    // ---- shapes: a live preview while dragging, kept, selected, moved

    @Test public void a_rectangle_follows_the_mouse_stays_and_moves() throws Exception {
        // On the rectangle's top edge at 175,100: blank while the drag reaches only 150, black in
        // the preview once it reaches 200, blue when kept.
        follows("rectangle", 100, 100, 150, 130, 200, 160, 175, 100);
        assertEquals("R 100,100 100x60\n", drawing());
        drag(150, 130, 250, 230);                   // the press selects it, the drag moves it
        assertEquals("R 200,200 100x60*\n", drawing());
        // The moved rectangle's top edge now runs along y 200 from x 200 to 300, and it is painted
        // red because it is selected.
        assertEquals(RED, ink(275, 200));
    }

    @Test public void a_line_follows_the_mouse_stays_and_moves_by_its_middle() throws Exception {
        // The probe 375,345 lies on the line, since the line climbs 60 over 100, so at x 375 it is
        // at 300 + 0.6 × 75 = 345.
        follows("line", 300, 300, 350, 330, 400, 360, 375, 345);
        assertEquals("L 300,300 400,360\n", drawing());
        click(325, 315);                            // away from its middle: selects it
        assertEquals(RED, ink(375, 345));
        // The press at the middle 350,330 takes the whole line along by 100,0, so both ends move.
        drag(350, 330, 450, 330);
        assertEquals("L 400,300 500,360*\n", drawing());
    }

    @Test public void an_unselected_line_is_dragged_by_its_middle() throws Exception {
        shape("line", 300, 300, 400, 360);
        drag(350, 330, 450, 330);
        assertEquals("L 400,300 500,360*\n", drawing());
    }

    @Test public void a_circle_follows_the_mouse_stays_and_moves() throws Exception {
        // The probe 530,300 is the middle of the final box's top edge, which the ellipse touches;
        // the half-way box, 500..530 wide, only has a corner there, which the ellipse doesn't
        // touch.
        follows("circle", 500, 300, 530, 320, 560, 340, 530, 300);
        assertEquals("C 500,300 60x40\n", drawing());
        drag(530, 320, 630, 420);
        assertEquals("C 600,400 60x40*\n", drawing());
        // Moved by 100,100, so the top of the ellipse is now at 630,400, red while selected.
        assertEquals(RED, ink(630, 400));
    }

    // ---- delete, unselect, infos, new

    @Test public void delete_removes_the_selected_texts_and_shapes() throws Exception {
        drawAll();
        // This rectangle is drawn after drawAll, so selectAll's clicks miss it and it survives the
        // delete.
        shape("rectangle", 600, 500, 700, 560);
        selectAll();
        key(KeyEvent.VK_DELETE);
        assertEquals("R 600,500 100x60\n", drawing());
        BufferedImage im = shot();
        // All ink in the image lies in the kept rectangle's box plus two or three pixels of margin
        // for its outline.
        assertEquals(inked(im, 598, 498, 703, 563), inked(im, 0, 0, 9999, 9999));   // nothing else painted
    }

    @Test public void u_unselects_all() throws Exception {
        drawAll();
        selectAll();
        key(KeyEvent.VK_U);
        // ALL carries no star, so every text and shape is now unselected.
        assertEquals(ALL, drawing());
    }

    @Test public void infos_counts_texts_rects_lines_and_circles() throws Exception {
        drawAll();
        text("again", 100, 200);
        for (int i = 0; i < 2; i++) shape("line", 500, 100 + 50 * i, 600, 100 + 50 * i);
        for (int i = 0; i < 3; i++) shape("circle", 700, 100 + 50 * i, 730, 130 + 50 * i);
        popup(500, 500, "Infos");
        String area = split02.myArea.getText();
        assertTrue(area, area.endsWith(" Nb texts : 2\n Nb rects : 1\n Nb lines : 3\n Nb circles : 4\n"));
    }

    @Test public void nouveau_clears_everything() throws Exception {
        drawAll();
        selectAll();
        menu("Nouveau");
        assertEquals("", drawing());
        // Nothing is left to paint, so not one pixel of the panel is darker than near-white.
        assertEquals(0, inked(shot(), 0, 0, 9999, 9999));
    }

    // ---- file menu

    @Test public void sauver_nouveau_ouvrir_gives_the_drawing_back() throws Exception {
        drawAll();
        File file = File.createTempFile("drawing", ".fsm");
        file.deleteOnExit();
        String path = file.getPath();
        var f = answer(path, "Save");
        menu("Sauver");
        done(f);
        menu("Nouveau");
        f = answer(path, "Open");
        menu("Ouvrir");
        done(f);
        assertEquals(ALL, drawing());
        var lines = java.nio.file.Files.readAllLines(file.toPath());
        // The file is cut to the first half of its lines, so loading it can't complete.
        java.nio.file.Files.write(file.toPath(), lines.subList(0, lines.size() / 2));
        // told marks how much of the area was already written, so only text added by this open is
        // checked.
        int told = split02.myArea.getText().length();
        f = answer(path, "Open");                   // a file cut in two: the drawing stays, and the failure is told
        menu("Ouvrir");
        done(f);
        assertEquals(ALL, drawing());
        assertTrue(split02.myArea.getText().substring(told).startsWith(" [ INFO ]: Error loading file"));
    }

    @Test public void exporter_writes_jpeg_and_png_images_of_the_drawing() throws Exception {
        drawAll();
        int told = split02.myArea.getText().length();
        // D is the folder d:, which the export writes into, so before mkdir the PNG export has
        // nowhere to go.
        menu("PNG");                                // no folder d: yet: the failure is told
        assertTrue(split02.myArea.getText().substring(told).startsWith(" [ INFO ]: Error creating image"));
        assertTrue(D.mkdir());
        menu("JPEG");
        menu("PNG");
        for (String format : new String[] {"jpeg", "png"}) {
            File f = new File(D, "zzz." + format);
            // The format is found from the file's own bytes through the matching image reader, not
            // from its name.
            try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
                assertEquals(format, ImageIO.getImageReaders(in).next().getFormatName().toLowerCase());
            }
            BufferedImage im = ImageIO.read(f);
            assertEquals(panel.getWidth() + "x" + panel.getHeight(), im.getWidth() + "x" + im.getHeight());
            assertTrue(format, inked(im, 298, 98, 403, 163) > 100);       // the rectangle
            // inked counts only pixels whose colour sum is under 720, so faint JPEG noise in an
            // empty area stays at zero.
            assertEquals(format, 0, inked(im, 600, 300, 900, 600));
        }
    }

    @Test public void clipboard_gets_the_drawing_cropped() throws Exception {
        shape("rectangle", 300, 100, 400, 160);
        menu("CLIPBOARD");
        BufferedImage im = clip();
        assertEquals(102, im.getWidth(), 2);        // the rectangle and a small margin
        assertEquals(62, im.getHeight(), 2);
        // The crop's top-left pixel lies on the rectangle's blue outline, so the margin doesn't
        // reach above or left of it.
        assertEquals(BLUE, im.getRGB(0, 0) & WHITE);
        shape("line", 500, 500, panel.getWidth() + 50, 500);
        menu("CLIPBOARD");                          // a drawing up to the panel's edge
        // The crop starts at the rectangle's left edge at x 300 and is cut at the panel's right
        // edge, even though the line runs 50 pixels past it.
        assertEquals(panel.getWidth() - 300, clip().getWidth());
    }

    @Test public void imprimer_prints_the_drawing_on_one_page() throws Exception {
        shape("rectangle", 100, 100, 200, 160);
        PageFormat pf = new PageFormat();
        // The page image has the default page size and is filled white, so only what print paints
        // counts as ink.
        BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = page.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 9999, 9999);
        // Both pages are printed on the EDT, and their results are joined into one string.
        FutureTask<String> printed = new FutureTask<>(() -> panel.print(g, pf, 0) + " " + panel.print(g, pf, 1));
        SwingUtilities.invokeAndWait(printed);
        assertEquals(Printable.PAGE_EXISTS + " " + Printable.NO_SUCH_PAGE, printed.get());
        int x = (int) pf.getImageableX(), y = (int) pf.getImageableY();
        int inPage = inked(page, x, y, x + (int) pf.getImageableWidth(), y + (int) pf.getImageableHeight());
        assertTrue(inPage > 100);
        // All ink on the page lies inside the imageable area.
        assertEquals(inked(page, 0, 0, 9999, 9999), inPage);
    }

    // ---- the rules beneath

    @Test public void each_kind_is_saved_and_opened_as_it_was() throws Exception {
        Graph02 t = new Graph02();
        t.addText(new Text("abc", 10, 20, null));
        t.addText(new Text("x\ny", 30, 40, null));
        Text edited = new Text("p", 50, 60, null);
        // setText after construction, and the star from toggleSelected, must both survive saving
        // and loading.
        edited.setText("p\nq");                     // as Q does
        edited.toggleSelected();
        t.addText(edited);
        Text placed = new Text(new Point2D.Double(70, 80));
        // Text built from a point, with a hyphen and a trailing newline.
        placed.setText("r-s\n");                   // a hyphen is no line break, a last empty line stays
        t.addText(placed);
        Graph03 r = new Graph03();
        r.addRect(new RectangleObj(10, 20, 110, 80, Color.BLUE));
        r.getRects().get(0).toggleSelected();
        Graph_line l = new Graph_line();
        l.addLines(new LineObj(400, 300, 300, 360, Color.BLUE));
        Graph_circle c = new Graph_circle();
        c.addcircle(new CircleObj(560, 340, 500, 300, Color.BLUE));
        StringWriter out = new StringWriter();
        PrintWriter w = new PrintWriter(out);
        t.saveTo(w);
        r.saveTo(w);
        l.saveTo(w);
        c.saveTo(w);
        BufferedReader in = new BufferedReader(new StringReader(out.toString()));
        Graph02 texts = Graph02.loadFrom(in);
        // The four loaders read in save order from the one reader, so each must stop where its own
        // kind's lines end.
        assertEquals(of(t, r, l, c), of(texts, Graph03.loadFrom(in), Graph_line.loadFrom(in),
                Graph_circle.loadFrom(in)));
        // The text comes back as r-s with its trailing newline, so the line printed for it breaks
        // before the place.
        assertTrue(of(texts, r, l, c).contains("T r-s\n 70,80\n"));
    }

    @Test public void a_rectangle_is_its_drag_box_in_the_four_directions() throws Exception {
        // Four drag ends, one in each direction from 300,300, each 100 by 60 away; x and y are the
        // box's top-left corner in every case.
        for (int[] e : new int[][] {{400, 360}, {400, 240}, {200, 240}, {200, 360}}) {
            panel();
            toolbar("Draw rectangle");
            press(300, 300);
            mouse(MouseEvent.MOUSE_DRAGGED, e[0], e[1]);
            int x = Math.min(300, e[0]), y = Math.min(300, e[1]);
            BufferedImage im = shot();
            assertEquals(BLACK, im.getRGB(x, y) & WHITE);                 // the preview's corners
            assertEquals(BLACK, im.getRGB(x + 100, y + 60) & WHITE);
            mouse(MouseEvent.MOUSE_RELEASED, e[0], e[1]);
            assertEquals("R " + x + "," + y + " 100x60\n", drawing());
        }
    }

    @Test public void a_selected_line_moves_by_its_middle_whatever_its_direction() throws Exception {
        int[][] lines = {{300, 300, 400, 360}, {400, 360, 300, 300}, {300, 360, 400, 300}, {400, 300, 300, 360},
                         {300, 300, 400, 300}, {400, 300, 300, 300}, {300, 300, 300, 360}, {300, 360, 300, 300}};
        for (int[] a : lines) {
            panel();
            shape("line", a[0], a[1], a[2], a[3]);
            // The quarter point (3a + b) / 4 selects the line away from its middle.
            click((3 * a[0] + a[2]) / 4, (3 * a[1] + a[3]) / 4);
            // The middle is found with integer halves, which are exact here because every pair of
            // ends differs by an even number.
            int mx = (a[0] + a[2]) / 2, my = (a[1] + a[3]) / 2;
            drag(mx, my, mx + 50, my + 40);
            assertEquals("L " + (a[0] + 50) + "," + (a[1] + 40) + " " + (a[2] + 50) + "," + (a[3] + 40) + "*\n",
                    drawing());
        }
    }

    @Test public void a_press_finds_the_text_or_shape_under_the_mouse() throws Exception {
        drawAll();
        shot();
        Graph02 texts = (Graph02) get(panel, "graph02");
        Text t = texts.getTexts().get(0);
        // A point on the second line, one line height below the first, still finds the text.
        assertSame(t, texts.textAt(105, 105 + panel.getFontMetrics(panel.getFont()).getHeight()));   // 2nd line
        // Just past the text's painted width finds nothing.
        assertNull(texts.textAt(105 + t.getWidth(), 105));
        Graph03 rects = (Graph03) get(panel, "graph03");
        // The rectangle's far corner counts as on it, while 450,130 to its right doesn't.
        assertSame(rects.getRects().get(0), rects.rectangleAt(400, 160));                    // its corner
        assertNull(rects.rectangleAt(450, 130));
        Graph_circle circles = (Graph_circle) get(panel, "graph_circle");
        // 330,320 is the circle's centre; 400,320 is past its box, which ends at 360.
        assertSame(circles.getCircles().get(0), circles.new_CircleAt(330, 320));
        assertNull(circles.new_CircleAt(400, 320));
        // The line passes 150,330, so ten pixels below it still hits and fifty below doesn't.
        assertSame(((Graph_line) get(panel, "graph_line")).getLines().get(0), panel.getClickedLine(150, 340));
        assertNull(panel.getClickedLine(150, 380));
    }

    // ---- helpers

    // toolbar Text, type s, click at (x, y); the message shown, if any
    static void text(String s, int x, int y, String... message) throws Exception {
        var f = answer(s, "OK");
        toolbar("Draw text");
        done(f);
        // The message future is only started when a message is expected, so no dialog is waited
        // for otherwise.
        f = message.length > 0 ? answer(null, "OK") : null;
        click(x, y);
        if (f != null) assertEquals(message[0], done(f));
    }

    // drags the tool from (x1, y1) by (xm, ym) to (x2, y2): (px, py) gets its preview at (x2, y2), then the shape
    static void follows(String tool, int x1, int y1, int xm, int ym, int x2, int y2, int px, int py) throws Exception {
        toolbar("Draw " + tool);
        press(x1, y1);
        mouse(MouseEvent.MOUSE_DRAGGED, xm, ym);
        // White part way through the drag, black once the preview reaches the end, blue after
        // release: the kept shape replaces the preview.
        assertEquals(WHITE, ink(px, py));
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
        assertEquals(BLACK, ink(px, py));
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
        assertEquals(BLUE, ink(px, py));
    }

    // toolbar rectangle, line or circle, drag from (x1, y1) to (x2, y2)
    static void shape(String tool, int x1, int y1, int x2, int y2) throws Exception {
        toolbar("Draw " + tool);
        drag(x1, y1, x2, y2);
    }

    static void drawAll() throws Exception {
        text("one\ntwo", 100, 100);
        shape("rectangle", 300, 100, 400, 160);
        shape("line", 100, 300, 200, 360);
        shape("circle", 300, 300, 360, 340);
    }

    static void selectAll() throws Exception {
        // A shot first, so the text has its size and the click at 105,105 can find it.
        shot();
        click(105, 105);
        click(350, 130);
        click(125, 315);                            // a line away from its middle
        click(330, 320);
    }

    // closes the next dialog by its window's close button
    static CompletableFuture<Void> close() {
        // Waits on a background thread, since the dialog only appears after the toolbar click,
        // then sends the close event on the EDT.
        return CompletableFuture.runAsync(() -> {
            try {
                Dialog d = waitDialog();
                SwingUtilities.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, BACKGROUND);
    }

    static String drawing() throws Exception {
        // Reads the panel's four model fields by name, so the result follows what the panel holds,
        // not what is painted.
        return of((Graph02) get(panel, "graph02"), (Graph03) get(panel, "graph03"),
                (Graph_line) get(panel, "graph_line"), (Graph_circle) get(panel, "graph_circle"));
    }

    // a line for each text or shape: kind, place, size, * when selected
    static String of(Graph02 t, Graph03 r, Graph_line l, Graph_circle c) {
        String s = "";
        // A text's own newlines go into the string as they are.
        for (Text o : t.getTexts()) s += "T " + o.getText() + " " + o.getX() + "," + o.getY() + end(o.isSelected());
        for (RectangleObj o : r.getRects())
            s += "R " + o.getX1() + "," + o.getY1() + " " + o.getWidth() + "x" + o.getHeight() + end(o.isSelected());
        for (LineObj o : l.getLines())
            s += "L " + o.getX1() + "," + o.getY1() + " " + o.getX2() + "," + o.getY2() + end(o.isSelected());
        for (CircleObj o : c.getCircles())
            s += "C " + o.getX1() + "," + o.getY1() + " " + o.getWidth() + "x" + o.getHeight() + end(o.isSelected());
        return s;
    }

    static String end(boolean selected) {
        return selected ? "*\n" : "\n";
    }

    // the colour painted at (x, y) or next to it, WHITE if none
    static int ink(int x, int y) throws Exception {
        // Looks in the 3x3 square around the point and gives the first colour that isn't white, so
        // a stroke one pixel off still counts.
        BufferedImage im = shot();
        for (int i = -1; i <= 1; i++)
            for (int j = -1; j <= 1; j++)
                if ((im.getRGB(x + i, y + j) & WHITE) != WHITE) return im.getRGB(x + i, y + j) & WHITE;
        return WHITE;
    }

    // how many pixels of the box are not (nearly) white
    static int inked(BufferedImage im, int x1, int y1, int x2, int y2) {
        int n = 0;
        // Rows and columns are clipped to the image, so a box of 9999 reads the whole image.
        for (int y = y1; y < Math.min(y2, im.getHeight()); y++)
            for (int x = x1; x < Math.min(x2, im.getWidth()); x++) {
                int c = im.getRGB(x, y);
                // A pixel counts when its three channels add up to under 720 out of 765.
                if ((c >> 16 & 255) + (c >> 8 & 255) + (c & 255) < 720) n++;
            }
        return n;
    }

    static BufferedImage clip() throws Exception {
        Image i = (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
        // The clipboard image is drawn into an RGB image so that getRGB can read it.
        BufferedImage im = new BufferedImage(i.getWidth(null), i.getHeight(null), BufferedImage.TYPE_INT_RGB);
        im.getGraphics().drawImage(i, 0, 0, null);
        return im;
    }
}
