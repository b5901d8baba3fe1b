/*
 * Keeps a labelled list of rectangle items and passes drawing to each item. rectangleAt returns
 * the first item near a point, selectedRects gathers the selected ones, and deleteRect and
 * effacer_tout remove them. saveTo writes the label and a count, then each rectangle, and loadFrom
 * reads them back in the same order.
 */
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class Graph03 
{
	private String label;
	private ArrayList<RectangleObj> rects;

	public Graph03()
	{	this("", new ArrayList<RectangleObj>());	
	}

	public Graph03(String aLabel)
	{	this(aLabel, new ArrayList<RectangleObj>());	}

	/**
	 * The list passed in is used directly as the backing store.
	 */
	public Graph03(String aLabel, ArrayList<RectangleObj> initialNodes)
	{	label = aLabel;
		rects = initialNodes;
	}

	public void addRect(RectangleObj aRect)
	{	rects.add(aRect);	}
	
	/**
	 * Widens each rectangle by 20 pixels on every side: xmin is x1-20 and xmax is x1+width+20. A
	 * rectangle at (100,100) of size 50 by 30 matches x from 80 to 170 and y from 80 to 150. The
	 * first item in list order wins.
	 */
	public RectangleObj rectangleAt(double x, double y)
	{	for (int i =0; i < rects.size(); i++)
		{	
			RectangleObj item = rects.get(i);
			int xmin = item.getX1()-20;    
			int ymin = item.getY1()-20;
			int xmax = xmin+ item.getWidth()+40;    
			int ymax = ymin+ item.getHeight()+40;
			
    	if ((x >= xmin)&&(x <= xmax)&&(y >= ymin)&&(y <= ymax))
    		{
    			System.out.println("Rectangle pressed.. ");
				return item;
    		}
    	}
		return null;
	}
	
	public ArrayList<RectangleObj> selectedRects()
	{	ArrayList<RectangleObj> selected_rects = new ArrayList<RectangleObj>();
		for (RectangleObj item : rects)
        	if (item.isSelected())
        		selected_rects.add(item);
        return selected_rects;
	}
	
	
	public void new_draw(Graphics2D g2)
	{	for (RectangleObj item : rects)
			item.draw(g2);
	}
	
	/**
	 * Same as new_draw.
	 */
	public void draw(Graphics2D g2)
	{	new_draw(g2);	}
	
	public void effacer_tout()
	{	    		         
		rects.clear();
	}
	
	public void deleteRect(RectangleObj r)
	{	rects.remove(r);	}
	
	public ArrayList<RectangleObj> getRects()
	{	return rects;	}
	
	public void saveTo(PrintWriter aFile)
	{	aFile.println(label);
		aFile.println(rects.size());
		for (RectangleObj item : rects)
        	item.saveTo(aFile);
	}
	
	public static Graph03 loadFrom(BufferedReader aFile)
			throws IOException
	{	Graph03 aGraph =new Graph03(aFile.readLine());
		int numRects =
			Integer.parseInt(aFile.readLine());
		for (int i=0; i<numRects; i++)
		{		RectangleObj tempRect =RectangleObj.loadFrom(aFile);		
			aGraph.addRect(tempRect);
			
		}
		return aGraph;
	}
}
