import java.awt.BasicStroke;
import java.awt.Graphics2D;

/**
 * Transition de bouclage (loopback) d'un state : la courbe et sa pointe de flèche
 * sont calculées par Loopback à partir du rectangle englobant le state
 */
public class LoopbackObj {

    private String label;           // nom du state
    private int xcentre, ycentre;   // centre du state
    private int x1, y1, x2, y2;     // coins du rectangle englobant le state
    private Loopback loop;          // courbe et pointe de flèche calculées

    public LoopbackObj() {
        // Default: state centred on the origin with a box of plus and minus RADIUS.
        this("", 0, 0, -Node.RADIUS, -Node.RADIUS, Node.RADIUS, Node.RADIUS);
    }

    public LoopbackObj(String label, int xcentre, int ycentre, int x1, int y1, int x2, int y2) {
        this.label = label;
        this.xcentre = xcentre;
        this.ycentre = ycentre;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        recalculation();
    }

    // recalcul de la boucle à partir des valeurs mémorisées : elle part du bord en haut à gauche du state
    public void recalculation() {
        loop = new Loopback(x1, y1, x1, y1, x2, y2);
    }

    // recalcul de la boucle pour un state dont le centre a bougé
    public void calculationLoopbackObj(int xcentre, int ycentre) {
        // The box is moved by the centre's shift and keeps its size: centre (100, 100) to (120,
        // 90) moves every corner by (+20, -10).
        int dx = xcentre - this.xcentre;
        int dy = ycentre - this.ycentre;
        // The new centre is stored so the next call measures its shift from here.
        this.xcentre = xcentre;
        this.ycentre = ycentre;
        x1 += dx;
        x2 += dx;
        y1 += dy;
        y2 += dy;
        recalculation();
    }

    /**
     * Same as calculationLoopbackObj.
     */
    public void traitement(int xcentre, int ycentre) {
        calculationLoopbackObj(xcentre, ycentre);
    }

    public void debug_loop() {
        System.out.println("Loop " + label + " centre " + xcentre + " " + ycentre
                + " rect " + x1 + " " + y1 + " " + x2 + " " + y2);
    }

    // dessin de la courbe et de sa pointe de flèche
    public void drawing(Graphics2D g) {
        g.draw(loop.get_loop());
        g.fillPolygon(loop.get_array_xP(), loop.get_array_yP(), 3);
    }

    public void draw_loopback(Graphics2D g) {
        drawing(g);
    }

    // le point (x, y) est-il sur la boucle ?
    public boolean detection_loop(int x, int y) {
        // The curve is widened to a 10 px stroke, so a point within about 5 px of it counts as a
        // hit.
        return new BasicStroke(10).createStrokedShape(loop.get_loop()).contains(x, y);
    }
}
