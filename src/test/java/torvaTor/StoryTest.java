/*
 * End-to-end tests that play the shipped story through Play's Press and Screen and check the
 * screen lines, the text spans, the image, the started intents, the log lines and the stats. Each
 * test gets a fresh activity from Start, and LevelsAndTheNoDeathBonus calls the scoring methods
 * directly.
 */
package torvaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import lanroVia.Framework.Stats;
import torvaTor.toucher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {
	/**
	 * The exact texts of the first event and of the event that choice 1 leads to.
	 */
	static final String START = "Rain hisses on the neon signs of the lower city. You wake in an alley, your servos humming and your memory wiped clean.";
	static final String BAR = "Chrome faces turn as you push through the smoke. A glass flies past your head. The bouncer cracks his knuckles.";

	ActivityController<Story> controller;
	Story activity;

	@Before
	public void Start() {
		// The controller is kept so that a test can stop the activity.
		controller = Robolectric.buildActivity(Story.class).setup();
		activity = controller.get();
	}

	/**
	 * Presses the given buttons in order and returns the screen that results; with no arguments it
	 * only reads the screen.
	 */
	List<String> Play(int... choices) {
		for (int choice : choices) {
			Play.Press(activity, choice);
		}
		return Play.Screen(activity);
	}

	/**
	 * Makes onCreate open the "lab" event in place of the start event.
	 */
	public static class Direct extends Story {
		@Override
		public String GoDirectlyToEvent() {
			return "lab";
		}
	}

	@Test
	public void StartShowsTheStartEventOrTheOneGoneDirectlyTo() {
		assertEquals(START, Play().get(0));
		activity = Robolectric.buildActivity(Direct.class).setup().get();
		assertEquals("[3] Ask her to reboot you", Play().get(3));
	}

	@Test
	public void ReadAnEvent() {
		// The start screen runs: paragraph, the italic and inline runs joined in one line, the
		// image, then the three visible stats.
		assertEquals(Arrays.asList(START, "Find the lab. The words glow on the inside of your eyes, then fade.", "(image)",
				"Life: 12", "Power: 25", "Cool: 0"), Play().subList(0, 6));
		Spanned runs = (Spanned) ((TextView) activity.layout.getChildAt(1)).getText();
		StyleSpan italic = runs.getSpans(0, runs.length(), StyleSpan.class)[0];
		assertEquals(Typeface.ITALIC, italic.getStyle());
		assertEquals("Find the lab.", runs.subSequence(runs.getSpanStart(italic), runs.getSpanEnd(italic)).toString());
		ImageView image = (ImageView) activity.layout.getChildAt(2);
		assertEquals(R.drawable.alley, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void ChoicesChangeStatsAndOpenOnlyWhenAllowed() {
		assertEquals("[2] Talk your way into the lab (disabled)", Play().get(7));
		// Choice 1 costs 2 Life and adds 3 Cool: 12 becomes 10 and 0 becomes 3.
		assertEquals(Arrays.asList(BAR, "Life: 10", "Power: 25", "Cool: 3"), Play(1).subList(0, 4));
		assertEquals("[2] Talk your way into the lab", Play(2).get(7));
	}

	@Test
	public void LinkChoiceOpensItsUrlOrTheSecondOne() {
		Play(4);
		// With no activity checks, the first URL opens.
		assertEquals("market://details?id=torvaTor.toucher", shadowOf(activity).getNextStartedActivity().getDataString());

		// From here on, an intent with no matching activity fails, and only the web URL is given
		// one, so the market URL fails and the second URL opens.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.org/torvator/manual"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		assertEquals(START, Play(4).get(0));
		assertEquals("https://example.org/torvator/manual", shadowOf(activity).getNextStartedActivity().getDataString());
		// The URL choice stayed on the start screen and left Life at 12.
		assertEquals(12, activity.story.storyStats.GetStat("Life").value);
	}

	@Test
	public void DeathByLifeCountsItAndPlaysOnFromTheCheckpoint() {
		// Three presses of choice 1 drain Life, which brings up the death text, the dead image and
		// a single "Try again" button.
		assertEquals(Arrays.asList("Alas, you finally succumb to your wounds and collapse.", "(image)", "[1] Try again"), Play(1, 1, 1));
		// Try again goes back to the checkpoint, the bar, with Life set back to 12, while the
		// death count stays at 1.
		assertEquals(Arrays.asList(BAR, "Life: 12"), Play(1).subList(0, 2));
		assertEquals(1, activity.story.storyStats.GetStat("Deaths").value);
	}

	@Test
	public void EndingShowsItsTextAndTheScore() {
		// The final score is 450 + 125 + 100 = 675, which is at least 450 but under 700, so the
		// second level row is marked.
		assertEquals(Arrays.asList("Every light in the city now blinks to your rhythm. The lower city is yours.", "(image)",
				"Coolness: 15 X 30 = 450", "Power: 25 X 5 = 125", "Deaths: 0 bonus! = 100", "Final score: 675",
				"700+  Smokin' mind, smokin' bod!", "450+  Expensive, but worth every credit!  <- you",
				"250+  Old fashioned, but capable", "150+  Electra could do better", "< 150  HARV's dumb sidekick",
				"[1] Start over"), Play(1, 2, 2, 1));
		// A fresh activity, where a different last choice ends the game with a different text.
		Start();
		assertEquals("You finally succumb to your wounds and collapse.", Play(1, 2, 2, 2).get(0));
	}

	@Test
	public void StartOverGoesBackToTheStartWithNewStats() {
		// Start over returns to the start event, and the stats begin again with Cool back at 0.
		assertEquals(START, Play(1, 2, 2, 1, 1).get(0));
		assertEquals("Cool: 0", Play().get(5));
	}

	@Test
	public void ResetGameResetsTheStats() {
		assertEquals(Arrays.asList("Life: 12", "Power: 25", "Cool: 0"), Play(3, 1, 3).subList(1, 4));
	}

	@Test
	public void PromoEventShowsAnInterstitialWhileFlurryRuns() {
		// The session opened in onStart logs its key, and no interstitial exists before a promo
		// event is reached.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(0).msg.endsWith("key YOUR_FLURRY_API_KEY"));
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		Play(1);
		// The load is logged first, so the show is log entry 1.
		assertEquals("show YOUR_ADMOB_INTERSTITIAL_ID", ShadowLog.getLogsForTag("InterstitialAd").get(1).msg);
		// Stopping the activity ends the session.
		controller.stop();
		assertEquals("session ended", ShadowLog.getLogsForTag("FlurryAgent").get(1).msg);
	}

	@Test
	public void LevelsAndTheNoDeathBonus() {
		Story rules = new Story();
		Stats stats = new Stats();
		rules.InitializeStats(stats);
		// With Power at 0 and no deaths, the score is Cool × 30 + 100: 20 gives 700 and level 1,
		// and 19 gives 670 and level 2.
		stats.GetStat("Power").value = 0;
		assertEquals(1, Level(rules, stats, 20));
		assertEquals(2, Level(rules, stats, 19));
		stats.GetStat("Deaths").value = 1;
		assertEquals("0", rules.GetFourthScore(stats).Total);
		// One death removes the 100 bonus: Cool 4 gives 120, under 150 and level 5, while Cool 5
		// gives exactly 150 and level 4.
		assertEquals(5, Level(rules, stats, 4));
		assertEquals(4, Level(rules, stats, 5));
	}

	/**
	 * The score getters run before GetLevelResults because the level sums the values they cache.
	 */
	int Level(Story rules, Stats stats, int cool) {
		stats.GetStat("Cool").value = cool;
		rules.GetFirstScore(stats);
		rules.GetSecondScore(stats);
		rules.GetFourthScore(stats);
		return rules.GetLevelResults(stats).LevelAchieved;
	}
}
