/*
 * Holds the story's first event and the shared stat set, and applies a chosen option's effects to
 * those stats. Effects come from dictionaries keyed by lowercased stat names; stats without an
 * entry stay unchanged.
 */
package lanroVia.Framework;

import android.util.Log;

import java.util.Dictionary;
import java.util.Enumeration;

public class Story {
	public StoryEvent startEvent;
	public Stats storyStats;
	
	public Story() {
		storyStats = new Stats();
	}
	
	public void ApplyChoiceToStats(StoryChoice choice)
	{
		// Order matters: the choice's deltas, then the next event's deltas, then the event's
		// overrides, which replace what the deltas produced. E.g. Power 25, choice -3 and event +2
		// gives 24; an override of 10 then sets 10.
		this.ModStats(choice.modifiers);
		// nextEvent must already be linked; choices with a URL are left with it null.
		this.ModStats(choice.nextEvent.modifiers);
		this.ForceStats(choice.nextEvent.overrides);
		
		Enumeration<String> kenum = choice.nextEvent.modifiers.keys();
		
		
		while(kenum.hasMoreElements()) {
			Log.d("MoD", kenum.nextElement());
		}
		
	}
	
	private void ForceStats(Dictionary<String, Integer> overrides) {
		for(int k = 0; k < this.storyStats.Count(); k++) {
			Stat currStat = this.storyStats.GetStat(k);
			Log.d("Looking for stat", currStat.name);
			Integer modAmount = overrides.get(currStat.name.toLowerCase());

			if(modAmount != null) {
				Log.d("Found forced stat", currStat.name + ", changing from " + currStat.value + " to " + modAmount);
				currStat.value = modAmount;
			} else {
				Log.d("Did not find forced stat", currStat.name);
			}
		}
	}
	
	
	private void ModStats(Dictionary<String, Integer> mods) {
		for(int k = 0; k < this.storyStats.Count(); k++) {
			Stat currStat = this.storyStats.GetStat(k);
			Log.d("Looking for stat", currStat.name);
			Integer modAmount = mods.get(currStat.name.toLowerCase());
			
			if(modAmount != null) {
				Log.d("Found stat", currStat.name + ", changing from " + currStat.value + " to " + modAmount);
				currStat.value += modAmount;
			} else {
				Log.d("Did not find stat", currStat.name);
			}
		}
	}
}
