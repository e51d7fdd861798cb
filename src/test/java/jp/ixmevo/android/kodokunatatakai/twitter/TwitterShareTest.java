/*
 * Runs Common.SNSTwitter end to end against the stub server: the confirm dialog, the OAuth login
 * WebView, then the post. Network work happens on background threads, so the helpers poll through
 * Stub.await, which idles the main looper between checks. A test passes once its success or
 * failure Toast appears, and the stub log since a mark shows which requests were sent. A login
 * stores access_token in the twitter_pref preferences, which hasToken checks.
 */
package jp.ixmevo.android.kodokunatatakai.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import jp.ixmevo.android.kodokunatatakai.R;
import jp.ixmevo.android.kodokunatatakai.Stub;
import jp.ixmevo.android.kodokunatatakai.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwitterShareTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** SNSTwitter's dialog, OK pressed. */
	private void share(String text) {
		Common.SNSTwitter(activity, text);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
	}

	/** The login dialog's WebView, once the request token is there. */
	private WebView loginWebView() throws InterruptedException {
		// A one-element array, because the lambda can only capture effectively final locals.
		final WebView[] webView = new WebView[1];
		Stub.await("the login dialog", () -> {
			ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
			// The wait ends only once the dialog content is a single WebView, which the test
			// treats as the moment the request token has arrived.
			if (content.getChildCount() == 1 && content.getChildAt(0) instanceof WebView) {
				webView[0] = (WebView) content.getChildAt(0);
			}
			return webView[0] != null;
		});
		return webView[0];
	}

	private void awaitToast(final String text) throws InterruptedException {
		// The null check is needed because no Toast may have been shown yet.
		Stub.await(text, () -> ShadowToast.getTextOfLatestToast() != null && text.equals(ShadowToast.getTextOfLatestToast().toString()));
	}

	private boolean hasToken() {
		return activity.getSharedPreferences("twitter_pref", Context.MODE_PRIVATE).contains("access_token");
	}

	@Test
	public void cancelSendsNothing() throws Exception {
		long mark = Stub.mark();
		Common.SNSTwitter(activity, "hello");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("hello", ((TextView) dialog.findViewById(R.id.info)).getText().toString());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel sends no request at all, so the server log stays empty.
		assertEquals("", Stub.logSince(mark));
	}

	@Test
	public void firstShareSignsInThenPostsAndARepeatIsADuplicate() throws Exception {
		long mark = Stub.mark();
		share("孤独な戦い 120");
		WebView webView = loginWebView();
		String authorize = shadowOf(webView).getLastLoadedUrl();
		assertTrue(authorize, authorize.startsWith("https://api.twitter.com/oauth/authorize?oauth_token="));

		HttpURLConnection page = (HttpURLConnection) new URL(authorize).openConnection();
		// Redirects are not followed, so the stub's callback URL can be read from Location and
		// passed to the WebViewClient, as a browser would.
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");
		assertTrue(callback, callback.startsWith(TwitterApp.CALLBACK_URL));
		// true means the client handles the callback itself and does not load it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));
		awaitToast("Posted Successfully");
		assertTrue(hasToken());
		String log = Stub.logSince(mark);
		// The stub logs the posted status as text, including the Japanese characters.
		assertTrue(log, log.contains(" status=孤独な戦い 120"));

		share("孤独な戦い 120");
		// The same text posted a second time comes back as a duplicate failure.
		awaitToast("Posting Failed because of duplicate message...");
	}

	@Test
	public void withoutNetworkNothingIsPosted() throws Exception {
		// With no active network, the app reports a network error and sends no request.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		long mark = Stub.mark();
		share("offline");
		awaitToast("Network error");
		assertEquals("", Stub.logSince(mark));
	}

	@Test
	public void deniedAccessFailsTheLogin() throws Exception {
		share("denied");
		WebView webView = loginWebView();
		// Everything up to oauth_token= is stripped to get the token. The callback with denied=
		// then stands in for the user refusing access.
		String token = shadowOf(webView).getLastLoadedUrl().replaceAll(".*oauth_token=", "");
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, TwitterApp.CALLBACK_URL + "?denied=" + token);
		awaitToast("Login Failed");
		assertFalse(hasToken());
	}
}
