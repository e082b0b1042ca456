/*
 * Unit tests of the framework's story parsing, choice checks, stat updates, stat bounds and image
 * lookup, each built from small hand-made inputs.
 */
package lanroVia.Framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import torvaTor.toucher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	@Test
	public void ParsesFlagsModifiersRequirementsOverridesAndBrokenEdges() {
		// The expected mapping is: a flag is set by the attribute being present, whatever its
		// value; "lifedown=2" becomes the modifier life -2; a plain stat attribute like "power=7"
		// becomes an override; "coolup" and "coolreq" become a modifier and a requirement; and a
		// choice's name is the id of its target event.
		String xml = "<!-- start -->\n<s>\n\t<a checkPoint=\"x\" promo=\"x\" lifedown=\"2\" power=\"7\"><choice name=\"b\" text=\"go\" coolup=\"3\" coolreq=\"4\"/>"
				+ "<choice name=\"nowhere\" text=\"lost\"/></a><b/></s>";
		List<String> broken = new ArrayList<String>();
		StoryEvent a = new StoryDataLayer(new ByteArrayInputStream(xml.getBytes())).GetStory(broken).startEvent;
		assertTrue(a.Checkpoint && a.Promo);
		assertEquals(-2, (int) a.modifiers.get("life"));
		// Only power counts as an override, so the flag and lifedown attributes don't end up here.
		assertEquals(1, a.overrides.size());
		assertEquals(7, (int) a.overrides.get("power"));
		StoryChoice go = a.choices.get(0);
		assertEquals(3, (int) go.modifiers.get("cool"));
		assertEquals(4, (int) go.requirements.get("cool"));
		assertEquals("b", go.nextEvent.id);
		// The message names the event that holds the broken choice and the missing id, not the
		// choice's text.
		assertEquals(Arrays.asList("a points to nowhere which does not exist"), broken);
	}

	@Test
	public void CanMakeChoiceChecksUrlCostsMinimumsAndTheNextEvent() {
		Stats stats = new Stats();
		stats.AddStat("Power", 3, false, false, true, false, 0, 0);
		StoryChoice choice = new StoryChoice("go", "b");
		choice.primaryUrl = "https://example.org";
		// A URL choice passes whatever the stats are.
		assertTrue(choice.CanMakeChoice(stats));

		choice.primaryUrl = null;
		choice.nextEvent = new StoryEvent("b", "");
		choice.requirements.put("power", 3);
		// Requirements are inclusive minimums and are matched to stats without regard to case:
		// Power 3 meets 3 but not 4.
		assertTrue(choice.CanMakeChoice(stats));
		choice.requirements.put("power", 4);
		assertFalse(choice.CanMakeChoice(stats));

		choice.requirements.put("power", 0);
		choice.modifiers.put("power", -4);
		// A cost of -4 would take Power from 3 to -1, so the choice is refused.
		assertFalse(choice.CanMakeChoice(stats));
		choice.modifiers.put("power", -3);
		choice.nextEvent.modifiers.put("power", -4);
		// The choice's -3 and the next event's -4 are counted together, which gives 3 - 7 = -4, so
		// the choice is refused.
		assertFalse(choice.CanMakeChoice(stats));
		stats.GetStat("Power").negativeAllowed = true;
		// Once the stat may go negative, the same costs are allowed.
		assertTrue(choice.CanMakeChoice(stats));
	}

	@Test
	public void ApplyChoiceAddsModifiersThenOverridesWin() {
		Story story = new Story();
		story.storyStats.AddStat("Power", 3, true, false, true, false, 0, 0);
		story.storyStats.AddStat("Cool", 1, true, false, true, false, 0, 0);
		StoryChoice choice = new StoryChoice("go", "b");
		choice.nextEvent = new StoryEvent("b", "");
		choice.modifiers.put("power", 2);
		choice.modifiers.put("cool", 2);
		choice.nextEvent.modifiers.put("cool", 3);
		choice.nextEvent.overrides.put("power", 10);
		story.ApplyChoiceToStats(choice);
		// Power goes 3 + 2 = 5 and is then overridden to 10, while Cool goes 1 + 2 + 3 = 6.
		assertEquals(10, story.storyStats.GetStat("Power").value);
		assertEquals(6, story.storyStats.GetStat("Cool").value);
	}

	@Test
	public void ClearKeepsPersistStatsAndCriticalBoundsAreInclusive() {
		Stats stats = new Stats();
		stats.AddStat("Life", 0, true, true, true, false, -9999, 0);
		stats.AddStat("Deaths", 2, true, false, false, true, 0, 0);
		stats.AddStat("Cool", 1, true, false, true, false, 0, 0);
		// Life 0 sits inside the bounds -9999..0, while Cool 1 is outside 0..0.
		assertEquals(Arrays.asList("Life"), stats.InCriticalState());
		stats.GetStat("Life").value = -9999;
		// Both bounds count, and the name lookup ignores case.
		assertTrue(stats.InCriticalState("life"));
		stats.GetStat("Life").value = 1;
		assertTrue(stats.InCriticalState().isEmpty());

		stats.Clear();
		assertEquals(1, stats.Count());
		stats.AddStat("Deaths", 0, true, false, false, true, 0, 0);
		// Clear keeps only Deaths, and adding it again keeps its value of 2 instead of the new 0.
		assertEquals(2, stats.GetStat("Deaths").value);
	}

	@Test
	public void ImagesAreFoundByNameWithoutExtension() {
		Helpers.SetDrawableResourceClass(R.drawable.class);
		StoryImage image = new StoryImage();
		image.SetImageSource("Alley.PNG");
		// The name is lowercased and its extension dropped, so "Alley.PNG" resolves to
		// R.drawable.alley; an unknown name gives null.
		assertEquals(R.drawable.alley, (int) image.GetImageReference());
		image.SetImageSource("missing.png");
		assertNull(image.GetImageReference());
	}
}
