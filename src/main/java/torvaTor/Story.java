/*
 * Configures one game on top of TouchBase: where its story XML and images come from, which stats
 * it starts with, when the player dies, and how the end score and level are worked out. The score
 * methods store their totals in fields, so GetFinalScore and GetLevelResults read whatever earlier
 * score calls left, and 0 for any not yet called.
 */
package torvaTor;

import torvaTor.toucher.R;

import java.io.InputStream;

import lanroVia.Framework.PlayerLevel;
import lanroVia.Framework.Score;
import lanroVia.Framework.Stats;
import lanroVia.Framework.TouchBase;

public class Story extends TouchBase
{
	/**
	 * Totals saved by the score methods for later summing; they start at 0.
	 */
	int firstScore = 0;
	int secondScore = 0;
	int thirdScore = 0;
	int fourthScore = 0;
	int finalScore = 0;
	
	@Override
	public boolean ShouldDisplayAds() {
		return false;
	}
	
	@Override
	public boolean ShouldDisplayAdMobAds() {
		return true;
	}
	
	@Override
	public String ReturnFlurryID()
	{
		return "YOUR_FLURRY_API_KEY";
	}
	
	@Override
	public String ReturnInterstitialID() {
		return "YOUR_ADMOB_INTERSTITIAL_ID";
	}
	
	@Override
	public boolean ShowGalleryButton()
	{
		return false;
	}
	
	@Override
	public int GetDeadImage() {
		return R.drawable.skulls_and_smoke;
	}
	
	@Override
	public InputStream GetStoryXml()
	{
		return getResources().openRawResource(R.raw.story);
	}
	
	@Override
	public Score GetFirstScore(Stats stats)
	{
		// E.g. Cool 10 gives 300.
		this.firstScore = stats.GetStat("Cool").value * 30;
		return new Score("" + stats.GetStat("Cool").value, "X 30", "" + stats.GetStat("Cool").value * 30, "Coolness");
	}

	@Override
	public Score GetSecondScore(Stats stats)
	{
		this.secondScore = stats.GetStat("Power").value * 5;
		return new Score("" + stats.GetStat("Power").value, "X 5", "" + stats.GetStat("Power").value * 5, "Power");
	}

	@Override
	public Score GetThirdScore(Stats stats)
	{
		return null;
	}

	@Override
	public Score GetFourthScore(Stats stats)
	{
		String mult = "no bonus";
		int score = 0;
		
		// A run with no deaths earns a flat 100; any death earns 0.
		if(stats.GetStat("Deaths").value == 0) {
			mult = "bonus!";
			score = 100;
		}
		
		this.fourthScore = score;
		
		return new Score("" + stats.GetStat("Deaths").value, mult, "" + score, "Deaths");
	}

	@Override
	public String GetFinalScore(Stats stats)
	{
		// E.g. Cool 10, Power 20 and no deaths give 300 + 100 + 100 = 500.
		return "" + (this.firstScore + this.secondScore + this.fourthScore);
	}
	
	@Override
	public PlayerLevel GetLevelResults(Stats stats)
	{
		PlayerLevel l = new PlayerLevel();
	
		l.Level1Score = "700+";
		l.Level1Title = "Smokin' mind, smokin' bod!";
		
		l.Level2Score = "450+";
		l.Level2Title = "Expensive, but worth every credit!";
		
		l.Level3Score = "250+";
		l.Level3Title = "Old fashioned, but capable";
		
		l.Level4Score = "150+";
		l.Level4Title = "Electra could do better";
		
		l.Level5Score = "< 150";
		l.Level5Title = "HARV's dumb sidekick";
		
		// Only the first and fourth totals count here; Cool 10 with no deaths gives 400, which
		// lands in tier 3.
		this.finalScore = firstScore + fourthScore;
		
		if (finalScore >= 700) { 
			l.LevelAchieved = 1; 
		} else if (finalScore >= 450) {
			l.LevelAchieved = 2;
		} else if (finalScore >= 250) {
			l.LevelAchieved = 3;
		} else if (finalScore >= 150) {
			l.LevelAchieved = 4;
		} else {
			l.LevelAchieved = 5;
		}
		
		return l;
	}
	
	@Override
	public void InitializeStats(Stats stats) {
		// Clear drops every stat except Deaths, the one marked persist, so the AddStat for Deaths
		// below is ignored and the death count carries over.
		stats.Clear();
		// Life is the only critical stat: with range -9999 to 0, it is critical once it falls to 0
		// or below, down to -9999.
		stats.AddStat("Life", 12, true, true, true, false, -9999, 0);
		stats.AddStat("Power", 25, true, false, true, false, 0, 0);
		stats.AddStat("Cool", 0, true, false, true, false, 0, 0);
		stats.AddStat("Deaths", 0, true, false, false, true, 0, 0);
	}
	
	@Override
	public String GetDefaultDeathText(String deathType) {
		return (deathType.equals("Life") ? "Alas, you finally succumb to your wounds and collapse."
				: "You finally succumb to your wounds and collapse.");
	}

	/**
	 * Adds one to Deaths whatever stat caused the death; that count decides the fourth score's
	 * bonus.
	 */
	@Override
	public void OnDeath(Stats storyStats, String statName)
	{
		//counts the death
		storyStats.GetStat("Deaths").value++;
	}
	
	@Override
	public Boolean IsDead(Stats stats, String deadStatName) {
		// Ignores deadStatName and reports death only from Life's critical range.
		return stats.InCriticalState("Life");
	}
	
	@Override
	public Class GetDrawableResourceClass()
	{
		return R.drawable.class;
	}
	
	@Override
	public String GoDirectlyToEvent()
	{
		return null;
	}
}
