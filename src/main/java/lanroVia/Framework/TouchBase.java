/*
 * An abstract activity that loads a story from the XML stream a subclass supplies, lets the
 * subclass set the stats, and then draws one event at a time into a vertical layout inside a
 * scroll view. ShowEvent clears the layout and adds text, images, stat lines and buttons. A choice
 * button calls MakeChoice, which either opens a URL or applies the choice to the stats, asks
 * IsDead about each critical stat, and then shows the death screen or the next event. The fields
 * set in onCreate are used by every later method, so nothing here can run before onCreate.
 */
package lanroVia.Framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The base activity of a game: loads its story, shows one event at a time and runs the choices,
 * deaths and endings through the game's own rules.
 */
public abstract class TouchBase extends Activity {
	/**
	 * Built in onCreate from GetStoryXml, and also used to look up the event whose id
	 * GoDirectlyToEvent names.
	 */
	public StoryDataLayer dataLayer;
	public Story story;
	/**
	 * The last event shown with its Checkpoint flag set, where "Try again" restarts; it is null
	 * until such an event is shown, and "Start over" sets it back to null.
	 */
	public StoryEvent checkpoint;
	/**
	 * The one container that every Add method appends to; ShowEvent and ShowDeath empty it before
	 * drawing a new screen.
	 */
	public LinearLayout layout;

	public abstract boolean ShouldDisplayAds();
	public abstract boolean ShouldDisplayAdMobAds();
	public abstract String ReturnFlurryID();
	public abstract String ReturnInterstitialID();
	public abstract boolean ShowGalleryButton();
	public abstract int GetDeadImage();
	public abstract InputStream GetStoryXml();
	/**
	 * A null score is skipped by ShowGameOver, so a game may show fewer than four score lines.
	 */
	public abstract Score GetFirstScore(Stats stats);
	public abstract Score GetSecondScore(Stats stats);
	public abstract Score GetThirdScore(Stats stats);
	public abstract Score GetFourthScore(Stats stats);
	public abstract String GetFinalScore(Stats stats);
	public abstract PlayerLevel GetLevelResults(Stats stats);
	public abstract void InitializeStats(Stats stats);
	/**
	 * Called with a stat name from ShowDeath and with a GameOver's deathType from ShowGameOver.
	 */
	public abstract String GetDefaultDeathText(String deathType);
	public abstract void OnDeath(Stats storyStats, String statName);
	/**
	 * Only asked about the stat names that InCriticalState returns after a choice.
	 */
	public abstract Boolean IsDead(Stats stats, String deadStatName);
	public abstract Class GetDrawableResourceClass();
	/**
	 * Null means start at the story's start event; any other value is the id of the first event to
	 * show.
	 */
	public abstract String GoDirectlyToEvent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// StoryImage resolves images by name against this class, so it is set before any event is
		// drawn.
		Helpers.SetDrawableResourceClass(GetDrawableResourceClass());
		dataLayer = new StoryDataLayer(GetStoryXml());
		// GetStory adds a message to this list for each choice that points at a missing event.
		story = dataLayer.GetStory(new ArrayList<String>());
		// The stats are set before the first event so that its stat lines and its button checks
		// see the starting values.
		InitializeStats(story.storyStats);

		// Only the inner layout is cleared between screens; the scroll view lets long events
		// scroll.
		ScrollView scroll = new ScrollView(this);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(layout);
		setContentView(scroll);

		String eventId = GoDirectlyToEvent();
		ShowEvent(eventId == null ? story.startEvent : dataLayer.GetStoryEventWithConnections(eventId));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here is closed in onStop, with the key the subclass gives.
		FlurryAgent.onStartSession(this, ReturnFlurryID());
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void ShowEvent(StoryEvent event) {
		layout.removeAllViews();
		// The checkpoint is recorded as the event is entered, so a death on any later screen
		// returns here.
		if (event.Checkpoint) {
			checkpoint = event;
		}
		if (event.Promo && ShouldDisplayAdMobAds()) {
			ShowInterstitial();
		}

		// Italic and InlineText runs that follow each other share one line of text.
		TextView runs = null;
		for (StoryElement element : event.elements) {
			if (element instanceof Italic || element instanceof InlineText) {
				if (runs == null) {
					// An empty TextView is made for the first run, and later runs are appended to
					// it; for example, an italic "Find the lab." followed by plain text gives one
					// line with only its start in italics.
					runs = AddText("");
				}
				if (element instanceof Italic) {
					SpannableString italic = new SpannableString(((Italic) element).text);
					// The span covers this run only, because it is set before the run is appended.
					italic.setSpan(new StyleSpan(Typeface.ITALIC), 0, italic.length(), 0);
					runs.append(italic);
				} else {
					runs.append(((InlineText) element).text);
				}
				continue;
			}
			// Any other kind of element ends the run, so the next Italic or InlineText starts a
			// new TextView.
			runs = null;

			if (element instanceof Paragraph) {
				AddText(((Paragraph) element).text);
			} else if (element instanceof StoryImage) {
				Integer image = ((StoryImage) element).GetImageReference();
				// No view is added when no drawable has that name.
				if (image != null) {
					AddImage(image);
				}
			} else if (element instanceof ShowStats) {
				// Only stats visible to the player are listed, one line each as "name: value", for
				// example "Life: 12".
				for (Stat stat : story.storyStats.stats) {
					if (stat.visibleToPlayer) {
						AddText(stat.name + ": " + stat.value);
					}
				}
			} else if (element instanceof ResetGame) {
				// The reset happens in element order, so any stat lines drawn earlier on this
				// screen keep the old values.
				InitializeStats(story.storyStats);
			} else if (element instanceof StartOver) {
				AddButton("Start over").setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Clearing the checkpoint makes a later death restart at the start event.
						checkpoint = null;
						Restart(story.startEvent);
					}
				});
			} else if (element instanceof GameOver) {
				ShowGameOver((GameOver) element);
			}
		}

		for (final StoryChoice choice : event.choices) {
			Button button = AddButton(choice.text);
			// A choice that can't be made still shows, but as a disabled button.
			button.setEnabled(choice.CanMakeChoice(story.storyStats));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MakeChoice(choice);
				}
			});
		}
	}

	/**
	 * A URL choice leaves the stats and the screen unchanged; the second URL is tried only when no
	 * activity can open the first.
	 */
	public void MakeChoice(StoryChoice choice) {
		if (choice.primaryUrl != null) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(choice.primaryUrl)));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(choice.secondUrl)));
			}
			return;
		}

		// FrameworkTest shows that this adds the choice's and the next event's modifiers and then
		// applies the next event's overrides.
		story.ApplyChoiceToStats(choice);
		for (String statName : story.storyStats.InCriticalState()) {
			if (IsDead(story.storyStats, statName)) {
				// The subclass's death hook runs before the death screen replaces the event, and
				// the first dead stat in the list decides the screen; the next event is never
				// shown.
				OnDeath(story.storyStats, statName);
				ShowDeath(statName);
				return;
			}
		}
		ShowEvent(choice.nextEvent);
	}

	public void ShowDeath(String statName) {
		layout.removeAllViews();
		AddText(GetDefaultDeathText(statName));
		AddImage(GetDeadImage());
		AddButton("Try again").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Restart sets up the stats again before showing the checkpoint or the start
				// event.
				Restart(checkpoint == null ? story.startEvent : checkpoint);
			}
		});
	}

	public void ShowGameOver(GameOver gameOver) {
		String text = gameOver.GetDeathText();
		// A null or empty death text falls back to the game's default text for the GameOver's
		// deathType.
		AddText(text == null || text.length() == 0 ? GetDefaultDeathText(gameOver.deathType) : text);
		AddImage(GetDeadImage());

		// The final score and the level sum what the four score getters cache, so they come last.
		Stats stats = story.storyStats;
		Score[] scores = { GetFirstScore(stats), GetSecondScore(stats), GetThirdScore(stats), GetFourthScore(stats) };
		for (Score score : scores) {
			if (score != null) {
				// Multiplier is written between the value and the total, so the line can read
				// "Coolness: 15 X 30 = 450" or "Deaths: 0 bonus! = 100".
				AddText(score.DisplayTitle + ": " + score.Value + " " + score.Multiplier + " = " + score.Total);
			}
		}
		AddText("Final score: " + GetFinalScore(stats));

		PlayerLevel level = GetLevelResults(stats);
		String[] levelScores = { level.Level1Score, level.Level2Score, level.Level3Score, level.Level4Score, level.Level5Score };
		String[] levelTitles = { level.Level1Title, level.Level2Title, level.Level3Title, level.Level4Title, level.Level5Title };
		for (int i = 0; i < levelScores.length; i++) {
			// LevelAchieved counts from 1, so a value of 2 marks the second row, for example "450+
			// Expensive, but worth every credit!  <- you".
			AddText(levelScores[i] + "  " + levelTitles[i] + (level.LevelAchieved == i + 1 ? "  <- you" : ""));
		}
	}

	/**
	 * The stats are set up first, so any stat lines on the event show fresh values.
	 */
	public void Restart(StoryEvent event) {
		InitializeStats(story.storyStats);
		ShowEvent(event);
	}

	/**
	 * A new interstitial is made on each call, and the listener shows it as soon as it has loaded.
	 */
	public void ShowInterstitial() {
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(ReturnInterstitialID());
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitial.show();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * The view is returned so that ShowEvent can append text runs to it.
	 */
	public TextView AddText(String text) {
		TextView view = new TextView(this);
		view.setText(text);
		layout.addView(view);
		return view;
	}

	public void AddImage(int drawableId) {
		ImageView view = new ImageView(this);
		view.setImageResource(drawableId);
		layout.addView(view);
	}

	/**
	 * The button is returned so that the caller can attach its click handler.
	 */
	public Button AddButton(String text) {
		Button button = new Button(this);
		button.setText(text);
		layout.addView(button);
		return button;
	}
}
