/*
 * Builds a loop-shaped cubic curve with an arrowhead on the ellipse inside the box
 * (x0,y0)-(x1,y1), starting near a click point. The six-argument constructor stores the click and
 * box, then setEndPts samples 36 border points with getBorderPts, takes the one nearest the click
 * as the start and the point five steps on as the end, and pushes both control points outward. The
 * curve and the arrowhead triangle are then built from those points. The no-argument constructor
 * leaves the curve and points null.
 */
import java.awt.Point;
import java.awt.geom.CubicCurve2D;
import java.util.Vector;

public class Loopback {
  private Vector<Point>   stateBorderPts;
  private Point           startPt, endPt;
  private Point           startCtrlPt, endCtrlPt;
  /**
   * Both indices run from 0 to 35, one step per 10 degrees of border angle.
   */
  private int             startStateIndex, endStateIndex;       // border point indices
  private CubicCurve2D.Double  loop;
  private double          alpha;
  int x = 0;
  int y = 0;
  int x0 = 0;
  int y0 = 0;
  int x1 = 0;
  int y1 = 0;
  /**
   * Arrowhead triangle vertices, tip first, then the two wing ends.
   */
  int xP[] = new int[3];
  int yP[] = new int[3];

  public Loopback() {
      
  }

  public Loopback(int x, int y, int x0,int y0, int x1,int y1) 
    {
        // x et y sont les coordonnées du click sur l'objet => point à modifier en Loop
        // x0,y0 <---------> x1,y1 coins du rectangle englobant l'objet
        
        this.x  = x;
        this.y  = y;
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        
        // Must run before the curve is built, since it sets all four points the curve reads.
        setEndPts(x, y);
        loop = new CubicCurve2D.Double(startPt.getX(), startPt.getY(), startCtrlPt.getX(), startCtrlPt.getY(), endCtrlPt.getX(), endCtrlPt.getY(), endPt.getX(), endPt.getY());
        // Wings are 13 pixels long at plus and minus 30 degrees around alpha; sine is subtracted
        // because screen y grows downward while alpha is measured with y up.
        alpha   = getAngle(endCtrlPt, endPt);
        
        // pointe de flèche à l'extrémité du loop
        double adj      = Math.PI / 6;
        int[] temp_x    = { (int) endPt.getX(), (int) endPt.getX() + (int) (13 * Math.cos(alpha + adj)), (int) endPt.getX() + (int) (13 * Math.cos(alpha - adj)) };
        
        int[] temp_y    = { (int) endPt.getY(), (int) endPt.getY() - (int) (13 * Math.sin(alpha + adj)), (int) endPt.getY() - (int) (13 * Math.sin(alpha - adj)) };
        
        xP = temp_x;
        yP = temp_y;
    }
  
    public CubicCurve2D.Double  get_loop() {
        return loop;
    }

    public int[] get_array_xP() {
        return xP;
    }

    public int[] get_array_yP() {
        return yP;
    }

    private void setEndPts(int x, int y) {
        stateBorderPts = getBorderPts();
        Point createPt = new  Point(x, y);
        
        // point de bordure le plus proche du click
        double max = 1e6;
        // If no border point is nearer than 1000 pixels, startStateIndex keeps its earlier value,
        // 0 on a new object.
        for(int i = 0; i < 36; i++) {
            double temp = createPt.distanceSq(stateBorderPts.get(i));
            if(temp < max) {
                startStateIndex = i;
                max             = temp;
            }
        }
        startPt = stateBorderPts.get(startStateIndex);
        
        // Five steps is 50 degrees; past 35 it wraps, so a start of 33 gives 38, then 2.
        endStateIndex = startStateIndex + 5;
        
        if (endStateIndex > 35) {
            endStateIndex -= 36;
        }
        endPt = stateBorderPts.get(endStateIndex);
        double angleStart   = ((double) startStateIndex * 2 * Math.PI / 36);
        double angleEnd     = ((double) endStateIndex * 2 * Math.PI / 36);
        // For a 100 by 100 box, area 10000 gives 100, then 65 pixels, so each control point sits
        // 65 pixels out along its own radial angle.
        int dist            = (int) (Math.sqrt(get_size()));
        dist = (int) (dist * 0.65);                    // recommanded value

        startCtrlPt = new Point();
        endCtrlPt   = new Point();
        startCtrlPt.setLocation(((int)(dist * Math.cos(angleStart)))+startPt.getX(), 
                                                        (dist * Math.sin(angleStart))+startPt.getY()
                               );
        endCtrlPt.setLocation(  ((int)(dist * Math.cos(angleEnd)))+endPt.getX(), 
                                                        (dist * Math.sin(angleEnd))+endPt.getY()
                             );
    }
  
    public Vector<Point> getBorderPts() {
        // produit une liste de 36 points sur la circonférence du cercle
        // et la renvoie
        
        Vector<Point> borderPts = new Vector<Point>(36);
        
        int w   = x1-x0;
        int h   = y1-y0;
        // 10 degrés = 0.17453292519943295 radian
        // 36 points espacés de 10 degrés
        
        for (int i = 0; i<36; i++) {
            // Point i is at 10 degrees times i; with screen y downward the points run clockwise.
            // Odd widths or heights lose a pixel to integer halving.
            int x   = (int) (x0 + w/2 + (w/2)*Math.cos(0.17453292519943295*i));
            int y   = (int) (y0 + h/2 + (h/2)*Math.sin(0.17453292519943295*i));
            
            Point coord = new Point(x, y);
            borderPts.add(i, coord);
        }

        return borderPts;
    }
  
    public int get_size() {
        int     a;
        
        // Area of the bounding box, used only for control point distance.
        a = (x1-x0)*(y1-y0);
        
        return a;
    }

    public double getAngle(Point outer, Point inner) {
        //Retourner l'angle mesuré à partir de l'axe des x positifs dans le sens trigo entre deux points (inner, outer)
        double  alpha   = 0;
        // Result lies in [0, 2π); equal points give dx and dy of 0 and return 3π/2.
        int     dx      = (int) ( outer.getX() - inner.getX());
        int     dy      = (int) (-(outer.getY() - inner.getY()));         //l'axe des y dirigé vers le haut
        if (dx == 0) {
            if (dy <= 0) { alpha =  Math.PI * 3 / 2; }
            else         { alpha =  Math.PI / 2; } 
        } 
        else if ((dx > 0) && (dy  > 0)) { alpha = Math.atan( (double) dy / dx); }
        else if ((dx > 0) && (dy <= 0)) { if ( dy == 0 ) {alpha = 0; } else { alpha = 2 * Math.PI + Math.atan( (double) dy / dx);} }
        else if (dx < 0)                { alpha =     Math.PI + Math.atan( (double) dy / dx); }
        return alpha;
    }

}
