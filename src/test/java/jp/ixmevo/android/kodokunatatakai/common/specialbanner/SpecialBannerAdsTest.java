/*
 * Tests SpecialBannerAds against the newgames feed served by the stub server. feed() rewrites the
 * served copy for one test and restoreFeed writes the saved text back after each test, so the
 * edits don't reach later tests. The listener records each callback as a string in calls, and the
 * tests compare that list's toString.
 */
package jp.ixmevo.android.kodokunatatakai.common.specialbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.ixmevo.android.kodokunatatakai.StubServerListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialBannerAdsTest {

	/**
	 * This file is in the copied folder under target, so editing it leaves stubs/server/www
	 * untouched.
	 */
	static final Path FEED = StubServerListener.WWW.resolve("newgames/newgames.xml");

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<String>();
	private final SpecialBannerAds.OnBannerDismissListener listener = new SpecialBannerAds.OnBannerDismissListener() {
		public void onSuccess() {
			calls.add("success");
		}

		public void onDismiss() {
			calls.add("dismiss");
		}

		public void onError(int code) {
			calls.add("error " + code);
		}
	};
	private String feed;

	/** Changes the served feed for this test. */
	private void feed(String from, String to) throws Exception {
		// The original is saved before the change. That lets restoreFeed rewrite the file even
		// after a test has deleted it.
		feed = Files.readString(FEED);
		Files.writeString(FEED, feed.replace(from, to));
	}

	@After
	public void restoreFeed() throws Exception {
		if (feed != null) {
			Files.writeString(FEED, feed);
		}
	}

	@Test
	public void gifBannerOpensTheStoreAndCloses() {
		SpecialBannerAds ads = new SpecialBannerAds(activity, listener);
		// onSuccess has already arrived by the time the constructor returns.
		assertEquals("[success]", calls.toString());
		GifDecoderView banner = (GifDecoderView) ads.getChildAt(0);
		assertTrue(banner.isGifImage());
		assertEquals(2, banner.returnflameCount());
		assertEquals(16, ads.getWidthOfBanner());

		banner.performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.c", store.getDataString());
		// Child 1 is the second view; clicking it calls onDismiss.
		ads.getChildAt(1).performClick();
		assertEquals("[success, dismiss]", calls.toString());

		Object first = banner.getDrawable();
		ads.stopLoading();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After stopLoading, a second of main-looper time leaves the GIF on the same frame, and
		// all children are removed.
		assertEquals(first, banner.getDrawable());
		assertEquals(0, ads.getChildCount());
	}

	@Test
	public void stillBannerIsAnImageView() throws Exception {
		// With gif set to 0 and a PNG URL, the constructor builds a plain ImageView in place of a
		// GifDecoderView.
		feed("gif=\"1\">http://games.example/banner/banner.gif", "gif=\"0\">http://games.example/banner/banner.png");
		SpecialBannerAds ads = new SpecialBannerAds(activity, listener);
		assertEquals("[success]", calls.toString());
		ImageView banner = (ImageView) ads.getChildAt(0);
		assertFalse(banner instanceof GifDecoderView);
		assertEquals(12, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aMissingFeedOrANonImageBannerIsAnError() throws Exception {
		// Pointing the banner at the XML feed gives a non-image banner. In both error cases one
		// child remains and onError gets code 1.
		feed("http://games.example/banner/banner.gif", "http://games.example/newgames/newgames.xml");
		assertEquals(1, new SpecialBannerAds(activity, listener).getChildCount());
		Files.delete(FEED);
		assertEquals(1, new SpecialBannerAds(activity, listener).getChildCount());
		assertEquals("[error 1, error 1]", calls.toString());
	}
}
