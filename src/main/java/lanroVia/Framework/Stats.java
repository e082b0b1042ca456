/*
 * Keeps an ordered list of Stat entries and finds them by position or by name, case-insensitively.
 * AddStat and Clear together let persistent stats survive a reset while the rest are rebuilt.
 */
package lanroVia.Framework;

import java.util.ArrayList;
import java.util.List;

public class Stats {
	public List<Stat> stats;
	
	public Stats() {
		stats = new ArrayList<Stat>();
	}
	
	/**
	 * Linear search comparing lowercased names; returns the first match, or null when none
	 * matches.
	 */
	public Stat GetStat(String name) {
		String lName = name.toLowerCase();
		
		for(int i = 0; i < this.stats.size(); i++) {
			if(stats.get(i).name.toLowerCase().equals(lName)){
				return stats.get(i);
			}
		}
		
		return null;
	}
	
	public Stat GetStat(int index) {
		return this.stats.get(index);
	}
	
	public int Count() {
		return this.stats.size();
	}
	
	/**
	 * A name already present in any case is ignored, so re-adding a persistent stat after Clear
	 * keeps its current value.
	 */
	public void AddStat(String name, Integer value, boolean negativeAllowed, boolean isCritical, boolean visibleToPlayer, boolean persist, int criticalStartRange, int criticalEndRange) {
		if(GetStat(name)== null) {
			stats.add(new Stat(name, value, negativeAllowed, isCritical, visibleToPlayer, persist, criticalStartRange, criticalEndRange));
		}
	}
	
	public List<String> InCriticalState() {
		List<String> crits = new ArrayList<String>();

		for(int i = 0; i < this.stats.size(); i++) {		
			if(stats.get(i).isInCriticalRange()) {
				crits.add(stats.get(i).name);
			}
		}
		
		return crits;
	}
	
	/**
	 * Relies on GetStat finding the name; a missing stat gives null and the call throws.
	 */
	public boolean InCriticalState(String statName)	{
		return GetStat(statName).isInCriticalRange();
	}
	
	public void Clear() {
		for(int i = 0; i < this.stats.size(); i++) {
			if(!this.stats.get(i).persist) {
				// Stepping i back after removal revisits the index the next element shifted into,
				// so none is skipped.
				this.stats.remove(i--);
			}
		}
	}
}
