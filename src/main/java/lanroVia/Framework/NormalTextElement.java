/*
 * Story element wrapping a single text string kept in a private field.
 */
package lanroVia.Framework;

public class NormalTextElement extends StoryElement {
	private String text;
	
	public NormalTextElement(String text)
	{
		this.text = text;
	}
}
