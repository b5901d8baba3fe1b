/*
 * Keeps a list of decision shapes and joins them with Edge_transition links anchored at shape
 * corners. Hit testing splits each four-corner shape into two triangles, and calcul_ancrage snaps
 * a point to the nearest of the four corners through SmallestNumberIndex; buildEdge and loadFrom
 * both snap before addEdge stores the edge on both endpoints. Edges have no list of their own:
 * getEdges rebuilds them from each decision's incident list. saveTo and loadFrom share a
 * one-number-per-line text format and must write and read fields in the same order.
 */
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class Graph_Decision {

	private String name_decision;
	/**
	 * Edges are saved as positions in this list, so order must be the same when saving and when
	 * loading.
	 */
	private ArrayList<DecisionObj> decisions;


	public Graph_Decision() {

		this("", new ArrayList<DecisionObj>());

	}

	/**
	 * The given list is stored as is, not copied, so changes through either reference are seen by
	 * both.
	 */
	public Graph_Decision(String name, ArrayList<DecisionObj> initial) {
		this.name_decision = name;
		this.decisions = initial;
	}

	public void addDecision(DecisionObj obj_decision) {

		decisions.add(obj_decision);

	}

	public ArrayList<DecisionObj> getDecisions() {

		return decisions;

	}

	public void draw(Graphics2D g2) {

		for (DecisionObj obj : decisions) {

			obj.draw(g2);

		}

	}

	/**
	 * Scans in list order and returns the first decision whose two triangles contain (x, y), or
	 * null.
	 */
	public DecisionObj decisionAt(int x, int y) {

		for (int i = 0; i < decisions.size(); i++) {

			DecisionObj decision_obj = decisions.get(i);

			int x1 = decision_obj.getP1().x;
			int y1 = decision_obj.getP1().y;
			int x2 = decision_obj.getP2().x;
			int y2 = decision_obj.getP2().y;
			int x3 = decision_obj.getP3().x;
			int y3 = decision_obj.getP3().y;
			int x4 = decision_obj.getP4().x;
			int y4 = decision_obj.getP4().y;

			// the decision shape is split into two triangles along the P1-P3 diagonal
			boolean is_inside_triangle1 = isInside(x1, y1, x2, y2, x3, y3, x, y);
			boolean is_inside_triangle2 = isInside(x1, y1, x4, y4, x3, y3, x, y);

			if (is_inside_triangle1 || is_inside_triangle2) {

				System.out.println("Decision inside");
				return decision_obj;

			}

		}

		return null;

	}

	// a point lies inside the triangle when the three sub-triangles it forms add up to the whole area
	public boolean isInside(int x1, int y1, int x2, int y2, int x3, int y3, int x, int y) {
		// Example of a miss: for triangle (0,0),(4,0),(0,3) and point (4,3), each sub-area is 6,
		// so the sum 18 exceeds the area 6.
		double A = triangle_area(x1, y1, x2, y2, x3, y3);

		double A1 = triangle_area(x, y, x2, y2, x3, y3);

		double A2 = triangle_area(x1, y1, x, y, x3, y3);

		double A3 = triangle_area(x1, y1, x2, y2, x, y);

		if (A == (A1 + A2 + A3))
			return true;
		else
			return false;

	}

	public double triangle_area(int x1, int y1, int x2, int y2, int x3, int y3) {
		// Half the absolute cross product; dividing by 2.0 keeps the half unit, e.g.
		// (0,0),(1,0),(0,1) gives 0.5.
		return Math.abs((x1 * (y2 - y3) + x2 * (y3 - y1) + x3 * (y1 - y2)) / 2.0);

	}

	/**
	 * indice_start and indice_end are the 1-based corner numbers from calcul_ancrage; the same
	 * edge object goes on both decisions, which getEdges relies on.
	 */
	public void addEdge(DecisionObj obj1, DecisionObj obj2, Point p1, Point p2, int indice_start, int indice_end) {

		Edge_transition anEdge = new Edge_transition(obj1, obj2, p1, p2, indice_start, indice_end);

		

		obj1.addIncidentEdge(anEdge);
		obj2.addIncidentEdge(anEdge);

	}

	/**
	 * Both points must fall inside decisions, else nothing is built and false is returned. Each
	 * point is then snapped to the nearest corner of its own decision, so the edge runs corner to
	 * corner rather than between the exact press and release points.
	 */
	public boolean buildEdge(Point p1, Point p2) {

		DecisionObj obj1 = findNode(p1);
		DecisionObj obj2 = findNode(p2);

		if (obj1 != null && obj2 != null) {

			Point pt_ancre_start = new Point();
			Point pt_ancre_end = new Point();


			List<Object> l1 = calcul_ancrage(obj1, p1);
			pt_ancre_start = (Point) l1.get(0);
			int indice_start = (int) l1.get(1);

			List<Object> l2 = calcul_ancrage(obj2, p2);
			pt_ancre_end = (Point) l2.get(0);
			int indice_end = (int) l2.get(1);

			addEdge(obj1, obj2, pt_ancre_start, pt_ancre_end, indice_start, indice_end);

			System.out.println(" EDGE DECISION ADDED " + pt_ancre_start + " " + indice_start + " "
					+ pt_ancre_end + " " + indice_end);

			return true;

		}

		return false;

	}

	public boolean buildEdge_mixte(Point p1, Point p2, Node_Rectangular NodeStart, Node_Rectangular NodeEnd,
			DecisionObj DecisionStart, DecisionObj DecisionEnd) {

		Point pt_ancre_start = new Point();
		Point pt_ancre_end = new Point();

		if (NodeStart != null && NodeEnd != null)

		{

			return true;

		}

		else if (DecisionStart != null && DecisionEnd != null)

		{

			return true;

		}

		else if (NodeStart != null && DecisionEnd != null)
		{


			return true;

		} else if (DecisionStart != null && NodeEnd != null) {


			// Decision start, node end: the start snaps to the decision's nearest corner.
			List<Object> l1 = calcul_ancrage(DecisionStart, p1);
			pt_ancre_start = (Point) l1.get(0);
			int indice_start = (int) l1.get(1);



			// The end is fixed at the middle of the node's top edge, e.g. a node at (100, 40) with
			// width 80 is anchored at (140, 40).
			pt_ancre_end.setLocation(NodeEnd.getX1() + NodeEnd.getWidth() / 2, NodeEnd.getY1());


			Edge_transition anEdge = new Edge_transition(DecisionStart, NodeEnd, pt_ancre_start, indice_start,
					pt_ancre_end);

			// Stored on both endpoints, the decision and the rectangle, as decision-only edges
			// are.
			DecisionStart.addIncidentEdge(anEdge);
			NodeEnd.addIncidentEdge(anEdge);

			getEdges();

			System.out.println(" EDGE DECISION ADDED " + pt_ancre_start + " " + indice_start + " " + pt_ancre_end);



			return false;

		}

		return false;

	}

	public DecisionObj findNode(Point2D p) {


		// The cast truncates toward zero, so (10.9, 5.2) is tested as (10, 5).
		int x = (int) p.getX();
		int y = (int) p.getY();

		return decisionAt(x, y);

	}

	public ArrayList<Edge_transition> getEdges() {

		ArrayList<Edge_transition> edges = new ArrayList<>();

		for (DecisionObj obj : decisions) {

			// Order follows the decision list, then each incident list; the contains check drops
			// the second copy each edge has on its other endpoint.
			for (Edge_transition e : obj.incidentEdges()) {

				if (!edges.contains(e))
					edges.add(e);

			}

		}

		return edges;

	}

	/**
	 * Builds the same deduplicated list as getEdges by the same walk over the decisions.
	 */
	public ArrayList<Edge_transition> getDecisionEdges() {

		ArrayList<Edge_transition> edges = new ArrayList<>();

		for (DecisionObj obj : decisions) {

			for (Edge_transition e : obj.incidentEdges()) {

				if (!edges.contains(e))
					edges.add(e);

			}

		}

		return edges;

	}

	// returns the corner of the decision closest to pt and its 1-based index
	public List<Object> calcul_ancrage(DecisionObj obj, Point pt) {

		int x1 = obj.getP1().x;
		int y1 = obj.getP1().y;
		int x2 = obj.getP2().x;
		int y2 = obj.getP2().y;
		int x3 = obj.getP3().x;
		int y3 = obj.getP3().y;
		int x4 = obj.getP4().x;
		int y4 = obj.getP4().y;

		// Squared offsets are summed in int before the square root; only the order of the four
		// distances matters for the choice.
		double distance1 = Math.sqrt(((y1 - pt.y) * (y1 - pt.y) + (x1 - pt.x) * (x1 - pt.x)));
		double distance2 = Math.sqrt(((y2 - pt.y) * (y2 - pt.y) + (x2 - pt.x) * (x2 - pt.x)));
		double distance3 = Math.sqrt(((y3 - pt.y) * (y3 - pt.y) + (x3 - pt.x) * (x3 - pt.x)));
		double distance4 = Math.sqrt(((y4 - pt.y) * (y4 - pt.y) + (x4 - pt.x) * (x4 - pt.x)));



		double dist_array[] = { distance1, distance2, distance3, distance4 };

		// Ties go to the lower-numbered corner, so a point equally far from P1 and P2 anchors at
		// P1.
		int indice = SmallestNumberIndex(dist_array);


		Point pt_ancre = new Point();

		// Mixed list: element 0 is the Point and element 1 the boxed Integer index, which callers
		// cast back.
		List listSource = new ArrayList();

		switch (indice) {

		case 1: {

			pt_ancre = obj.getP1();

		}

			break;
		case 2: {

			pt_ancre = obj.getP2();

		}

			break;
		case 3: {
			pt_ancre = obj.getP3();

		}

			break;
		case 4: {

			pt_ancre = obj.getP4();

		}

			break;

		default:
			break;

		}

		listSource.add(pt_ancre);
		listSource.add(indice);


		return listSource;


	}

	// les décisions (centre) puis les connections (rang des deux décisions, points d'ancrage)
	public void saveTo(PrintWriter aFile) {
		// Layout: decision count, then two numbers per decision (P1's x, then P2's y), then edge
		// count and six numbers per edge: start index, end index, start anchor x and y, end anchor
		// x and y.
		aFile.println(decisions.size());
		for (DecisionObj obj : decisions) {
			aFile.println(obj.getP1().x);
			aFile.println(obj.getP2().y);
		}
		ArrayList<Edge_transition> edges = getEdges();
		aFile.println(edges.size());
		for (Edge_transition e : edges) {
			// Indices are positions in the decision list; indexOf gives -1 for an endpoint not in
			// it.
			aFile.println(decisions.indexOf(e.getStartDecision()));
			aFile.println(decisions.indexOf(e.getEndDecision()));
			aFile.println(e.get_ancrage_start().x);
			aFile.println(e.get_ancrage_start().y);
			aFile.println(e.get_ancrage_end().x);
			aFile.println(e.get_ancrage_end().y);
		}
	}

	public static Graph_Decision loadFrom(BufferedReader aFile) throws IOException {
		Graph_Decision aGraph = new Graph_Decision();
		String line = aFile.readLine();
		if (line == null)
			return aGraph;		// fichier sauvé sans décisions
		// Only a completely empty file yields an empty graph; a file cut off later fails, since
		// Integer.parseInt throws NumberFormatException on the null line.
		int nb_decisions = Integer.parseInt(line);
		// Java evaluates arguments left to right, so the first line read is x and the second y,
		// matching saveTo.
		for (int i = 0; i < nb_decisions; i++)
			aGraph.addDecision(new DecisionObj(new Point(Integer.parseInt(aFile.readLine()),
					Integer.parseInt(aFile.readLine()))));
		int nb_edges = Integer.parseInt(aFile.readLine());
		for (int i = 0; i < nb_edges; i++) {
			// A stored index outside the list, including -1, makes get throw
			// IndexOutOfBoundsException.
			DecisionObj obj1 = aGraph.decisions.get(Integer.parseInt(aFile.readLine()));
			DecisionObj obj2 = aGraph.decisions.get(Integer.parseInt(aFile.readLine()));
			// Saved anchors are not used as is: each is snapped again to the nearest corner of the
			// reloaded decision, which also recovers the corner index the file does not store.
			List<Object> l1 = aGraph.calcul_ancrage(obj1,
					new Point(Integer.parseInt(aFile.readLine()), Integer.parseInt(aFile.readLine())));
			List<Object> l2 = aGraph.calcul_ancrage(obj2,
					new Point(Integer.parseInt(aFile.readLine()), Integer.parseInt(aFile.readLine())));
			aGraph.addEdge(obj1, obj2, (Point) l1.get(0), (Point) l2.get(0), (int) l1.get(1), (int) l2.get(1));
		}
		return aGraph;
	}

	public double getMin(double[] inputArray) {
		// An empty array throws ArrayIndexOutOfBoundsException here.
		double minValue = inputArray[0];
		for (int i = 1; i < inputArray.length; i++) {
			if (inputArray[i] < minValue) {
				minValue = inputArray[i];
			}
		}
		return minValue;
	}

	// 1-based index of the smallest value
	public int SmallestNumberIndex(double[] inputArray) {

		// Starts from element 0 with index 1; strict > keeps the first of equal values. Example:
		// {5, 3, 3, 8} finds 3 at i = 1 and returns 2.
		double min = inputArray[0];
		int index = 1;
		for (int i = 0; i < inputArray.length; i++) {
			if (min > inputArray[i]) {
				min = inputArray[i];
				index = i + 1;
			}
		}

		return index;
	}

}
