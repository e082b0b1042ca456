/*
 * Plays the shipped story under Robolectric from the command line: it presses the buttons that the
 * "choices" property lists, prints each screen, and saves the final screen as a PNG. Screen and
 * Press read and drive the activity's layout the same way a player would, and StoryTest uses them
 * too.
 */
package torvaTor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import lanroVia.Framework.TouchBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the shipped story, pressing the numbered buttons that -Dchoices names, e.g.
 * mvn -q test -Dtest=Play -Dchoices=1,2
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void Run() throws Exception {
		// setup runs the activity through onCreate, so the first event is already on screen.
		Story activity = Robolectric.buildActivity(Story.class).setup().get();
		for (String choice : System.getProperty("choices", "").split(",")) {
			// With no property set, the split gives a single empty entry, which is skipped, so
			// only the start screen is printed.
			if (choice.trim().length() == 0) {
				continue;
			}
			Print(activity);
			System.out.println("> " + choice.trim());
			Press(activity, Integer.parseInt(choice.trim()));
			// A URL choice starts an activity and leaves the screen as it was; reading the intent
			// also takes it off the queue.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				System.out.println("opened " + started.getDataString());
			}
		}
		Print(activity);

		// Running the queued main-thread work lets the decor view lay itself out before its size
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		try (FileOutputStream out = new FileOutputStream("target/play.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void Print(TouchBase activity) {
		System.out.println(String.join("\n", Screen(activity)) + "\n");
	}

	/** The screen's lines in order: texts, "(image)" for each image, and the numbered buttons. */
	public static List<String> Screen(TouchBase activity) {
		List<String> lines = new ArrayList<String>();
		int buttons = 0;
		for (View view : Views(activity)) {
			if (view instanceof Button) {
				// Buttons are checked before TextView because Button extends TextView; they are
				// numbered from 1 in screen order, matching Press, for example "[2] Talk your way
				// into the lab (disabled)".
				lines.add("[" + ++buttons + "] " + ((Button) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
			} else if (view instanceof TextView) {
				lines.add(((TextView) view).getText().toString());
			} else if (view instanceof ImageView) {
				lines.add("(image)");
			}
		}
		return lines;
	}

	/** Presses button number (from 1) as a player would: a disabled one can't be pressed. */
	public static void Press(TouchBase activity, int number) {
		// The number counts from 1; a number beyond the last button makes get throw.
		Button button = Buttons(activity).get(number - 1);
		if (!button.isEnabled()) {
			throw new IllegalArgumentException("button " + number + " is disabled");
		}
		button.performClick();
	}

	static List<View> Views(TouchBase activity) {
		List<View> views = new ArrayList<View>();
		// Only the layout's direct children are read, which is enough because every screen adds
		// its views straight to it.
		for (int i = 0; i < activity.layout.getChildCount(); i++) {
			views.add(activity.layout.getChildAt(i));
		}
		return views;
	}

	static List<Button> Buttons(TouchBase activity) {
		List<Button> buttons = new ArrayList<Button>();
		for (View view : Views(activity)) {
			if (view instanceof Button) {
				buttons.add((Button) view);
			}
		}
		return buttons;
	}
}
