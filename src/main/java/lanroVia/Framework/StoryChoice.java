package lanroVia.Framework;

import android.util.Log;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * One selectable option that leads to another event or out to a URL.
 */
public class StoryChoice {
	public String text; // text of the choice, e.g. - "Keep searching" 
	public String consequenceEventName; //name of the next event that occurs if the choice is taken
	public StoryEvent nextEvent;
	public String primaryUrl;
	public String secondUrl;
	
	// the effects this choice has on the player's statistics
	public Dictionary<String, Integer> modifiers;
	
	// the minimum value a stat must have for the choice to be made
	public Dictionary<String, Integer> requirements;
	
	public StoryChoice(String text, String consequenceEventName)
	{	
		this.text = text;
		this.consequenceEventName = consequenceEventName;
		this.modifiers = new Hashtable<String,Integer>();
		this.requirements = new Hashtable<String,Integer>();
	}
	
	/**
	 * A choice with a primary URL is always allowed; otherwise its own cost, its minimums and the
	 * next event's cost must all pass. It needs nextEvent set unless it has a URL.
	 */
	public boolean CanMakeChoice(Stats currStats)
	{
		//checks if the choice is valid
		return this.primaryUrl != null || CheckResources(currStats, this.modifiers) 
				&& CheckReqs(currStats, this.requirements)
				&& CheckResources(currStats, this.nextEvent.modifiers);
	}
	
	private boolean CheckResources(Stats currStats, Dictionary<String, Integer> reqs)
	{
		//checks if any requirement would drive a stat to a negative amount if it is not allowed
		for(int i = 0; i < currStats.Count(); i++) {
			Stat curr = currStats.GetStat(i);
			Integer reqAmount = reqs.get(curr.name.toLowerCase());
			
			if(reqAmount != null) {
				Log.d("checking req", curr.name + " " + reqAmount);	
				// A cost fails only if it would leave a stat below 0 and that stat may not go
				// negative; e.g. Power 3 with a -5 change fails.
				if(curr.value + reqAmount < 0 && !curr.negativeAllowed) {
					Log.d("req failed", curr.name + " " + reqAmount);
					return false;
				} 
			} else {
				Log.d("no req for", curr.name);
			}
		}
		
		return true;
	}
	
	private boolean CheckReqs(Stats currStats, Dictionary<String, Integer> reqs)
	{
		//checks that every stat meets its required minimum
		for(int i = 0; i < currStats.Count(); i++) {
			Stat curr = currStats.GetStat(i);
			Integer reqAmount = reqs.get(curr.name.toLowerCase());
			
			if(reqAmount != null) {
				Log.d("checking req", curr.name + " " + reqAmount);
				// Requirements are minimums: a value equal to the requirement passes.
				if(curr.value < reqAmount) {
					Log.d("req failed", curr.name + " " + reqAmount);
					return false;
				} 
			} else {
				Log.d("no req for", curr.name);
			}
		}
		
		return true;
	}
}
