/*
 * Holds one named player statistic with display and persistence flags, and an inclusive critical
 * range that only counts when isCritical is set.
 */
package lanroVia.Framework;

public class Stat {
	public String name;
	public int value;
	
	public boolean negativeAllowed;
	public boolean isCritical;
	public boolean visibleToPlayer;
	public boolean persist;
	
	private int criticalStartRange;
	private int criticalEndRange;
	
	public Stat(String name, int value, boolean negativeAllowed, boolean isCritical, boolean visibleToPlayer, boolean persist, int criticalStartRange, int criticalEndRange)
	{
		this.name = name;
		this.value = value;
		this.negativeAllowed = negativeAllowed;
		this.isCritical = isCritical;
		this.visibleToPlayer = visibleToPlayer;
		this.persist = persist;
		this.criticalStartRange = criticalStartRange;
		this.criticalEndRange = criticalEndRange;
	}
	
	public boolean isInCriticalRange()
	{
		// Both ends are inclusive: with range -9999 to 0, a value of 0 is critical and 1 is not.
		return isCritical && value >= criticalStartRange && value <= criticalEndRange;
	}
}
