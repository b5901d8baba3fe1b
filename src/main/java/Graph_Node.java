/*
 * Holds a list of rectangular nodes and the Edge_transition links between them, which live on each
 * endpoint's incident list and are rebuilt by getEdges. Point hits go through findNode, which uses
 * each node's contains and scans from the end, or nodeAt, which tests an inclusive box from the
 * start; buildEdge links the nodes found under two points. saveTo writes nodes (multi-line names
 * and centres) then edges as index pairs, and loadFrom reads that back in the same order and
 * reconnects edges with addEdge.
 */
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class Graph_Node
{
	
	
	
	private String name_state;
	private ArrayList<Node_Rectangular> node_rectangles;
	
	
	
	
	public Graph_Node() 
	{
		
		this("", new ArrayList<Node_Rectangular>());
		
		
	}
	
	
	public Graph_Node(String name, ArrayList<Node_Rectangular> initialNodes)
	{
		
		this.name_state = name;
		// The given list is stored without copying, so the caller shares it.
		this.node_rectangles = initialNodes;
		
		
	}
	
	
	   
    public String getName() 
    {
        return name_state;
    }
    
    
	public String getId() 
	{
		
		// Returns the fixed string "label", whatever name_state holds.
		return "label";
		
		
	}
    
    
	public void setName(String name) 
	{
		
		name_state = name;
		
		
	}
    
	
	
	public void addEdge(Node_Rectangular start, Node_Rectangular end)
	{
		
		Edge_transition anEdge = new Edge_transition(start, end);
		
		
		// The same edge object goes on both endpoints; getEdges depends on this and drops the
		// second copy.
		start.addIncidentEdge(anEdge);
		end.addIncidentEdge(anEdge);
	
	}
	
	 
	
	public void addNode(Node_Rectangular obj_node_rectangle) 
	{
		
		node_rectangles.add(obj_node_rectangle);
		
		
	}
	
	
	public ArrayList<Node_Rectangular> getNodeRectangle()
	{
		
		return node_rectangles;
		
		
	}
	
	
	public boolean buildEdge(Point2D p1, Point2D p2)
	{
		
		// Both points must land on nodes, else false is returned and nothing changes; p1's node
		// becomes the start and p2's the end.
		Node_Rectangular n1 = findNode(p1);
		Node_Rectangular n2 = findNode(p2);
		
		
		if (n1 != null && n2 != null)
		{
			
			addEdge(n1, n2);
			
			getEdges();
			
			return true;
			
			
		}
		
		return false;
		
		
	}
	
	
	
	public ArrayList<Edge_transition> getEdges()
	{
		ArrayList<Edge_transition> edges = new ArrayList<>();
		
		
		for (Node_Rectangular n : node_rectangles)
		{
			
			for (Edge_transition e : n.incidentEdges())
			{
				
			
				// Without this check every edge would appear twice, once from each endpoint.
				if (!edges.contains(e) )
					edges.add(e);
				
			}
			
			
		}
		
		return edges;
		
		
	}
	
	
	
	public Node_Rectangular findNode(Point2D p)
	{
		
		// Scans from last to first, so where nodes overlap the most recently added one is
		// returned.
		for (int i = node_rectangles.size() - 1; i >= 0; i--)
		{
			
			Node_Rectangular n = node_rectangles.get(i);
			
			if (n.contains(p))
				return n;
			
		}
		
		return null;
		
		
	}
	
		
	public void draw(Graphics2D g2)
	{
		
		// Nodes are drawn first and edges afterwards, so edges lie on top.
		for (Node_Rectangular n : node_rectangles)
		
		{
		
			n.draw02(g2);
		
		}
		
		
		ArrayList<Edge_transition> edges = getEdges();
		
		for (Edge_transition e  : edges)
		{
			
			e.draw(g2);
			
						
		}
		
	}
	
	
	public Node_Rectangular nodeAt(int x, int y) {
		 
		   
		// Inclusive box test scanning from the first node, the opposite direction to findNode, so
		// overlapping nodes can give different answers from the two methods.
		for (int i = 0; i < node_rectangles.size(); i++) 
		{

			
			Node_Rectangular node_obj = node_rectangles.get(i);

			int xmin = node_obj.getX1();
			int ymin = node_obj.getY1();
					

			int xmax= xmin + node_obj.getWidth();
			int ymax= ymin + node_obj.getHeight();
			
			
			if( (x >= xmin && x <= xmax ) && (y >= ymin && y <= ymax) )
			{
					System.out.println("Node rectangle detected.. ");
					return node_obj;
					
			}
			
			
		}
			
		return null;
		
		
	}
	

	
	public ArrayList<Node_Rectangular> selectedNodes()
	{
		ArrayList<Node_Rectangular> selected = new ArrayList<Node_Rectangular>();
		
		
		for (Node_Rectangular n : node_rectangles)
		{
		
			if (n.isSelected()==true)
			{
				selected.add(n);
				
			}
			
			
		}
		
		
		return selected;
		
		
		
		
	}
	
	
public String find_selected()
	{
		
		int position =0;
		
		// Returns the ID of the first selected node in list order, or null.
		for (Node_Rectangular n : node_rectangles)
		{
		
			if (n.isSelected()==true)
			{
			
				String id = n.getID();
				return id;
				
				
			}
			
			position= position+1;
			
		}
		
		return null;
		
				
		
		
	}
	
	
public ArrayList<Node_Rectangular> getNodes() 
{
	
return node_rectangles;


}


public Node_Rectangular nodeNamed(String id) 
{
	
	
	for (Node_Rectangular n : node_rectangles)
	{
	
		// Calls equals on each node's ID, so every node needs a non-null ID; the first match wins.
		if( (n.getID()).equals(id) )
		{
			return n;
			
			
		}
		
		
	}

	return null;
	
	
}

	
// les boxes (nom ligne à ligne, centre) puis les connections (rang des deux boxes)
public void saveTo(PrintWriter aFile)
{
	aFile.println(node_rectangles.size());
	for (Node_Rectangular n : node_rectangles)
	{
		// A limit of -1 keeps trailing empty parts, so "A\nB\n" gives A, B and "" and the final
		// newline survives a reload; an empty name gives one empty line, so the count written is
		// never 0.
		String[] lines = n.getName().split("\n", -1);
		aFile.println(lines.length);
		for (String line : lines)
			aFile.println(line);
		aFile.println(n.getCentreX());
		aFile.println(n.getCentreY());
	}
	ArrayList<Edge_transition> edges = getEdges();
	aFile.println(edges.size());
	for (Edge_transition e : edges)
	{
		// Edges are saved as positions in node_rectangles, so loadFrom must add nodes in the same
		// order.
		aFile.println(node_rectangles.indexOf(e.getStartNode()));
		aFile.println(node_rectangles.indexOf(e.getEndNode()));
	}
}


public static Graph_Node loadFrom(BufferedReader aFile) throws IOException
{
	Graph_Node aGraph = new Graph_Node();
	String line = aFile.readLine();
	if (line == null)
		return aGraph;		// fichier sauvé sans boxes
	int numNodes = Integer.parseInt(line);
	for (int i = 0; i < numNodes; i++)
	{
		int numLines = Integer.parseInt(aFile.readLine());
		// One line is read before the loop and the loop adds numLines - 1 more, each after a
		// newline, so a count of 0 would still read one line; saveTo never writes a count below 1.
		String name = aFile.readLine();
		for (int j = 1; j < numLines; j++)
			name += "\n" + aFile.readLine();
		// Reads the centre's x then y, left to right as Java evaluates arguments, and passes them
		// as a Point.
		aGraph.addNode(new Node_Rectangular(name, new Point(Integer.parseInt(aFile.readLine()),
		                                                    Integer.parseInt(aFile.readLine()))));
	}
	int numEdges = Integer.parseInt(aFile.readLine());
	// Each index must be valid for the nodes just loaded, else get throws
	// IndexOutOfBoundsException.
	for (int i = 0; i < numEdges; i++)
		aGraph.addEdge(aGraph.node_rectangles.get(Integer.parseInt(aFile.readLine())),
		               aGraph.node_rectangles.get(Integer.parseInt(aFile.readLine())));
	return aGraph;
}


public void RectangularEdge(Node_Rectangular n1, Node_Rectangular n2)
{
	
	addEdge(n1, n2);
	
	
	getEdges();
	
	
}


public void addNewEdge(Node_Rectangular start, Node_Rectangular end)
{
	
	Edge_transition anEdge = new Edge_transition(start, end);
	
	
	start.addIncidentEdge(anEdge);
	end.addIncidentEdge(anEdge);

}


/**
 * Direction-specific and compared by ID: only an edge starting at a node with start's ID and
 * ending at one with end's ID counts.
 */
public boolean GetEdgeExists(Node_Rectangular start, Node_Rectangular end)
{
	String new_start = start.getID();		
	String new_end = end.getID();
	
	ArrayList<Edge_transition> edges = getEdges();
	
	if (edges.size()==0)
		return false;
	else
	{
		
		for (Edge_transition element : edges) 
		{
			String exists_start =  element.getStartNode().getID();
			
			String exists_end =  element.getEndNode().getID();
			
			
			if (new_start.equals(exists_start) && new_end.equals(exists_end))
			{
				return true;
				
			}
			
			
			
		}
		
		return false;
		
	}
		
	
}




	
	
}
