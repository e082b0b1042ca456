/*
 * Story element holding the text of one paragraph of an event.
 */
package lanroVia.Framework;

public class Paragraph extends StoryElement {
	public String text;
	public Paragraph(String text) {
		this.text = text;
	}
}
