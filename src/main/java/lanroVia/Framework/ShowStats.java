/*
 * Marker story element with no data, added for a stats tag in an event.
 */
package lanroVia.Framework;

public class ShowStats extends StoryElement {

}
