/*
 * Story element holding italic text taken from a richtext italic node.
 */
package lanroVia.Framework;

public class Italic extends StoryElement {
	public String text;
	public Italic(String text) {
		this.text = text;
	}
}
