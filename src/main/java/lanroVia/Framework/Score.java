/*
 * Holds one scoring line as display strings: the value, its multiplier text, the resulting total
 * and a title.
 */
package lanroVia.Framework;

public class Score {
	public String Value;
	public String Multiplier;
	public String Total;
	public String DisplayTitle;
	
	public Score(String value, String multiplier, String total, String title)
	{
		this.Value = value;
		this.Multiplier = multiplier;
		this.Total = total;
		this.DisplayTitle = title;
	}
}
