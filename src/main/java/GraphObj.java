/*
 * Holds the chart's activity and decision shapes in one list and treats them as a graph whose
 * transitions live in each shape's incident-edge list rather than in a list of their own.
 * addTransition puts one TransitionObj on both endpoints, and getTransitions, draw,
 * GetTransitionExists and deleteChartObj reach transitions by walking the shapes. insideObj and
 * the selection and ID lookups scan the shape list in insertion order and return the first match.
 */
import java.awt.Graphics2D;
import java.util.ArrayList;

public class GraphObj 
{
	
	/**
	 * Insertion order matters: hit testing and ID lookup return the first matching shape in this
	 * list.
	 */
	private ArrayList<ChartObj> list_chartObj;
	
		
	public GraphObj()
	{
		list_chartObj = new ArrayList<>();
		
	}
	
	
	public void addNode(ChartObj obj) 
	{
		
		list_chartObj.add(obj);
		
		
	}
	
	
	public ArrayList<ChartObj> getChartObj()
	{
		
		return list_chartObj;
		
		
	}
	
	
	public void draw(Graphics2D g2) 
	{
		// Shapes are painted first and transitions afterwards, so transition lines end up on top
		// of the shapes.
		for (ChartObj obj : list_chartObj)
		{
			
			obj.draw(g2);
			
			
		}
		
		ArrayList<TransitionObj> transitions = getTransitions();
		
		for (TransitionObj obj : transitions)
		{
			
			obj.draw_transition(g2);
			
			
		}
					
		
		
		
	}
	
	
	/**
	 * Returns the first shape in list order that contains (x, y), or null. Activities are tested
	 * as an axis-aligned box with inclusive edges; any other type is treated as a four-corner
	 * decision. Example: an activity at (10, 20) sized 100 by 50 accepts (110, 70) but not (111,
	 * 70).
	 */
	public ChartObj insideObj(int x, int y) {
		
		for (int i = 0; i < list_chartObj.size(); i++) 
		{

			ChartObj obj = list_chartObj.get(i);
			
			if (obj.getObjType().equals("ACTIVITY_OBJ") ) 
			{
	
			
				int xmin = obj.getX1();
				int ymin = obj.getY1();
						

				int xmax= xmin + obj.getWidth_Activity();
				int ymax= ymin + obj.getHeight_Activity();
			
				if( (x >= xmin && x <= xmax ) && (y >= ymin && y <= ymax) )
				{
						System.out.println("Activity detected.. ");
						return obj;
						
				}
				
			
			}
			else
			{
				
				int x1 = obj.getP1().x;
				int y1 = obj.getP1().y;
				int x2 = obj.getP2().x;
				int y2 = obj.getP2().y;
				int x3 = obj.getP3().x;
				int y3 = obj.getP3().y;
				int x4 = obj.getP4().x;
				int y4 = obj.getP4().y;
				
				// the decision shape is split into two triangles along the P1-P3 diagonal
				boolean is_inside_triangle1 = isInside(x1,y1,x2,y2,x3,y3,x,y);
				boolean is_inside_triangle2 = isInside(x1,y1,x4,y4,x3,y3,x,y);
				
				if (is_inside_triangle1 || is_inside_triangle2) 
				{
					
					System.out.println("Decision detected.. ");
					return obj;
					
				}
								
				
			}
			
		}
			
		return null;
		
		
	}
	

	
	// a point lies inside the triangle when the three sub-triangles it forms add up to the whole area
	public boolean isInside(int x1, int y1, int x2, int y2, int x3, int y3, int x, int y)
	{
		
		// With int coordinates each area is a multiple of 0.5, which a double holds exactly for
		// screen-sized values, so the sum can be compared with ==. Example: triangle
		// (0,0),(4,0),(0,3) has area 6; point (1,1) gives 2.5 + 1.5 + 2 = 6, so it is inside, and
		// a point on an edge gives one zero sub-area and also counts.
		double A = triangle_area(x1, y1, x2, y2, x3 ,y3);
		
		double A1 = triangle_area(x, y, x2, y2, x3 ,y3);
		double A2 = triangle_area(x1, y1, x, y, x3 ,y3);
		double A3 = triangle_area(x1, y1, x2, y2, x, y);
		
		
		if (A==A1+A2+A3)
			return true;
		else
			return false;
		
	}
	
	
	public double triangle_area(int x1, int y1, int x2, int y2, int x3, int y3)
	{
		
	     // Shoelace formula halved and made positive, so clockwise and counter-clockwise vertex
	     // order give the same area.
	     return Math.abs((x1*(y2-y3) + x2*(y3-y1)+ x3*(y1-y2))/2.0);
		
	}
	
	
	
	
	
	
	public ArrayList<ChartObj> selectedChartObj()
	{
		// Collects every selected shape in list order into a new list, so removing from the result
		// leaves the chart's list untouched.
		ArrayList<ChartObj> selected = new ArrayList<ChartObj>();
		
		
		for (ChartObj obj : list_chartObj)
		{
		
			if (obj.isSelected()==true)
			{
				selected.add(obj);
				
			}
			
			
		}
		
		
		return selected;
		
		
		
		
	}
	
	
	/**
	 * Returns the ID of the first selected shape in list order, or null when none is selected.
	 */
	public String getSelected()
	{
		
		int position =0;
		
		for (ChartObj obj : list_chartObj)
		{
		
			if (obj.isSelected()==true)
			{
			
				String id = obj.getID();
				return id;
				
				
			}
			
			position= position+1;
			
		}
		
		return null;
		
				
		
		
	}
	
	public ChartObj ChartObjNamed(String id) 
	{
		
		
		for (ChartObj obj : list_chartObj)
		{
			
		
			// Exact, case-sensitive match that calls equals on each shape's ID, so every shape
			// needs a non-null ID; the first hit wins.
			if( (obj.getID()).equals(id) )
			{
				return obj;
				
				
			}
			
			
		}
		
		

		return null;
		
		
	}

	
	
	public ArrayList<TransitionObj> getTransitions()
	{
		
		ArrayList<TransitionObj> transitions = new ArrayList<>();
		
		
		for (ChartObj obj : list_chartObj)
		{
			
			
			// Each transition sits in the incident lists of both its endpoints, so the contains
			// check keeps it from being listed twice; order follows the shape list, then each
			// shape's incident list.
			for (TransitionObj element : obj.incidentEdges())
			{
				
				if (!transitions.contains(element)) 
					transitions.add(element);
				
			}
					
			
		}
		
		return transitions;
				
		
	}
	
	
		
	
	/**
	 * Direction matters: only a transition whose start has start's ID and whose end has end's ID
	 * matches, so B-to-A is not found when asking for A-to-B. IDs are compared, not object
	 * identity.
	 */
	public boolean GetTransitionExists(ChartObj start, ChartObj end)
	{
		String new_start = start.getID();		
		String new_end = end.getID();
		
		ArrayList<TransitionObj> edges = getTransitions();
		
		if (edges.size()==0)
			return false;
		else
		{
			
			for (TransitionObj element : edges) 
			{
				String exists_start =  element.getStartObj().getID();
				
				String exists_end =  element.getEndObj().getID();
				
				
				if (new_start.equals(exists_start) && new_end.equals(exists_end))
				{
					return true;
					
				}
				
				
				
			}
			
			return false;
			
		}
			
		

		
	}
	
	
   public void addTransition(ChartObj start_obj, ChartObj end_obj) 
	{
		
		
		// The type string is picked from the pair of endpoint types; when no pair matches, the
		// transition keeps the empty type.
		String type_transition = "";
		if (start_obj.getObjType() == "ACTIVITY_OBJ" && end_obj.getObjType() == "ACTIVITY_OBJ")
		{
			type_transition = "ONLY_ACTIVITY_OBJ";
		}
		
		if (start_obj.getObjType() == "ACTIVITY_OBJ" && end_obj.getObjType() == "DECISION_OBJ")
		{
			type_transition = "ACTIVITY_DECISION_OBJ";
		}
		
		if (start_obj.getObjType() == "DECISION_OBJ" && end_obj.getObjType() == "ACTIVITY_OBJ")
		{
			type_transition = "DECISION_ACTIVITY_OBJ";
		}
		
		if (start_obj.getObjType() == "DECISION_OBJ" && end_obj.getObjType() == "DECISION_OBJ")
		{
			type_transition = "ONLY_DECISION_OBJ";
		}
		
		

		TransitionObj obj = new TransitionObj(start_obj, end_obj, type_transition); 
	
		
		
		
		// Registering on both ends is what lets getTransitions and deleteChartObj reach the
		// transition from either shape.
		start_obj.addIncidentEdge(obj);
		end_obj.addIncidentEdge(obj);
		
		
		
		
		
			
	}
	
	
	

	public void deleteChartObj(ChartObj obj)
	{
		
		
		// Before the shape leaves the list, each of its transitions is taken out of the incident
		// list of the shape at its other end.
		for (TransitionObj element : obj.incidentEdges())
		{
		
			element.otherEndFrom(obj).incidentEdges().remove(element);
			

		}
		
		
		list_chartObj.remove(obj);

		
		

		
		
		
		
	
	
	}
	
	
	
	
}
