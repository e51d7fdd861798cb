/*
 * Banner button and wall screen under Robolectric. button() asks the controller for a banner, with
 * one URL or with two for the new-badge form, and waits until the layout holds exactly one view.
 * The banner tests check GIF decoding frame by frame, storage in Image.db and reuse without a new
 * download, still images, the download schedule driven by saved times, and dropped partial
 * downloads. The wall tests open GameSelectionWebViewActivity after sync() and drive its
 * JavaScript bridge and link handling. GIF animation only advances when the tests step the main
 * looper themselves.
 */
package jp.co.obmelin.game.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HexFormat;

import jp.co.obmelin.game.selection.activity.GameSelectionWebViewActivity;
import jp.co.obmelin.game.selection.async.GetImageAsyncTask;
import jp.co.obmelin.game.selection.conserved.database.ImageButtonDao;
import jp.co.obmelin.game.selection.conserved.provider.ContentProviderWrapper;
import jp.co.obmelin.game.selection.controller.GameSelectionSDKController;
import jp.co.obmelin.game.selection.util.GameSelectionTimeManagerUtitlity;
import jp.co.obmelin.game.selection.view.GifDecoderView;
import jp.ixmevo.android.kodokunatatakai.Stub;
import jp.ixmevo.android.kodokunatatakai.StubServerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameSelectionWallTest {

	/**
	 * GIF is the same URL TopActivity uses for its banner.
	 */
	static final String GIF = "https://sdk-content.example/banner/banner.gif";
	static final String PNG = "https://sdk-content.example/banner/banner.png";

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final GameSelectionSDKController controller = new GameSelectionSDKController(activity);
	private final ContentProviderWrapper provider = new ContentProviderWrapper();

	private LinearLayout button(String... urls) throws InterruptedException {
		final LinearLayout layout = new LinearLayout(activity);
		if (urls.length == 1) {
			controller.setGameSelectionButton(layout, urls[0]);
		} else {
			controller.setGameSelectionButton(layout, urls[0], urls[1]);
		}
		// Whichever way the image arrives, the wait ends once the controller has added its single
		// view.
		Stub.await("the banner", () -> layout.getChildCount() == 1);
		return layout;
	}

	/**
	 * The view must hold a BitmapDrawable, which the GIF view also uses for its current frame.
	 */
	static int pixel(ImageView view, int x, int y) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
	}

	@Test
	public void gifBannerAnimatesIsKeptInImageDbAndOpensTheWall() throws Exception {
		LinearLayout layout = button(GIF);
		GifDecoderView view = (GifDecoderView) layout.getChildAt(0);
		// The served GIF yields two frames, and the first one is on screen at first.
		assertEquals(2, view.returnflameCount());
		assertEquals(Color.RED, pixel(view, 0, 1));
		// Stepping the main looper 100 ms is enough to show the second frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// 2枚目はインターレース: 偶数行が緑、奇数行が青
		assertEquals(Color.GREEN, pixel(view, 0, 0));
		assertEquals(Color.BLUE, pixel(view, 0, 1));
		assertEquals(Color.BLUE, pixel(view, 15, 7));

		final byte[] gif = Files.readAllBytes(StubServerListener.WWW.resolve("banner/banner.gif"));
		// The downloaded bytes are stored unchanged in Image.db under key "1".
		Stub.await("Image.db", () -> Arrays.equals(gif, ImageButtonDao.getBlob(activity, "1")));
		// Tapping the banner's layout starts the wall activity.
		layout.performClick();
		assertEquals(GameSelectionWebViewActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		long mark = Stub.mark();
		// The second button is built from Image.db, so no request for banner.gif may appear.
		GifDecoderView again = (GifDecoderView) button(GIF).getChildAt(0);
		assertEquals(2, again.returnflameCount());
		assertEquals(Color.RED, pixel(again, 0, 1));
		assertFalse(Stub.logSince(mark).contains("banner.gif"));
	}

	@Test
	public void gifFramesKeepTransparentPixelsAndDisposeToTheBackground() {
		// 4x2: a red frame; at (1,0) a transparent and a green pixel, disposal 2; at (3,1) a blue pixel
		GifDecoderView view = new GifDecoderView(activity, new ByteArrayInputStream(HexFormat.of().parseHex(
				"47494638396104000200810000ff000000ff000000ffffffff21f90400010000002c0000000004000200000203846f0500"
				+ "21f90409010003002c01000000020001000002025c0a0021f90400010000002c03000100010001000002025401003b")));
		// Each 10 ms step of the main looper is expected to show the next frame.
		assertEquals(3, view.returnflameCount());
		// The second frame is drawn over the first: its transparent pixel leaves the red showing
		// and its opaque pixel replaces it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(Color.RED, pixel(view, 1, 0));
		assertEquals(Color.GREEN, pixel(view, 2, 0));
		// The next step clears the second frame's area to transparent, as its disposal asks,
		// before the third frame is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(Color.TRANSPARENT, pixel(view, 1, 0));
		assertEquals(Color.TRANSPARENT, pixel(view, 2, 0));
		assertEquals(Color.RED, pixel(view, 0, 0));
		assertEquals(Color.BLUE, pixel(view, 3, 1));
	}

	@Test
	public void stillBannerIsAnImageView() throws Exception {
		// A non-GIF image gives a plain ImageView holding the bitmap at its 12×6 pixel size.
		ImageView view = (ImageView) button(PNG).getChildAt(0);
		assertFalse(view instanceof GifDecoderView);
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(12, bitmap.getWidth());
		assertEquals(6, bitmap.getHeight());
	}

	@Test
	public void newBadgeBannerIsLoadedOnceTheBootTimeHasPassed() throws Exception {
		// With the boot time set ten seconds in the past, the two-URL button must fetch only the
		// second image and show it as a still view.
		new GameSelectionTimeManagerUtitlity(activity).setAppBootUnixTimeToPreference(System.currentTimeMillis() / 1000L - 10);
		long mark = Stub.mark();
		assertFalse(button(GIF, PNG).getChildAt(0) instanceof GifDecoderView);
		String log = Stub.logSince(mark);
		assertTrue(log, log.contains("/banner/banner.png") && !log.contains("/banner/banner.gif"));

		// the image is not due again, but the badge still is
		mark = Stub.mark();
		assertFalse(button(GIF, PNG).getChildAt(0) instanceof GifDecoderView);
		log = Stub.logSince(mark);
		assertTrue(log, log.contains("/banner/banner.png") && !log.contains("/banner/banner.gif"));
	}

	@Test
	public void aBannerMissingFromTheImageDbIsDownloadedOnce() throws Exception {
		// The next image download is scheduled 600 s ahead, yet a banner missing from Image.db is
		// still fetched; the sleep and idle give any second download time to appear before exactly
		// one is counted.
		new GameSelectionTimeManagerUtitlity(activity).setImageGetUnixTimeToPreference(System.currentTimeMillis() / 1000L + 600);
		long mark = Stub.mark();
		LinearLayout layout = button(PNG);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, layout.getChildCount());
		assertEquals(1, GameSelectionSyncTest.lines(Stub.logSince(mark), "/banner/banner.png").size());
	}

	@Test
	public void aBrokenDownloadIsNeitherKeptNorShown() throws Exception {
		// Port 0 lets the system pick a free port for the hand-written server.
		try (final ServerSocket server = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					socket.getInputStream().read(new byte[4096]);
					// The chunk header announces 0x3e8, or 1000, bytes, but only 20 follow before
					// the socket closes, so the body ends early.
					socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nTransfer-Encoding: chunked\r\n\r\n"
							+ "3e8\r\n").getBytes(StandardCharsets.US_ASCII));
					socket.getOutputStream().write(Arrays.copyOf(Files.readAllBytes(StubServerListener.WWW.resolve("banner/banner.png")), 20));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}).start();
			LinearLayout layout = new LinearLayout(activity);
			final GetImageAsyncTask task = new GetImageAsyncTask(activity, layout);
			task.execute("http://localhost:" + server.getLocalPort() + "/banner/banner.png");
			// A finished task with no view added and nothing under key "1" shows the partial image
			// was dropped.
			Stub.await("the download", () -> task.getStatus() == AsyncTask.Status.FINISHED);
			assertEquals(0, layout.getChildCount());
			assertNull(ImageButtonDao.getBlob(activity, "1"));
		}
	}

	@Test
	public void wallShowsTheCachedPagesAndAnswersItsBridge() throws Exception {
		// sync supplies the uiid, the application id and both cached pages the wall reads.
		GameSelectionSyncTest.sync(activity);
		String uiid = provider.loadUiid(activity);
		String loading = provider.loadLoadingHTML(activity);
		String error = provider.loadErrorHTML(activity);

		GameSelectionWebViewActivity wall = Robolectric.buildActivity(GameSelectionWebViewActivity.class).setup().get();
		WebView webView = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView web = shadowOf(webView);
		// The cached loading page is loaded as data, with the wall's page URL as its base.
		assertEquals("http://api-host.example/html/wall/loading_and.html", web.getLastLoadDataWithBaseURL().baseUrl);
		assertEquals(loading, web.getLastLoadDataWithBaseURL().data);

		GameSelectionWebViewActivity.GameSelectionScheme bridge =
				(GameSelectionWebViewActivity.GameSelectionScheme) web.getJavascriptInterface("GameSelection");
		// Each bridge query answers by loading a javascript: URL that passes the value to a page
		// function.
		bridge.getUIIDCallFromJS();
		assertEquals("javascript:setUiidFromAndroidSdk(\"" + uiid + "\");", web.getLastLoadedUrl());
		bridge.getApplicaitonIdCallFromJS();
		assertEquals("javascript:setApplicationIdFromAndroidSdk(\"101\");", web.getLastLoadedUrl());

		// The referrer parameter must be stripped from the store link before it is opened with
		// ACTION_VIEW.
		bridge.installCallFromJS("market://details?id=com.example.b&referrer=x");
		Intent market = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.b", market.getDataString());
		bridge.redirectCallFromJS("https://games.example/page");
		assertEquals("https://games.example/page", shadowOf(wall).getNextStartedActivity().getDataString());

		// errorView and a WebView load error both switch to the cached error page; update goes
		// back to the loading page.
		bridge.errorViewCallFromJS();
		assertEquals(error, web.getLastLoadDataWithBaseURL().data);
		bridge.updateCallFromJS();
		assertEquals(loading, web.getLastLoadDataWithBaseURL().data);
		web.getWebViewClient().onReceivedError(webView, -2, "host lookup", "http://api-host.example/");
		assertEquals(error, web.getLastLoadDataWithBaseURL().data);
		// only the wall's own pages open inside it; other links and mail go to their apps
		WebViewClient client = web.getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://api-host.example/html/wall/page2.html"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://games.example/page"));
		assertEquals("https://games.example/page", shadowOf(wall).getNextStartedActivity().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@games.example"));
		assertEquals(Intent.ACTION_SENDTO, shadowOf(wall).getNextStartedActivity().getAction());
		// The bridge's close call finishes the activity.
		bridge.closeCallFromJS();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void wallWithoutIdsShowsTheErrorPage() throws Exception {
		// Without a sync there are no ids, and no error page is cached when the wall starts.
		GameSelectionWebViewActivity wall = Robolectric.buildActivity(GameSelectionWebViewActivity.class).setup().get();
		final ShadowWebView web = shadowOf((WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0));
		provider.writeErrorHTML(activity, "<p>error</p>");
		// the task finds the page on its next look, a second on; it leaves the WebView to the main thread
		Thread.sleep(1500);
		assertNull(web.getLastLoadDataWithBaseURL());
		Stub.await("the error page", () -> web.getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>error</p>", web.getLastLoadDataWithBaseURL().data);
	}
}
