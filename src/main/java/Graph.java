/*
 * Keeps a labelled list of nodes and derives its edges from each node's incident-edge list,
 * because the graph stores no edge list of its own. New edges are registered with both endpoints,
 * and deletes unlink them from both sides, so the two lists stay in step. Mouse positions go
 * through the hit tests nodeAt, edgeAt, textEdgeAt, New_edgeAt and LoopAt to find the item under
 * the pointer. The draw variants paint edges first and nodes last. saveTo and loadFrom use a
 * line-based text format: label, node count, nodes, edge count, edges.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

public class Graph 
{

	private String label;
	private ArrayList<Node> nodes;



	public Graph()
	{	this("", new ArrayList<Node>());	
	}

	public Graph(String aLabel)
	{	this(aLabel, new ArrayList<Node>());	}

	/**
	 * The given list is kept as is, not copied, so the caller and the graph share it.
	 */
	public Graph(String aLabel, ArrayList<Node> initialNodes)
	{	label = aLabel;
		nodes = initialNodes;
	}

	public ArrayList<Node> getNodes()
	{	return nodes;	}

	public String getLabel()
	{	return label;	}

	public void setLabel(String newLabel)
	{	label = newLabel;	}

	public String toString() 
	{	return label + "(" + nodes.size() +
				   " nodes, " + getEdges().size() +
				   " edges)";
	}

	/**
	 * Each edge sits in the incident lists of both its ends, so the contains check keeps it to one
	 * entry. Edges come out in node order, then in each node's incidence order.
	 */
	public ArrayList<EdgeObj> getEdges() 
	{
		
		ArrayList<EdgeObj> edges = new ArrayList<EdgeObj>();
		for (Node n : nodes)
			for (EdgeObj e :
						 n.incidentEdges())
				if (!edges.contains(e))
					edges.add(e);
		return edges;
	}

	public void addNode(Node aNode)
	{	nodes.add(aNode);	}

	/**
	 * Both nodes get the same edge object, which is what lets getEdges and the delete methods find
	 * it from either end.
	 */
	public void addEdge(Node start, Node end)
	{
		EdgeObj anEdge = new EdgeObj(start, end);
		start.addIncidentEdge(anEdge);	
		end.addIncidentEdge(anEdge);	}

	
	/**
	 * Unknown labels make this a silent no-op; when labels repeat, nodeNamed picks the first
	 * match.
	 */
	public void addEdge(String startLabel, String endLabel)
	{	  Node start = nodeNamed(startLabel);

		  Node end = nodeNamed(endLabel);

		  if (start != null && end != null)
			  {
			  addEdge(start, end);
		  }
	}

	public void deleteEdge(EdgeObj anEdge)
	{	anEdge.getStartNode().incidentEdges().
										remove(anEdge);
		anEdge.getEndNode().incidentEdges().
										remove(anEdge);											
	}
	
	/**
	 * The node's own incident list is not emptied; only the neighbours drop their references, and
	 * the node then leaves the list.
	 */
	public void deleteNode(Node aNode)
	{
		for (EdgeObj e :aNode.incidentEdges())
			{
			Node otherEnd = e.otherEndFrom(aNode);	
			otherEnd.incidentEdges().remove(e);
			}
		nodes.remove(aNode);
	}
	
	public Node nodeNamed(String aLabel)
	{	for (Node n : nodes)
			if (n.getLabel().equals(aLabel))
				return n;
		return null;	}

	/**
	 * Gives the index of the first node with that label, or nodes.size() when none matches. For
	 * example, with State0 and State1, asking for State9 returns 2.
	 */
	public int nodePosition(String aLabel)
	{
		int cpt =0 ;
		for (Node n : nodes)
		{
			if (n.getLabel().equals(aLabel))
				return cpt;
			cpt++;
		}
		return cpt;
	}

	public static Graph example()
	{	Graph myMap =
			new Graph("Dev and debug FSM ");
		myMap.addNode(
			new Node("State0",
					 new Point2D.Double(250, 100)));
		myMap.addNode(
			new Node("State1",
					 new Point2D.Double(400, 350)));
		
		return myMap;
	}

	public void draw(Graphics g)
	{	    

		ArrayList<EdgeObj> edges = getEdges();
		for (EdgeObj e: edges)
			e.draw (g);
								
		for (Node n : nodes)
			n.draw(g);
	}
	
	public void effacer_tout()
	{	    		         
		ArrayList<EdgeObj> edges = getEdges();
		edges.clear();
		nodes.clear();
	}

	public ArrayList<EdgeObj> list_edges()
	{
		ArrayList<EdgeObj> edges = getEdges();
		return edges;
	}
	
	/**
	 * Scans from the end so the most recently added node wins, matching draw, which paints later
	 * nodes on top. Compares squared distances to avoid a square root.
	 */
	public Node nodeAt(double x, double y)
	{
		for (int i =nodes.size()-1; i >= 0; i--)
		{	
			Node n = nodes.get(i);
			Point2D c = n.getLocation();
			double d = (x - c.getX())*(x - c.getX())+
						(y - c.getY())*(y - c.getY());
    	if ( d <= Node.RADIUS*Node.RADIUS )
    	{	
    		return n;
    	}
    	
		}
		return null;
	}
	
	/**
	 * Matches only when the point lies within 5 pixels of the line and strictly between the ends
	 * along the edge's longer axis. Nodes at (0,0) and (100,0) with the point (50,3) give distance
	 * |100*(0-3)|/100 = 3, and 50 lies between 0 and 100, so the edge matches. Nodes on the same
	 * spot give 0/0, which is NaN, so that edge never matches.
	 */
	public EdgeObj edgeAt(double x, double y)
	{
		for (EdgeObj e : getEdges())
		{
			Node n1 = e.getStartNode();
			Node n2 = e.getEndNode();
			double xDiff = n2.getLocation().getX() - 
							n1.getLocation().getX();
			double yDiff = n2.getLocation().getY() - 
							n1.getLocation().getY();
			
			// distance from the point to the line through both nodes
			double distance = 
				Math.abs(xDiff*(n1.getLocation().getY()-y) -
						 (n1.getLocation().getX()-x)*yDiff)/
				Math.sqrt(xDiff*xDiff + yDiff*yDiff);
						
			if (distance <= 5)
				
				if (Math.abs(xDiff) > Math.abs(yDiff))
	    	 	{
	    			if ((x < n1.getLocation().getX()) &&
	    				(x > n2.getLocation().getX()))
	    				return e;
	    			else if ((x > n1.getLocation().getX()) &&
	    					 (x < n2.getLocation().getX()))
	    					return e;
	    		} else {
	    			if ((y < n1.getLocation().getY()) &&
	    				(y > n2.getLocation().getY()))
	    				return e;
	    			else if ((y > n1.getLocation().getY()) &&
	    					 (y < n2.getLocation().getY()))
	    					return e;
	    		}
		}
		return null;
	}
	
	/**
	 * The label box runs from text_x to text_x+width_string and from text_y-height_string up to
	 * the baseline text_y. With text_x=10, text_y=50, width 30 and height 12, it covers x 10..40
	 * and y 38..50.
	 */
	public EdgeObj textEdgeAt(double x, double y)
	{
		for (EdgeObj e : getEdges())
		{
			int x1 = e.text_x;
			int y1 = e.text_y-e.height_string;
			int x2 = e.text_x+e.width_string;
			int y2 = e.text_y;
			
			if ((x >= x1)&&(x <= x2)&&
			   ((y >= y1)&&(y <= y2)))
			   	return e;	
		}
		return null;
	}
	
	public ArrayList<Node> selectedNodes()
	{	ArrayList<Node> selected = new ArrayList<Node>();
		for (Node n : nodes)
        	if (n.isSelected())
            	selected.add(n);
        return selected;
	}
	
	public int compte_selectedNodes()
	{	int cpt = 0;
		for (Node n : nodes)
        	if (n.isSelected())
            	cpt++;
        return cpt;
	}
	
	/**
	 * Returns the label of the first selected node in list order, or null when none is selected.
	 */
	public String find_selected()
	{	int position = 0;
		for (Node n : nodes)
		{
        	if (n.isSelected())
            {	
            	return n.getLabel();
            }
			position++;
		}
        return null;
	}
	
	public ArrayList<EdgeObj> selectedEdges()
	{	ArrayList<EdgeObj> selected = new ArrayList<EdgeObj>();
		for (EdgeObj e : getEdges())
        	if (e.isSelected())
            	selected.add(e);
        return selected;
	}
	               
	public void saveTo(PrintWriter aFile)
	{	aFile.println(label);
		aFile.println(nodes.size());
		for (Node n : nodes)
        	n.saveTo(aFile);
        ArrayList<EdgeObj> edges = getEdges();
        aFile.println(edges.size());
		for (EdgeObj e : edges)
        	e.saveTo(aFile);
	}
	
	/**
	 * Loop-back coordinates are set up before the edges are read. Each edge end is matched by
	 * exact location equality, and when several nodes share a location the last one in the list is
	 * taken.
	 */
	public static Graph loadFrom(BufferedReader aFile)
			throws IOException
	{	Graph aGraph =new Graph(aFile.readLine());
		int numNodes =
			Integer.parseInt(aFile.readLine());
		for (int i=0; i<numNodes; i++)
		{	aGraph.addNode(
				Node.loadFrom(aFile));
		}
		for (Node n : aGraph.getNodes())
			aGraph.updateLoopBack(n);
		int numEdges =
			Integer.parseInt(aFile.readLine());
		for (int i=0; i<numEdges; i++)
		{	EdgeObj tempEdge = EdgeObj.loadFrom(aFile);
			Node start = null, end = null;		// les states à la place même des bouts sauvés (nodeAt prendrait un voisin qui les recouvre)
			for (Node n : aGraph.getNodes())
			{	if (n.getLocation().equals(tempEdge.getStartNode().getLocation())) start = n;
				if (n.getLocation().equals(tempEdge.getEndNode().getLocation())) end = n;
			}
			aGraph.addEdge(start, end);
		}
		return aGraph;
	}
	
	
	public void new_draw(Graphics2D g,boolean recalcul)
	{	    
		ArrayList<EdgeObj> edges = getEdges();
		for (EdgeObj e: edges)
			e.new_draw(g,recalcul);
		
		for (Node n : nodes)
			n.draw(g);
	}
	
	public void dynamic_draw(Graphics2D g)
	{	    
		ArrayList<EdgeObj> edges = getEdges();
		for (EdgeObj e: edges)
			e.dynamic(g);
		
		for (Node n : nodes)
			n.draw(g);
	}
	
	public EdgeObj New_edgeAt(double x, double y)
	{	
		for (EdgeObj e : getEdges())
		{
			if (e.detection_transistion((int)x,(int)y))
			{
				System.out.println("Transaction selected");
            	return e;
			}
		}
		return null;
	}
	
	/**
	 * Compares by label and direction, so an existing A to B edge does not match a B to A request.
	 */
	public boolean GetEdgeExists(Node start,Node end)
	{	
		String new_start = start.getLabel();
		String new_end = end.getLabel();
		ArrayList<EdgeObj> edges = getEdges();
		if (edges.size()!=0)
			for (EdgeObj e : edges)
			{
				String exists_start = e.getStartNode().getLabel();
				String exists_end = e.getEndNode().getLabel();
				if (new_start.equals(exists_start)&&(new_end.equals(exists_end)))
				{
					return true;
				}
			}
		return false;
	}
	
	public void new_draw_transistion(Graphics2D g)
	{	    		         
	     
	}
	
	/**
	 * Scans from the end, so the last node with a loop-back is returned.
	 */
	public Node loopBackAt()
	{	for (int i =nodes.size()-1; i >= 0; i--)
		{	
			Node n = nodes.get(i);
			if (n.Get_loopback_status())
			{
				return n;
			}
		}
		return null;
	}
	
	/**
	 * Passes the node centre with its coordinates truncated to int.
	 */
	public void updateLoopBack(Node selected) 
	{	    
		int xcentre = (int)selected.getLocation().getX();
		int ycentre = (int)selected.getLocation().getY();
		selected.updateCoordLoopBack(xcentre,ycentre);
	}
	
	/**
	 * Each node's loop-back is drawn just before the node itself, so the node covers the loop
	 * where they overlap.
	 */
	public void affiche_draw(Graphics2D g,boolean recalcul)
	{	    
		ArrayList<EdgeObj> edges = getEdges();
		for (EdgeObj e: edges)
			e.new_draw(g,recalcul);
		
		for (Node n : nodes)
		{	if (n.Get_loopback_status())
			{
				System.out.println("refresh \n");
				LoopbackObj loopback_obj = new LoopbackObj();
				loopback_obj = n.getLoopBack();
				loopback_obj.drawing(g);
			}
			n.draw(g);
		}
	}
	
	/**
	 * Returns the loop of the first node in list order that contains the point, unlike nodeAt,
	 * which favours the last node.
	 */
	public LoopbackObj LoopAt(int x,int y)
	{	
		LoopbackObj loopback_obj;
		for (Node n : nodes)
        {	
			loopback_obj = new LoopbackObj();
			loopback_obj = n.getLoopBack();
			if (loopback_obj.detection_loop(x,y))
			{
				return loopback_obj;
			}
        }
		return null;
	}

	public void mise_a_jour_LoopBack(Node selected) 
	{	    
		int xcentre = (int)selected.getLocation().getX();
		int ycentre = (int)selected.getLocation().getY();
		selected.mise_a_jour_CoordLoopBack(xcentre,ycentre);
	}
	
	public void debug_loop(Node selected) 
	{	selected.debug_loop();	
	}
	
	public void recalculation(Node selected) 
	{	selected.recalculation();	
	}
	
}
