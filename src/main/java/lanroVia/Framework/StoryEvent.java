/*
 * Holds one story event: an id, ordered lists of elements and choices, and two string-to-integer
 * tables. The constructor creates each collection empty, and both flags start false.
 */
package lanroVia.Framework;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class StoryEvent {

	public List<StoryElement> elements;
	public List<StoryChoice> choices;
	public Dictionary<String,Integer> modifiers;
	public Dictionary<String,Integer> overrides;

	public boolean Checkpoint = false;
	public boolean Promo = false;
	public String id;

	public StoryEvent(String id, String text)
	{
		elements = new ArrayList<StoryElement>();
		this.id = id;
		choices = new ArrayList<StoryChoice>();
		modifiers = new Hashtable<String,Integer>();
		overrides = new Hashtable<String,Integer>();
	}
}
