/*
 * A GameOver subtype with no extra data, created for a startover tag.
 */
package lanroVia.Framework;

public class StartOver extends GameOver {

}
