/*
 * Keeps a lowercased image name and turns its extension-free form into an Android drawable id by
 * reflecting over the drawable resource class.
 */
package lanroVia.Framework;

import android.util.Log;

import java.lang.reflect.Field;

public class StoryImage extends StoryElement {

	private String source = "";
	private String sourceNoExt = "";

	public void SetImageSource (String image)
	{
		source = image.toLowerCase();
		// Only the last dot counts: "Map.Back.PNG" gives "map.back", and a name with no dot is
		// kept whole.
		int extIndex = source.lastIndexOf(".");
		sourceNoExt = extIndex < 0 ? source : source.substring(0, extIndex);
	}

	public String GetImageSource()
	{
		return source;
	}

	// Looks up the drawable resource id by the image name without its extension.
	public Integer GetImageReference ()
	{
		// If the field is missing or unreadable, the method logs the error and returns null.
		Integer drawableId = null;
		try {
			Class res = Helpers.GetDrawableResourceClass();
			Field field = res.getField(sourceNoExt);
			drawableId = field.getInt(null);
		}
		catch (Exception e) {
			Log.e("MyTag", "Failure to get drawable id." + e.toString());
		}
		return drawableId;
	}
}
