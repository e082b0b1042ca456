/*
 * Empty base type shared by every piece of content an event can hold.
 */
package lanroVia.Framework;

public class StoryElement {
	
}
