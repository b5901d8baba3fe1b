/*
 * Keeps a labelled list of free text items, paints them and finds the item under a point. new_draw
 * paints each item and writes its measured width and height back into the item. textAt reads those
 * stored sizes, so hit tests match the most recent paint. Items with several lines are drawn one
 * font height apart. saveTo writes the label and a count, then each item, and loadFrom reads them
 * back in the same order.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class Graph02 
{
	private String label;
	private ArrayList<Text> texts;

	public Graph02()
	{	this("", new ArrayList<Text>());	
	}

	public Graph02(String aLabel)
	{	this(aLabel, new ArrayList<Text>());	}

	public Graph02(String aLabel, ArrayList<Text> initialNodes)
	{	label = aLabel;
		texts = initialNodes;
	}

	public ArrayList<Text> getTexts()
	{	return texts;	}

	public void addText(Text aText)
	{	texts.add(aText);	}
	
	/**
	 * Tests the box from the item's x and y out to its stored width and height, and returns the
	 * first match in list order.
	 */
	public Text textAt(double x, double y)
	{	for (int i =0; i < texts.size(); i++)
		{	
			Text item = texts.get(i);
			int xmin = item.getX();    
			int ymin = item.getY();
			int xmax = xmin+ item.getWidth();    
			int ymax = ymin+ item.getHeight();
			
    	if ((x >= xmin)&&(x <= xmax)&&(y >= ymin)&&(y <= ymax))
    		{
    			System.out.println("Text pressed.. ");
				return item;
    		}
    	}
		return null;
	}
	
	public ArrayList<Text> selectedTexts()
	{	ArrayList<Text> selected_text = new ArrayList<Text>();
		for (Text item : texts)
        	if (item.isSelected())
        		selected_text.add(item);
        return selected_text;
	}
	
	public void deleteText(Text aText)
	{	texts.remove(aText);	}
	
	public void draw(Graphics g)
	{	    

	}
	
	// dessine chaque texte et mémorise sa taille pour textAt
	public void new_draw(Graphics2D g2)
	{	for (Text item : texts)
		{	if (item.isSelected())
				g2.setColor(Color.RED);
			else if (item.getColor() != null)
				g2.setColor(item.getColor());
			else
				g2.setColor(Color.BLACK);
			// drawString puts the first line one font height below y, so the item's y marks the
			// top of its text box as textAt expects.
			drawString(g2, item.getText(), item.getX(), item.getY());
			Rectangle2D bounds = getBounds(g2, item.getText());
			item.setWidth((int) bounds.getWidth());
			item.setHeight((int) bounds.getHeight());
		}
	}
	
	public void effacer_tout()
	{	    		         
		texts.clear();
		}
	
	public void saveTo(PrintWriter aFile)
	{	aFile.println(label);
		aFile.println(texts.size());
		for (Text item : texts)
        	item.saveTo(aFile);
	}
	
	public static Graph02 loadFrom(BufferedReader aFile)
			throws IOException
	{	Graph02 aGraph =new Graph02(aFile.readLine());
		int numText =
			Integer.parseInt(aFile.readLine());
		for (int i=0; i<numText; i++)
		{	aGraph.addText(Text.loadFrom(aFile));
		}
		return aGraph;
	}
	
	public Rectangle2D getBounds(Graphics2D g2, String message) 
	{
		Rectangle2D rect = null;
		int GAP =3;
		double width=0;
		double height=0;
	       
             
        Font font = g2.getFont();
        g2.setFont(font);
        FontRenderContext frc = g2.getFontRenderContext();
        
        int nlines = (message.split("[\n\r]").length);
        String[] ligne = message.split("[\\n\\r]");
        for (int i=0; i<nlines;i++)
        {
        	
        	Rectangle2D b = font.getStringBounds(ligne[i], frc);
        	width= Math.max(width, b.getWidth()+(2*GAP));
            height += b.getHeight();
        }
        
        Font italicFont= new Font("Serif", Font.ITALIC, 14);
        FontMetrics metrics = new FontMetrics(italicFont) {};
        int testHeight= metrics.getHeight();
        height = testHeight + height;
        
        rect = new Rectangle2D.Double(0, 0, width, height);
        return rect;
 }
	
	 /**
	  * Returns the pixel bounds of the text's glyphs as they would be drawn at x and y.
	  */
	 private Rectangle getStringBounds(Graphics g, String text, int x, int y) 
	    {
	          FontRenderContext frc = ((Graphics2D) g).getFontRenderContext();
	        GlyphVector gv = g.getFont().createGlyphVector(frc, text);
	        return gv.getPixelBounds(null, x, y);
	    }
	  /**
	   * Lines are split on \n only; y grows by the font height before each line is drawn.
	   */
	  public void drawString(Graphics g, String text, int x, int y) 
	  {
          String[] lines = text.split("\n");
          for (String line : lines)
          {	g.drawString(line, x, y += g.getFontMetrics().getHeight());
          }
      }
	}
