/*
 * Robolectric tests of TopActivity. Every test first calls launch, which fills the shared fields
 * controller, top and log. The tests then check private SoundManager players through reflection,
 * the views the activity built, the activities it started, and the stub server requests it made
 * while starting.
 */
package jp.ixmevo.android.kodokunatatakai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

import jp.co.obmelin.game.selection.activity.GameSelectionWebViewActivity;
import jp.co.obmelin.game.selection.view.GifDecoderView;
import jp.ixmevo.android.kodokunatatakai.common.Common;
import jp.ixmevo.android.kodokunatatakai.common.SoundManager;
import jp.ixmevo.android.kodokunatatakai.common.specialbanner.SpecialBannerAds;
import jp.tjkapp.adfurikunsdk.AdfurikunAdMobLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

	private ActivityController<TopActivity> controller;
	private TopActivity top;
	private String log;

	/**
	 * The mark is taken before StartApp.launch, so log holds only the requests made during launch,
	 * such as the three /api paths checked below.
	 */
	private void launch() throws Exception {
		long mark = Stub.mark();
		controller = StartApp.launch();
		top = controller.get();
		log = Stub.logSince(mark);
	}

	private SoundManager sound() {
		// Fields are read by name through reflection. Renaming mSoundManager, mpBackground or
		// mpEffect breaks these tests at run time, not at compile time.
		return ReflectionHelpers.getField(top, "mSoundManager");
	}

	private MediaPlayer player(String name) {
		return ReflectionHelpers.getField(sound(), name);
	}

	/** Taps a button; the effect player it made (prepared by MediaPlayer.create) starts at once. */
	private void tapWithEffect(int id) {
		top.findViewById(id).performClick();
		// The main looper is not idled first, so the effect has to start inside the click handler
		// itself.
		assertTrue(player("mpEffect").isPlaying());
	}

	@Test
	public void launchSetsEveryPartGoing() throws Exception {
		launch();
		LinearLayout topLayout = top.findViewById(R.id.top_layout);
		assertEquals(2, ((GifDecoderView) topLayout.getChildAt(0)).returnflameCount());

		RelativeLayout parent = top.findViewById(R.id.parent);
		// The special banner is found as the parent's last child, so it has to be added after
		// every other child of parent.
		SpecialBannerAds special = (SpecialBannerAds) parent.getChildAt(parent.getChildCount() - 1);
		assertEquals(2, special.getChildCount());

		AdfurikunAdMobLayout ads = top.findViewById(R.id.ads);
		assertEquals(2, ads.getChildCount());
		// The empty anonymous class works because the stub interface declares no methods. The
		// check is that the same instance reaches both child web views.
		CustomEventBannerListener listener = new CustomEventBannerListener() {
		};
		ads.setCustomEventBannerListener(listener);
		for (int i = 0; i < 2; i++) {
			// In the AdfurikunWebView stub this field starts true, so false here shows that launch
			// turned one-shot mode off on both views.
			assertFalse(ReflectionHelpers.<Boolean>getField(ads.getChildAt(i), "mOnShotMode"));
			assertSame(listener, ReflectionHelpers.getField(ads.getChildAt(i), "mBannerListener"));
		}

		assertTrue(log, log.contains("/api/getApplicationList") && log.contains("/api/bootNotify") && log.contains("/api/conversion"));
		assertTrue(player("mpBackground").isPlaying());
		assertTrue(player("mpBackground").isLooping());

		topLayout.performClick();
		assertEquals(GameSelectionWebViewActivity.class.getName(),
				shadowOf(top).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buttonsShowTheRankingShareAndMoreGamesWithAnEffect() throws Exception {
		launch();
		tapWithEffect(R.id.btnRanking);
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("jp.ixmevo.android.kodokunatatakai.highscore"));

		tapWithEffect(R.id.btnTwitter);
		String share = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info)).getText().toString();
		assertTrue(share, share.startsWith(top.getString(R.string.app_name)) && share.contains(top.getPackageName()));

		tapWithEffect(R.id.btnVfaGame);
		Intent market = shadowOf(top).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=ixmevo&c=apps", market.getDataString());
	}

	@Test
	public void soundOffPlaysNothing() throws Exception {
		// This is written before launch, so TopActivity reads sound as off from its first start.
		Common.SetPreferByBoolean(RuntimeEnvironment.getApplication(), "sound", false);
		launch();
		assertFalse(player("mpBackground").isPlaying());
		top.findViewById(R.id.btnVfaGame).performClick();
		// With sound off, a tap does not even create an effect player, so the field stays null.
		assertNull(player("mpEffect"));
	}

	@Test
	public void musicFollowsPauseAndResumeAndEndsWithTheActivity() throws Exception {
		launch();
		MediaPlayer first = player("mpBackground");
		controller.pause();
		assertNull(player("mpBackground"));
		// Pausing releases the player and clears the field, and resume builds a new one. That is
		// why the old instance is kept in first to check its state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		controller.resume();
		MediaPlayer second = player("mpBackground");
		assertTrue(second.isPlaying());
		tapWithEffect(R.id.btnRanking);
		MediaPlayer paused = player("mpEffect");
		paused.pause();
		tapWithEffect(R.id.btnRanking);
		// A second tap does not reuse a paused effect player: it releases it and puts a new one in
		// mpEffect.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
		MediaPlayer effect = player("mpEffect");

		// A full teardown has to release both players and leave both fields null.
		controller.pause().stop().destroy();
		assertNull(player("mpBackground"));
		assertNull(player("mpEffect"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(effect).getState());
	}
}
