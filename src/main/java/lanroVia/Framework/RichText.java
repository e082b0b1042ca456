/*
 * Story element with separate italic and normal text, both empty by default.
 */
package lanroVia.Framework;

public class RichText extends StoryElement {
	public String italics = "";
	public String normal = "";
}
