/**
 * Entry point: prints a label to standard output, then constructs a split02 instance.
 */
public class principale 
{
	public static void main(String[] args) 
	{
		System.out.println("split02");
		split02 mafenetre = new split02();				
	}
}
