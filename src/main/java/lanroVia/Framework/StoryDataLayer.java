/*
 * Parses a story XML document into StoryEvent objects and links them into a graph. Each event is
 * an element whose tag name is its id; its attributes become stat deltas, overrides and flags, and
 * its child elements become content and choices. GetStory deserializes the root's first child
 * element, then walks choices depth first, loading each target event by tag name, caching it in
 * visited and setting the choice's nextEvent. Targets that are missing or duplicated are reported
 * as broken edges rather than thrown.
 */
package lanroVia.Framework;

import android.util.Log;

import java.io.InputStream;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StoryDataLayer {
	
	/**
	 * Cache of loaded events keyed by id; it persists across GetStory calls and backs
	 * GetStoryEventWithConnections.
	 */
	Dictionary<String, StoryEvent> visited = new Hashtable<String, StoryEvent>();
	
	private Document doc;

	public StoryDataLayer(InputStream storyXml)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			// A story that cannot be read or parsed fails here, with its cause.
			this.doc = db.parse(new InputSource(storyXml));
			// Merges adjacent text nodes so an element's text sits in a single child, which the
			// readers below take with item(0).
			this.doc.getDocumentElement().normalize();
 
		//we have to catch exceptions or java yells at us about unpredictable consequences
		} catch (Exception e) {
			throw new RuntimeException("Story XML could not be read", e);
		}
	}
	
	public Story GetStoryStart()
	{	
		Story story = new Story();
		// The start event is the first child element of the root element.
		Node start = this.doc.getDocumentElement().getFirstChild();
		// Skips whitespace text or comments before the first event element; with no element child,
		// start ends up null and so does the start event.
		while(start != null && start.getNodeType() != Node.ELEMENT_NODE)
			start = start.getNextSibling();
		story.startEvent = DeserializeStoryEvent(start);
		return story;
	}	
	
	public Story GetStory(List<String> brokenEdges) {
		Story story = GetStoryStart();
		// The start event goes into visited before the walk, so choices leading back to it reuse
		// this object.
		visited.put(story.startEvent.id, story.startEvent);
		
		BuildGraphHelper(story.startEvent, brokenEdges);
		
		Log.d("Events found", "=" + visited.size());
		
		for(int i = 0; i < brokenEdges.size(); i++) {
			Log.e("broken edge", brokenEdges.get(i));
		}
		
		return story;
	}
	
	private void BuildGraphHelper(StoryEvent curr, List<String> brokenEdges)
	{
		for(int i = 0; i < curr.choices.size(); i++) {
			String nextEventId = curr.choices.get(i).consequenceEventName;
			StoryEvent existingEvent;		
			
			// Choices with a primaryUrl lead outside the story, so they are left unlinked with
			// nextEvent null.
			if(curr.choices.get(i).primaryUrl != null)
				continue;
			
			// Loads an event only on first sight; later choices naming the same id share the
			// cached object.
			if((existingEvent = visited.get(nextEventId)) == null) {
				existingEvent = GetStoryEvent(nextEventId); // returns null unless exactly one element is found
				
				if(existingEvent == null) {
					// The choice keeps nextEvent null and the walk goes on with the next choice.
					brokenEdges.add(curr.id +" points to " + nextEventId + " which does not exist");
					continue;
				}
				else {
					// Caching before recursing is what stops cycles: a choice that loops back
					// finds the event in visited instead of recursing forever.
					visited.put(nextEventId, existingEvent);
					
					BuildGraphHelper(existingEvent, brokenEdges);
					
				}
			}
			
			curr.choices.get(i).nextEvent = existingEvent;			
		}
	}
	
	public StoryEvent GetStoryEventWithConnections(String eventId) 
	{
		// Returns null before GetStory has run or for events the walk never reached.
		StoryEvent node = visited.get(eventId);
		
		return node;
	}
	
	
	public StoryEvent GetStoryEvent(String eventId)
	{
		StoryEvent event = null;
		// Event ids are tag names, so this searches every element in the document with that tag.
		NodeList events = this.doc.getElementsByTagName(eventId); // see if an element matching the name exists
		
		// Zero matches and duplicates both yield null, and GetStory then records a broken edge.
		if(events.getLength() == 1) {
			event = DeserializeStoryEvent(events.item(0));
		}
		else {
			Log.d("invalid event", eventId + " count=" + events.getLength());
		}
		
		return event;
	}
	
	private StoryEvent DeserializeStoryEvent(Node event)
	{
		StoryEvent storyEvent = null;
		
		if (event == null) {
			Log.e("Oh yeah failed", "null event");
		}
		else {
			// The element's tag name becomes the event id.
			storyEvent = new StoryEvent(event.getNodeName(), "");
		
			Log.d("Deserialzing node", storyEvent.id);
			Log.d("Number of items", "" + event.getChildNodes().getLength());
			Log.d("Get event modifiers", "do it");
			
			// Attributes are read in three passes over the same list: up/down suffixes become
			// deltas, remaining plain names become overrides, and checkPoint/promo only need to be
			// present.
			GetModifiers(event, storyEvent.modifiers);
			GetStatOverrides(event, storyEvent.overrides);
			storyEvent.Checkpoint = GetCheckpoint(event);
			storyEvent.Promo = GetPromo(event);
			
			for(int i = 0; i < event.getChildNodes().getLength(); i++)
			{
				Node n = event.getChildNodes().item(i);
				// Names are lowercased, so the tag matching below is case-insensitive.
				String nodeName = n.getNodeName().toLowerCase();
				
				if(n.getNodeType() != Node.ELEMENT_NODE) {
					Log.d("skip", "Found a non element named " + nodeName);
	    			
					continue;
				}
				
				if(nodeName == null || nodeName.equals("")) {
					Log.d("FAILE", "no name");
					continue;
				}
				
	    	    Log.d("element name", nodeName);
				if(nodeName.equals("p")) {
					// Only the first child's value is kept; after normalize that is the whole text
					// when the paragraph holds no nested markup.
					if(n.getChildNodes().getLength()>0)
						storyEvent.elements.add(new Paragraph(n.getChildNodes().item(0).getNodeValue()));
					else {
						Log.d(" no text found", "no text found");
					}
				}
				else if(nodeName.equals("richtext")) {
					// Each italic or run child becomes its own element, in document order; other
					// children, including whitespace text, add nothing.
					for (int j = 0; j < n.getChildNodes().getLength(); j++) {
						Node richNode = n.getChildNodes().item(j);

						if (richNode == null) {
							Log.e("No rich info", "rich text busted in " + event.getNodeName());
						} else {
							if (richNode.getNodeName().toLowerCase().equals("italic")) {
								// The italic node must hold text; item(0) returns null otherwise
								// and the call throws.
								storyEvent.elements.add(new Italic(richNode
										.getChildNodes().item(0).getNodeValue()));
							}

							if (richNode.getNodeName().toLowerCase().equals("run")) {
								storyEvent.elements.add(new InlineText(richNode.getChildNodes().item(0).getNodeValue()));
							}
						}
					}
				}
				else if(nodeName.equals("image")) {
					StoryImage image = new StoryImage();
					// The first attribute's value is taken as the image source, whatever that
					// attribute is named.
					image.SetImageSource(n.getAttributes().item(0).getNodeValue());
					storyEvent.elements.add(image);
				}
				else if(nodeName.equals("resetgame")) {
					ResetGame reset = new ResetGame();
					storyEvent.elements.add(reset);
				}
				else if(nodeName.equals("startover")) {
					StartOver reset = new StartOver();
					storyEvent.elements.add(reset);
				}
				else if (nodeName.endsWith("death")) {
					GameOver gameover = new GameOver();
					// An empty tag leaves text at its empty default.
					Node inner  = n.getChildNodes().item(0);

					if (inner != null) {
						gameover.text = inner.getNodeValue();
					}
					
					if (nodeName.equals("death")) {
						gameover.deathType = "";
					} else {
						gameover.deathType = nodeName.substring(0, nodeName.indexOf("death"));
					}
					
					storyEvent.elements.add(gameover);
				}
				else if (nodeName.equals("domination")) {
					GameOver gameover = new GameOver();
					Node inner = n.getChildNodes().item(0);

					if (inner != null) {
						gameover.text = inner.getNodeValue();
					}
					
					gameover.deathType = "domination";
					storyEvent.elements.add(gameover);
				}
				else if (nodeName.equals("infection")) {
					GameOver gameover = new GameOver();
					Node inner = n.getChildNodes().item(0);

					if (inner != null) {
						gameover.text = inner.getNodeValue();
					}

					gameover.deathType = "infection";
					storyEvent.elements.add(gameover);
				}
				
				else if (nodeName.equals("choice")) {
					Log.d("choice found", "found it");
					StoryChoice choice = new StoryChoice("", "");

					// The name and text attributes must be present; getNamedItem returns null
					// otherwise and the call throws.
					String choiceEventId = n.getAttributes().getNamedItem("name").getNodeValue();
					// Attribute lookup is by exact name, so these must be lowercase in the XML.
					Node primaryUrl = n.getAttributes().getNamedItem("primaryurl");
					Node secondaryUrl = n.getAttributes().getNamedItem("secondaryurl");

					if (primaryUrl != null) {
						choice.primaryUrl = primaryUrl.getNodeValue();
					}

					if (secondaryUrl != null) {
						choice.secondUrl = secondaryUrl.getNodeValue();
					}

					String choiceText = n.getAttributes().getNamedItem("text").getNodeValue();

					Log.d("choice values", choiceEventId + choiceText);

					choice.consequenceEventName = choiceEventId;
					choice.text = choiceText;

					// Both readers scan the choice's own attributes: req suffixes give minimum
					// values and up/down suffixes give deltas.
					GetRequirements(n, choice.requirements);
					GetModifiers(n, choice.modifiers);

					storyEvent.choices.add(choice);
				}
				else if (nodeName.equals("stats")) {
					Log.d("stats found", " ");
					storyEvent.elements.add(new ShowStats());
				}
			}
		}
		
		return storyEvent;
	}
	
	private boolean GetCheckpoint(Node event) {
		boolean found = false;
		
		// Only presence counts, so checkPoint with any value sets the flag; the name is matched
		// with this exact case.
		Node checkpoint = event.getAttributes().getNamedItem("checkPoint");
		
		if(checkpoint != null) {
			Log.d("found check point", "true");
			
			found = true;
		}
		
		return found;
	}
	
	private boolean GetPromo(Node event) {
		boolean found = false;
		
		Node promo = event.getAttributes().getNamedItem("promo");
		
		if(promo != null) {
			Log.d("found promo", "true");
			
			found = true;
		}
		
		return found;
	}
	
	private void GetRequirements(Node node, Dictionary<String, Integer> results) {
		for(int j=0; j < node.getAttributes().getLength(); j++) {
			Node attr = node.getAttributes().item(j);	
			Log.d("attr", attr.getNodeName());
			
			// Attributes without the req suffix, compared case-insensitively, are skipped.
			if(!attr.getNodeName().toLowerCase().endsWith("req")) {
				continue;
			}
						
			Log.d("found req", attr.getNodeName() + "=" + attr.getNodeValue()); 
			// e.g. coolreq="5" needs Cool of at least 5; only the "req" suffix is removed.
			String stat = attr.getNodeName().toLowerCase();
			// A non-numeric value makes parseInt throw NumberFormatException, which is not caught
			// here.
			results.put(stat.substring(0, stat.length() - 3), Integer.parseInt(attr.getNodeValue()));
		}
	}
	
	private void GetStatOverrides(Node node, Dictionary<String, Integer> results) {
		for(int j=0; j < node.getAttributes().getLength(); j++) {
			Node attr = node.getAttributes().item(j);	
			Log.d("attr", attr.getNodeName());
			String stat = attr.getNodeName().toLowerCase();
			Integer amount = 0;
			
			// Every other attribute is an absolute stat value, e.g. life="5" forces Life to 5, so
			// any other attribute on an event must be numeric or parseInt throws.
			if(stat.equals("checkpoint") || stat.equals("promo") || stat.endsWith("up") || stat.endsWith("down") || stat.endsWith("req")) {
				continue;
			}
 
			amount = Integer.parseInt(attr.getNodeValue());
			
			Log.d("found stat override", stat + "=" + amount); 
			// Names differing only in case map to one key, and the later attribute wins.
			results.put(stat, amount);			
		}
	}
	
	private void GetModifiers(Node node, Dictionary<String, Integer> results) {
		for(int j=0; j < node.getAttributes().getLength(); j++) {
			Node attr = node.getAttributes().item(j);	
			Log.d("attr", attr.getNodeName());
			String stat = attr.getNodeName().toLowerCase();
			Integer amount = 0;
			Integer modifier = 0;
			
			if(stat.endsWith("up")) {
				modifier = 1;
				// e.g. powerdown="3" stores power = -3; only the suffix is removed.
				stat = stat.substring(0, stat.length() - 2);
			}
			else if (stat.endsWith("down")) {
				modifier = -1;
				stat = stat.substring(0, stat.length() - 4);
			}
			else {
				// Attributes with neither suffix, including req and plain overrides, add no delta.
				continue; 
			}
			
			// The sign comes from the suffix, e.g. coolup="2" stores cool = 2; a negative value
			// flips again, so powerdown="-1" stores power = 1.
			amount = modifier * Integer.parseInt(attr.getNodeValue());
			
			Log.d("found modifier", stat + "=" + amount); 
			results.put(stat, amount);			
		}
	}
}
