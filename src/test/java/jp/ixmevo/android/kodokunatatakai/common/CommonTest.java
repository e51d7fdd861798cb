/*
 * Robolectric tests of the static Common helpers. Config is static state filled by
 * Common.initSetting, so each test that reads Config or the score center calls initSetting first.
 * The Bead, Analytics and ScoreCenter stubs write their calls to the Android log, and the tests
 * read them back by tag through messages(). Stored files and preferences go to the Robolectric
 * application context.
 */
package jp.ixmevo.android.kodokunatatakai.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void initSettingScalesTheScreenAndPreparesStorageFontAndRanking() {
		Common.SetPreferByBoolean(context, "sound", false);
		// Config.ratioX and ratioY come out at 2.0, so 1600 by 960 is twice a base of 800 by 480,
		// the size passed in the second call below.
		Common.initSetting(context, 1600, 960);

		assertEquals(2.0f, Config.ratioX, 0f);
		assertEquals(2.0f, Config.ratioY, 0f);
		assertEquals(1600, Config.SCREEN_WIDTH);
		assertEquals(960, Config.SCREEN_HEIGHT);
		assertEquals(166, Config.ADV_NORMAL_HEIGHT);
		assertEquals(180, Config.ADV_ICON_HEIGHT);
		assertFalse(Config.isSoundEnable);
		// On the first init, a missing highScore.dat is created with five zero scores.
		assertArrayEquals(new int[5], (int[]) Common.getObjFromInternalFile(context, "highScore.dat"));
		assertNotNull(Config.fontRanking);
		assertNotNull(Config.scoreCenter);
		// In the ScoreCenter stub only hello() logs "hello", so this shows that initSetting called
		// it.
		assertTrue(ShadowLog.getLogsForTag("ScoreCenter").stream().anyMatch(l -> l.msg.equals("hello")));

		// 保存済みのハイスコアはそのまま、サウンドは未設定なら有効
		Common.writeFileToInternal(context, "highScore.dat", new int[] {9, 8, 7, 6, 5});
		Common.SetPreferByBoolean(context, "sound", true);
		Common.initSetting(context, 800, 480);
		assertTrue(Config.isSoundEnable);
		assertArrayEquals(new int[] {9, 8, 7, 6, 5}, (int[]) Common.getObjFromInternalFile(context, "highScore.dat"));
	}

	@Test
	public void isHighScoreInsertsInOrderOrLeavesTheArray() {
		int[] scores = {50, 40, 30, 20, 10};
		// 35 goes in at index 2 and the last entry, 10, drops off, so the array stays five long. 5
		// is below every entry, so the call returns false and the array stays as it was.
		assertTrue(Common.isHighScore(scores, 35));
		assertArrayEquals(new int[] {50, 40, 35, 30, 20}, scores);
		assertFalse(Common.isHighScore(scores, 5));
		assertArrayEquals(new int[] {50, 40, 35, 30, 20}, scores);

		assertTrue(Common.writeFileToInternal(context, "scores.dat", scores));
		assertArrayEquals(scores, (int[]) Common.getObjFromInternalFile(context, "scores.dat"));
		Common.deleteFileFromInternal(context, "scores.dat");
		// Reading a deleted file gives null rather than an exception.
		assertNull(Common.getObjFromInternalFile(context, "scores.dat"));
	}

	@Test
	public void postedScoresAreShownHighestFirst() {
		Common.initSetting(context, 800, 480);
		// Scores go to the in-memory ScoreCenter stub, and getScore shows the board as a Toast. In
		// that text "1. 300" comes before "2. 120", because the stub sorts highest first.
		Common.sendScore(120);
		Common.sendScore(300);
		Common.getScore();

		String board = ShadowToast.getTextOfLatestToast().toString();
		assertTrue(board, board.startsWith("jp.ixmevo.android.kodokunatatakai.highscore"));
		assertTrue(board, board.indexOf(". 300") < board.indexOf(". 120"));
	}

	@Test
	public void preferencesRoundTripWithTheirDefaults() {
		// The defaults differ by getter: an empty string, -1 for an int, false for a boolean, and
		// true for the sound-only boolean getter.
		assertEquals("", Common.GetPreferByString(context, "name"));
		assertEquals(-1, Common.GetPreferByInt(context, "level"));
		assertEquals(7, Common.GetPreferByInt(context, "level", 7));
		assertFalse(Common.GetPreferByBoolean(context, "flag"));
		assertTrue(Common.GetPreferByBooleanForSound(context, "sound"));

		Common.SetPreferByString(context, "name", "player");
		Common.SetPreferByInt(context, "level", 3);
		Common.SetPreferByBoolean(context, "flag", true);
		Common.SetPreferByBoolean(context, "sound", false);
		assertEquals("player", Common.GetPreferByString(context, "name"));
		assertEquals(3, Common.GetPreferByInt(context, "level"));
		// A stored value wins over the default passed in.
		assertEquals(3, Common.GetPreferByInt(context, "level", 7));
		assertTrue(Common.GetPreferByBoolean(context, "flag"));
		assertFalse(Common.GetPreferByBooleanForSound(context, "sound"));
	}

	@Test
	public void storeLinksOpenTheMarket() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Common.linkToReview(activity, "jp.ixmevo.android.kodokunatatakai");
		Intent review = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals("market://details?id=jp.ixmevo.android.kodokunatatakai", review.getDataString());

		Common.linkToMarket(activity, "ixmevo");
		assertEquals("market://search?q=ixmevo&c=apps", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void resultIntervalCountsAndResets() {
		Common.initSetting(context, 800, 480);
		Common.saveResultInterval();
		Common.saveResultInterval();
		// The counter goes up by one on each call, from 0 after initSetting, so two calls give 2.
		assertEquals(2, Common.getResultInterval());
		Common.resetResultInterval();
		assertEquals(0, Common.getResultInterval());
	}

	@Test
	public void adsAndAnalyticsGoThroughTheirSdks() {
		Common.initBead(context);
		Common.endBead();
		Common.trackView(context, "Top");
		Common.trackEvent(context, "button", "ranking");

		List<String> bead = messages("Bead");
		// These strings copy the log formats of the Bead and Tracker stubs, so a change to those
		// formats has to be made here too.
		assertTrue(bead.toString(), bead.contains("createOptionalInstance spot=YOUR_BEAD_SPOT_ID interval=" + Config.INTERVER_BEAD));
		assertTrue(bead.toString(), bead.contains("requestAd spot=YOUR_BEAD_SPOT_ID"));
		assertTrue(bead.toString(), bead.contains("endAd spot=YOUR_BEAD_SPOT_ID"));
		List<String> analytics = messages("GoogleAnalytics");
		assertTrue(analytics.toString(), analytics.contains("sendView tid=" + Config.TRACKER_ID + " screen=Top"));
		// The action is "click" whatever is passed, and value=null means trackEvent sends a null
		// Long.
		assertTrue(analytics.toString(), analytics.contains("sendEvent tid=" + Config.TRACKER_ID
				+ " category=button action=click label=ranking value=null"));
	}

	@Test
	public void scaleBitmapResizesOnlyWhenNeeded() {
		Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		Bitmap scaled = Common.ScaleBitmap(bitmap, 200, 100);
		assertEquals(200, scaled.getWidth());
		assertEquals(100, scaled.getHeight());
		// At the same size the same Bitmap instance comes back, with no copy made.
		assertSame(bitmap, Common.ScaleBitmap(bitmap, 100, 50));
		assertNull(Common.ScaleBitmap(null, 200, 100));
	}

	/**
	 * Keeps only the message text of the entries with this tag, in log order.
	 */
	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
