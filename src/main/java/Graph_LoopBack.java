/*
 * Holds two independent lists, lines and circles, with hit tests, selection filters, removal and
 * clearing for each. LineAt tests a 30-pixel square around the point against each segment,
 * CircleAt uses the true circle and new_CircleAt a box padded by 20 pixels; the circle tests scan
 * from the end of the list, so later circles win.
 */
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;

public class Graph_LoopBack {

	private ArrayList<LineObj> lines;

	private ArrayList<CircleObj> circles;

	public Graph_LoopBack() {
		this(new ArrayList<LineObj>(), new ArrayList<CircleObj>());

	}

	/**
	 * Both lists are stored without copying, so the caller shares them.
	 */
	public Graph_LoopBack(ArrayList<LineObj> initialLine, ArrayList<CircleObj> initialCircle) {

		lines = initialLine;
		circles = initialCircle;

	}

	public void addLines(LineObj aLine) {

		lines.add(aLine);

	}

	public LineObj LineAt(double x, double y) 
	
	{

		int k = 30;

		for (int i = 0; i < lines.size(); i++) 
		{

			LineObj line = lines.get(i);

			Rectangle net = new Rectangle(k, k);

			Line2D.Double segment = new Line2D.Double(line.getX1(), line.getY1(), line.getX2(), line.getY2());

			// Rectangle(k, k) only sets the size; this places a square from x - 15 to x + 15 (k /
			// 2 is integer 15), so a segment passing within about 15 pixels of the point is a hit.
			// The first line in list order wins.
			net.setFrameFromCenter(x, y, x + k / 2, y + k / 2);

			if (segment.intersects(net)) 
			{

				return line;

			}

		}

		return null;

	}

	public ArrayList<LineObj> selectedLines() {

		ArrayList<LineObj> selected_lines = new ArrayList<>();

		for (LineObj item : lines) {

			if (item.isSelected()) {

				selected_lines.add(item);

			}

		}

		return selected_lines;

	}

	public void effacer_tout() {

		// Clears both lists; circle_effacer_tout clears circles only.
		lines.clear();
		circles.clear();

	}

	public void deleteLine(LineObj l) {

		lines.remove(l);

	}

	public ArrayList<LineObj> getLines() {

		return lines;
	}

	public CircleObj CircleAt(double x, double y) 
	{
		

		for (int i = circles.size() -1; i >=0 ; i--) 
		{

			CircleObj n = circles.get(i);
			int diametre  = n.get_diametre();
			
			// Circles are stored by bounding-box top-left and diameter; integer division drops
			// half a pixel for odd diameters, e.g. 25 gives radius 12.
			int rayon = diametre / 2;

			
			int xcentre= n.getX1() + rayon;
			int ycentre= n.getY1() + rayon;
			
			
			System.out.println(" Centre "+ xcentre + " "+ ycentre);
			// Squared distance against squared radius avoids a square root and includes the rim.
			// Example: X1 = 100, Y1 = 50, diameter 40 gives centre (120, 70); (130, 80) gives 200
			// ≤ 400, a hit.
			double d = (x-xcentre)*(x-xcentre) + (y-ycentre)*(y-ycentre) ;
			
			if (d <=rayon*rayon)
			{
				return n;
			}
			
			
		}

		return null;

	}
	
	
	public CircleObj  new_CircleAt(double x, double y)
	{
		
		for (int i = circles.size() -1; i >=0 ; i--) 
		{

			CircleObj n = circles.get(i);
			int diametre  = n.get_diametre();
			
			
			// The box extends 20 pixels past the circle's bounding box on every side, from X1 - 20
			// to X1 + diameter + 20; X1 = 100 with diameter 40 gives 80 to 160.
			int xmin = n.getX1() -20;
			int ymin = n.getY1() -20;

			int xmax= xmin+ diametre +40;
			int ymax= ymin+ diametre + 40;
		
			if( (x >= xmin && x <= xmax ) && (y >= ymin && y <= ymax) )
			{
					System.out.println("Circle pressed.. ");
					return n;
					
			}
	
		}
		
		return null;
		
	}

	public void addcircle(CircleObj aCircle) 
	{
		
		circles.add(aCircle);

	}

	public void circle_effacer_tout() {

		circles.clear();

	}

	public void deleteCircles(CircleObj l) {

		circles.remove(l);

	}

	public ArrayList<CircleObj> getCircles() {

		return circles;
	}

	public ArrayList<CircleObj> selectedcircles() {

		ArrayList<CircleObj> selected_circles = new ArrayList<>();

		for (CircleObj item : circles) {

			if (item.isSelected()) {

				selected_circles.add(item);

			}

		}

		return selected_circles;

	}

}
