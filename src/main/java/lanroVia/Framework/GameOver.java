/*
 * Story element that ends play, carrying its text and a death-type label.
 */
package lanroVia.Framework;

public class GameOver extends StoryElement {
	public String text = "";
	public String deathType = "";
	
	public String GetDeathText()
	{
		return text;
	}
}
