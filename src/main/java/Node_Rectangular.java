import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A state box placed by its centre point and stored as its top-left corner (x1, y1) with size w by
 * h. The centre fields are not kept in step by the setters.
 */
public class Node_Rectangular  {

	private  String id;
	private String name;
	private Point2D location;

	private Rectangle2D bounds;

	private int x1;
	private int y1;
       private   int w;
       private   int h;
	private ArrayList<Edge_transition> incidentEdges;

	private boolean selected;
        private boolean loopback_status;
        private boolean reset_status;
        private Color state_color;
        private Color text_color;
        private LoopbackObj  loop_obj;
	
        private int x_default_name = 0;
        private int y_default_name = 0;

        private int xcentre = 0;
        private int ycentre = 0;

        private int h_drawn = 0;    // hauteur dessinée, plus grande que h pour un nom de plusieurs lignes
        /**
         * Shared by every instance and starting at 0 in each run, so ids in a run are ID1, ID2 and
         * so on, in creation order.
         */
        private static int last_id = 0;     // dernier id donné

	public Node_Rectangular() {
	}

	/**
	 * Every box starts at 240 by 60. The centre is aPoint truncated to int, and the top-left
	 * corner is derived from it.
	 */
	public Node_Rectangular(String name, Point2D aPoint) {
		this.name =name;
		location = aPoint;
                w = 240;
                h = 60;
                // centre du rectangle permet de le positionner 
                // dans l'espace selon la valeur du centre .
                xcentre = (int) aPoint.getX();
                ycentre =(int)  aPoint.getY();
                // enfonction du centre calcul du coin en haut a gauche du rectangle.
                x1 = xcentre - w/2;
                y1 = ycentre - h/2;



  		incidentEdges = new ArrayList<Edge_transition>();
                selected = false;
                loopback_status = false;
                reset_status = false;
                state_color = Color.BLACK;
                text_color = Color.BLACK;
                id = generate_id();

	}
        
        public void addIncidentEdge(Edge_transition e) {
		incidentEdges.add(e);
	}

	public ArrayList<Edge_transition> incidentEdges() {
		return incidentEdges;
	}
         

        public void setX1(int val){
                  x1 = val ;
        }

        public int getX1(){
                    return x1;
        }
       

        public void setY1(int val){
                  y1 = val ;
        }

        public int getY1(){
                    return y1;
        }

        public void setWidth(int val){
                  w = val ;
        }

        public int getWidth(){
                    return w;
        }

        public void  setHeight(int val){
                  h = val ;
        }

        public int getHeight(){
                    return h;
        }

        /**
         * Recomputes the centre from x1 and w. Call it after setX1 or setWidth, since draw02
         * centres a one-line name on xcentre and would use the old value.
         */
        public void setCentreX(){
            xcentre =  x1 + w/2;
        }
        public int getCentreX(){
                    return xcentre;
        }


        /**
         * Same rule as setCentreX, for y1 and h.
         */
        public void setCentreY(){
            ycentre =  y1 + h/2;
        }
        public int getCentreY(){
                    return ycentre;
        }

	//A changer a cause du name !!!!!
	public boolean contains(Point2D p) {
		  // The height is the larger of h and h_drawn, so a multi-line box can be hit over its
		  // full drawn height. h_drawn is set only by draw02 when the name has several lines.
		  Rectangle  r = new Rectangle(x1,y1,w,Math.max(h, h_drawn));
                  return   r.contains(p);

                  
	}

      

     /**
      * Draws the name and its box, red when selected and black otherwise, in the colour left set
      * on g2. A name with several lines grows the box downward from y1. A one-line name is centred
      * on the stored centre.
      */
     public void draw02(Graphics2D g2) {

           // Le nmbre de ligne = un +  le nb de saut de ligne.
             int widthInPixels = 0;
             int heightInPixels = 0;
             int cpt_ligne = 0;
             int x =0;
             int y = 0;
             Font currentFont = g2.getFont();
             FontMetrics fm = g2.getFontMetrics(currentFont);

            if (selected) {
                g2.setColor(Color.RED);
            }else{
                g2.setColor(Color.BLACK);
            }

           
            // Lines split on \n or \r\n. String.split drops trailing empty strings, so a final
            // line break adds no line.
            String lines[] = name.split("\\r?\\n");
             for (String line : lines) {cpt_ligne++;}

            // Several lines: the block begins where a single line would sit vertically, and each
            // next line is one font height lower.
            if(cpt_ligne != 1)
            {

                  String longestString = getLongestString(lines);
                  widthInPixels = fm.stringWidth(longestString);
                  heightInPixels = fm.getHeight();


                for(int i=0; i<cpt_ligne; i++)
                {
                    if (i==0)
                    {
                        // All lines share this x, centred on the line with the most characters, so
                        // the lines are left-aligned with each other. That line is chosen by
                        // length, not pixel width.
                        int delta_x = (w - widthInPixels)/2;
                        int delta_y = (h - heightInPixels)/2;
                        x = x1 +   delta_x;
                        y = y1 + (delta_y) + heightInPixels;
                        g2.drawString(lines[i], x, y);
                    }
                    else
                    {
                        y = y + heightInPixels;
                        g2.drawString(lines[i], x, y);
                    }
                }


                // The box ends 30 px below the last baseline. With y1 = 170, h = 60, font height
                // 15 and 3 lines: first baseline 170 + 22 + 15 = 207, then 222 and 237, so new_h =
                // 237 + 30 - 170 = 97.
                int new_h = ( y + 30 ) -y1  ;
                h_drawn = new_h;
                
                Rectangle2D  rect_obj =  new Rectangle2D.Double(x1,y1 , w,new_h);
                g2.draw(rect_obj);
                return;

            }

            widthInPixels = fm.stringWidth(name);
            heightInPixels = fm.getHeight();



            // The text is centred on xcentre/ycentre, not on x1 + w/2, so those must match for the
            // text to sit inside the box.
            x = xcentre -(widthInPixels/2);
            y = ycentre + (heightInPixels/2);
            g2.drawString(name, x, y);

     
             Rectangle2D  rect_obj =  new Rectangle2D.Double(x1,y1 , w,h);
            g2.draw(rect_obj);


        }



	/**
	 * Another drawing variant that prints to stdout and outlines the text bounds in red. When the
	 * text plus a 30 px margin on each side does not fit in w, it moves x1 and y1 for good. The
	 * wider width is used only for this drawing and never stored in w.
	 */
	public void draw01(Graphics2D g2) {
        
        
        // Le nmbre de ligne = un +  le nb de saut de ligne.

                int widthInPixels = 0;
                int heightInPixels = 0;

                Font currentFont = g2.getFont();
                FontMetrics fm = g2.getFontMetrics(currentFont);
                int cpt_ligne = 0;

                String lines[] = name.split("\\r?\\n");
                 for (String line : lines) {cpt_ligne++;}
                 System.out.println("------>  Nb ligne "+cpt_ligne) ;


                if (cpt_ligne == 1) // une chaine a afficher .
                {
                    widthInPixels = fm.stringWidth(name);
                    heightInPixels = fm.getHeight();


                    // The test is strict: text exactly w - 60 px wide takes the widening branch.
                    if( (widthInPixels +60) < w)
                        // si la taille de l'ecriture est inferieur a la
                    // largeur du rectangle on n'agrandi pas le rectangle.
                    // On calcul la marche du texte dans le grand rectangle.
                        {
                                // Comment centre le texte
                    int delta_x = (w - widthInPixels)/2;

                    int delta_y = (h - heightInPixels)/2;

                    int x = x1 +   delta_x;


                    int y = y1 + ( delta_y) + heightInPixels;

                               System.out.println(" Centre un "+xcentre+"  "+ycentre);



                    g2.drawString(name, x, y);
                    Rectangle2D  top =  new Rectangle2D.Double(x1,y1,w,h);
                    g2.draw(top);


                    // g2 is left set to red after this, for anything drawn next with it.
                    g2.setColor(Color.RED);
                    Rectangle2D enveloppe = new Rectangle2D.Double(x,y-heightInPixels,widthInPixels,heightInPixels);
                    g2.draw(enveloppe);

                    System.out.println("un \n");
                } else { // agrandir la largeur du rectangle du cote gauche  et droite

                            // Example: w = 240 and text 200 px wide gives 260 >= 240, so x =
                            // xcentre - 100, x1 = xcentre - 130, new_w = 260, and y1 = ycentre -
                            // 30.
                            int x = xcentre -(widthInPixels/2);
                            int y = ycentre + (heightInPixels/2);

    /*
                            widthInPixels donne + bd droite et - bd gauche
                            x = abcisse coin gauche  -30 donc bd gauche.
                  Avec la valeur de bd gauche et bd droite calculer la nouvelle largeur*/

                            x1 = x -30 ; //  coin gauche - le bord a gauche
                            y1 = ycentre - 30  ; // hauteur par rapport au centre

                            int new_w = widthInPixels + 60 ; // Le bord droit est de 30
                            g2.drawString(name, x, y);// texte centre


                            Rectangle2D  top =  new Rectangle2D.Double(x1,y1,new_w,h);
                            g2.draw(top);

                            // Pour la position
                            System.out.print(" Centre deux "+xcentre+"  "+ycentre);

                            g2.setColor(Color.RED);
                            Rectangle2D enveloppe = new Rectangle2D.Double(x,y-heightInPixels,widthInPixels,heightInPixels);
                            g2.draw(enveloppe);

                     }//: if( (widthInPixels +60) < w
                } //:if (cpt_ligne == 1)



                 if(cpt_ligne != 1)
                {
                     String longestString = getLongestString(lines);
                     widthInPixels = fm.stringWidth(longestString);
                     // Fit is judged on the longest line by character count.
                     heightInPixels = fm.getHeight();
                     // Multi ligne avc xk < k
                    if( (widthInPixels +60) < w)
                        // si la taille de l'ecriture est inferieur a la
                    // largeur du rectangle on n'agrandi pas le rectangle.
                    // On calcul la marche du texte dans le grand rectangle.
                        {
                                System.out.println("Multiple line court..");
                                int x = 0;
                                int y = 0;

                               for(int i=0; i<cpt_ligne;i++)
                               {
                                  
                                    if (i==0)
                                    {

                                                  // From here on the first line's own width sets x for
                                                  // every line, so the block is centred on line one,
                                                  // not on the longest line.
                                                  widthInPixels = fm.stringWidth(lines[i]);
                                                 heightInPixels = fm.getHeight();


                                        // k < x avec k = taille du rectangle et x taille de la string
                                        //  donc k - k'delta_x a gauche et k - k"delta_x ADROITE .

                                         int delta_x = (w - widthInPixels)/2;

                                        int delta_y = (h - heightInPixels)/2;

                                        x = x1 +   delta_x;

                                        y = y1 + ( delta_y) + heightInPixels;

                                        g2.drawString(lines[i], x, y);
                                    }
                                     else
                                     {
                                         y = y + heightInPixels;
                                        g2.drawString(lines[i], x, y);
                                     }

                               }
                               // The height stays local here. h_drawn and h are not updated, so
                               // contains() keeps the old height.
                               int new_h = ( y + 30 ) -y1  ;
                               Rectangle2D  top =  new Rectangle2D.Double(x1,y1 , w,new_h);
                                g2.draw(top);


                                return;
                        }      // fin : if( (widthInPixels +60) < w)


                        // taille enveloppe 
                   System.out.println("Multiple line long..");
                    // The block is centred on the stored centre. y1 goes 30 px above the first
                    // baseline, and the loop steps down before each drawString, so line one sits
                    // one font height below y.
                    int x = xcentre -(widthInPixels/2);
                    int y = ycentre + (heightInPixels/2);

    /*
                            widthInPixels donne + bd droite et - bd gauche
                            x = abcisse coin gauche  -30 donc bd gauche.
                  Avec la valeur de bd gauche et bd droite calculer la nouvelle largeur*/
                    int new_w = widthInPixels + 60 ;
                            x1 = x -30 ; //  coin gauche - le bord a gauche
                            y1 = y - 30  ; // Parrtie au dessus du centre
                            for(int i=0; i<cpt_ligne;i++)
                                {
                                   y = y + heightInPixels;
                                   g2.drawString(lines[i], x, y);
                                }

                            int new_h = ( y + 30 ) -y1  ;  // ligne du y descendu + hauteur du rectangle - y1
                            Rectangle2D  top =  new Rectangle2D.Double(x1,y1 , new_w,new_h);
                            g2.draw(top);

                }

        }

       


	/**
	 * Returns the first string with the most characters, or null when the array is empty or every
	 * string is empty.
	 */
	public String getLongestString(String[] array) {
		int maxLength = 0;
		String longestString = null;
		for (String s : array) {
			if (s.length() > maxLength) {
				maxLength = s.length();
				longestString = s;
			}
		}
		return longestString;
	}
       

	public void setName(String val) {
		name = val;
	}

	public String getName() {
		return name;
	}
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean state) {
		selected = state;
	}

	/**
	 * Stores the argument as given, the same as setSelected, so pass false to unselect.
	 */
	public void setUnSelected(boolean state) {
		selected = state;
	}

	public void toggleSelected() {
		selected = !selected;
	}
        /**
         * Pre-increment, so the first id handed out is ID1. The counter is not synchronized.
         */
        public String generate_id(){

            // un id par box : un nombre tiré au hasard parmi 100 serait vite repris
int id = ++last_id;

System.out.println("New id "+id);
String tmp  = "ID" +Integer.toString(id);

            
        return tmp;
        }

        public String getID(){
        return id;
        }

}
