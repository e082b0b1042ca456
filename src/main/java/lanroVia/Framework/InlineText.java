/*
 * Story element holding a run of inline text from a richtext block.
 */
package lanroVia.Framework;

public class InlineText extends StoryElement {
	public String text;
	public InlineText(String text) {
		this.text = text;
	}
}
