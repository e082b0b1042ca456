/*
 * Marker story element with no data, added where an event has a resetgame tag.
 */
package lanroVia.Framework;

public class ResetGame extends StoryElement {
	
}
