/*
 * Holds a free text label with an integer position, a color, a selected flag and a line count, and
 * writes it to or reads it from a line-oriented file. saveTo writes four lines: the text encoded
 * onto one line, then x, y and the selected flag; loadFrom reads them back in the same order. The
 * encoding escapes backslashes and hyphens, then turns each newline into a hyphen, and loadFrom
 * reverses it character by character. setText and the four-argument constructor keep nlines in
 * step with the text.
 */
import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

public class Text {

	/**
	 * Pixel position; the Point2D constructors truncate the coordinates to int.
	 */
	private int x;
	private int y;
	private String chaine;
	private Color color;
	private boolean selected;
        /**
         * Stays 0 when built through the Point2D constructors, so saveTo then takes the splitting
         * branch, which returns a text without newlines unchanged.
         */
        private int nlines;
        private int width; // boundaries width
        private int height; // boundaries height

        private Point2D location;
	
	
	/**
	 *  Construit un objet Text vide.
	 */
	
	public Text() {
		this("", new Point2D.Double(0, 0));
	}

	/**
	 * Construit un objet Text par un String passe en parametre
	 * @param aLabel
	 */
	
        public Text(String aLabel) {
		this(aLabel, new Point2D.Double(0d, 0d));
	}

        public Text(Point2D aPoint) {
		this("", aPoint);
	}

	public Text(double x, double y) {
		this("", new Point2D.Double(x, y));
	}

	public Text(String str,Point2D aPoint) {
		this.chaine = str;
		this.location = aPoint;
		this.x = (int) aPoint.getX();
		this.y = (int) aPoint.getY();
		this.selected = false;
	}


        public Text(String str,int x,int y,Color c) {

                       this.chaine = str;
                       this.x = x;
                       this.y = y;
                       this.color = c;
                       this.selected = false;
                       this.nlines = getLineCount(this.chaine);

        }

        public int getLineCount(String text) {

           // Limit -1 keeps trailing empty pieces, and \n and \r each split: "a\nb" gives 2, ""
           // gives 1, "a\n" gives 2 and "a\r\nb" gives 3.
           return  text.split("[\n\r]", -1).length;
        }

           public int countLines(String str) {
                // Unlike getLineCount, null or empty gives 0 and only \n counts: for "a\nb\n" the
                // loop finds newlines at 1 and 3, so lines goes 1, 2, 3 and then indexOf returns
                // -1, plus 1 gives 0, and the loop ends.
                if(str == null || str.isEmpty())
                {
                    return 0;
                }
                int lines = 1;
                int pos = 0;
                while ((pos = str.indexOf("\n", pos) + 1) != 0) {
                    lines++;
                }
                return lines;
            }
          public void setX(int x) {

                    this.x = x ;

          }
          public int getX() {
                    return this.x;

          }

          public void setY(int y) {

                    this.y = y;
          }

          public int getY() {

                    return this.y;
          }

          public void setText(String s) {

                this.chaine = s;
                // Recomputing here keeps saveTo's branch choice consistent with the current text.
                this.nlines = getLineCount(s);
          }

         public String getText() {

                return this.chaine;
          }

         public void setColor(Color c) {

                this.color = c;
          }

         public Color getColor() {

                 return this.color;
          }

        public void setSelected(boolean select) {

                this.selected = select;
          }
         
         public boolean getSelected() {

                return this.selected;
          }


          
	public boolean isSelected() {
	
		return this.selected;
	}

        public void toggleSelected() {

		this.selected = !this.selected;
	}

        public void    setWidth(int val)
        {
                  this.width = val ;
        }

        public int getWidth()
        {
                    return this.width;
        }

        public void  setHeight(int val)
        {
                  this.height = val ;
        }

        public int getHeight()
        {
                    return this.height;
        }

        
	public  void  setUnSelected(boolean state)
        {

		this.selected = state;
	}
	

	/**
	 * Sauvegarder l'objet Text suivant les axes et etats respectives.
	 * @param aFile
	 */
	
	public  void saveTo(PrintWriter aFile) {
            
            String sauve_str = "";
            // "-" marque un saut de ligne : un tiret du texte est sauvé "\-", un antislash "\\"
            String chaine_sauvee = this.chaine.replace("\\", "\\\\").replace("-", "\\-");

            if( this.nlines != 1){
                    //  remplace -> \n
                    // un tableau de string 
                    String delimiter = "\\n";
                    // Example: "a-b" then a newline then "c" is escaped to "a\-b" newline "c",
                    // split into "a\-b" and "c", and joined as "a\-b-c".
                    String[] temp = chaine_sauvee.split(delimiter, -1);
                      for(int i = 0; i < temp.length; i++)
                         System.out.println(temp[i]);
                    String joined = String.join("-",temp); 
                    sauve_str = joined;
                }
                else
                {
                    sauve_str = chaine_sauvee;

                }
		
		// The four lines must stay in this order, since loadFrom reads them back positionally.
		aFile.println(sauve_str);
		aFile.println(this.getX());
		aFile.println(this.getY());
		aFile.println(this.selected);
	}

	/**
	 * Charger l'objet Text et son etat (selectione  ou  non)
	 * @param aFile
	 * @return un Text
	 * @throws IOException
	 */
	
	public static Text loadFrom(BufferedReader aFile)
			throws IOException {

		Text aText = new Text();
                   // chaine de lecture
                   // chaine pour différencier une ligne d'un multiligne
                   String str_build = "";

		 String s = aFile.readLine();
                 // "-" est un saut de ligne, "\-" un tiret et "\\" un antislash
                 for (int i = 0; i < s.length(); i++) {
                     char c = s.charAt(i);
                     // A backslash copies the next character literally, so "\-" restores a hyphen
                     // and "\\" a backslash; a lone backslash at the end is kept as is. Decoding
                     // "a\-b-c" gives "a-b", a newline, then "c".
                     if (c == '\\' && i + 1 < s.length())
                         str_build += s.charAt(++i);
                     else
                         str_build += (c == '-') ? "\n" : String.valueOf(c);
                 }
		aText.setText(str_build);

		// Integer.parseInt throws NumberFormatException if either coordinate line is not an
		// integer.
		aText.setX(Integer.parseInt(aFile.readLine()));
		aText.setY(Integer.parseInt(aFile.readLine()));
		// Boolean.valueOf yields true only for "true", ignoring case; any other line gives false.
		aText.setSelected(Boolean.valueOf(aFile.readLine()));

		return aText;
	}

}
