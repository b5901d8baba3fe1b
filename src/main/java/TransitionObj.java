/*
 * Links two ChartObj boxes and draws a black line between the centres of their bounding boxes.
 */
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * An instance of TransitionObj joins two objects of an activity chart (GraphObj)
 */
public class TransitionObj {

    private ChartObj startObj;
    private ChartObj endObj;
    private String type_transition;

    public TransitionObj(ChartObj start, ChartObj end, String type) {
        startObj = start;
        endObj = end;
        type_transition = type;
    }

    public ChartObj getStartObj() {
        return startObj;
    }

    public ChartObj getEndObj() {
        return endObj;
    }

    /**
     * Compared by reference; an object that is neither end gets the start object back.
     */
    public ChartObj otherEndFrom(ChartObj obj) {
        if (startObj == obj) {
            return endObj;
        }
        return startObj;
    }

    // ligne entre les centres des deux objets
    public void draw_transition(Graphics2D g2) {
        g2.setColor(Color.BLACK);
        // Each centre is the corner plus half the size, using integer division; for example, x1 of
        // 10 and width 25 give 22.
        g2.drawLine(startObj.getX1() + startObj.getWidth_Activity() / 2, startObj.getY1() + startObj.getHeight_Activity() / 2,
                    endObj.getX1() + endObj.getWidth_Activity() / 2, endObj.getY1() + endObj.getHeight_Activity() / 2);
    }
}
