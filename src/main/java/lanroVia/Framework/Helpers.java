/*
 * Static holder for a drawable resource class; returns null until SetDrawableResourceClass is
 * called.
 */
package lanroVia.Framework;

public class Helpers{
	private static Class drawable;
	
	
	public static Class GetDrawableResourceClass(){
		return drawable;
	}
	
	public static void SetDrawableResourceClass(Class drawable)
	{
		Helpers.drawable = drawable;
	}
}
