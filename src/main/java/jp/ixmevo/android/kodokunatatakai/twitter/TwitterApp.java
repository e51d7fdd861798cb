/*
 * Signs a user in to Twitter with OAuth through a WebView dialog, keeps the access token in
 * private SharedPreferences and posts statuses with it. authorize gets a request token on a worker
 * thread and shows the dialog on the main thread. The dialog catches the redirect to CALLBACK_URL,
 * and fetchAccessToken swaps the verifier for an access token on another worker. mRequestToken
 * links these steps, so authorize must run first. setListener must be called beforehand because
 * every outcome is posted to mListener on the main thread.
 */
package jp.ixmevo.android.kodokunatatakai.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter への投稿 (OAuth 認証とアクセストークンの保存)
 */
public class TwitterApp {

    // 認証後に WebView が送られるアプリのコールバック URL
    public static final String CALLBACK_URL = "kodokunatatakai://twitter_callback";

    private static final String PREF_NAME = "twitter_pref";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_TOKEN_SECRET = "access_token_secret";

    private final Activity mActivity;
    private final Twitter mTwitter;
    private final SharedPreferences mPref;
    /**
     * Main-looper handler that moves dialog creation and listener callbacks from the worker
     * threads onto the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TwDialogListener mListener;
    private RequestToken mRequestToken;

    public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
        mActivity = activity;
        mPref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mTwitter = new TwitterFactory().getInstance();
        mTwitter.setOAuthConsumer(consumerKey, consumerSecret);
    }

    public void setListener(TwDialogListener listener) {
        mListener = listener;
    }

    public boolean hasAccessToken() {
        // Only the token key is checked; resetAccessToken removes both keys together.
        return mPref.getString(KEY_TOKEN, null) != null;
    }

    public void resetAccessToken() {
        // commit writes synchronously, so hasAccessToken returns false right after this call.
        mPref.edit().remove(KEY_TOKEN).remove(KEY_TOKEN_SECRET).commit();
    }

    /**
     * リクエストトークンを取得し、認証ページを WebView のダイアログで開く
     */
    public void authorize() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // This network call is why the work runs on a worker thread; the callback URL
                    // sent here is where the sign-in page redirects.
                    mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
                    final String url = mRequestToken.getAuthorizationURL();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLoginDialog(url);
                        }
                    });
                } catch (Exception e) {
                    notifyError(e.toString());
                }
            }
        }.start();
    }

    private void showLoginDialog(String url) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(mActivity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For ordinary sign-in pages this returns false, so the WebView keeps loading them
                // itself.
                if (!url.startsWith(CALLBACK_URL)) {
                    return false;
                }
                dialog.dismiss();
                String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                if (verifier == null) {
                    notifyError("Twitter authorization denied");
                } else {
                    fetchAccessToken(verifier);
                }
                return true;
            }
        });
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.show();
    }

    private void fetchAccessToken(final String verifier) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses the request token kept from authorize. The token and secret are saved
                    // before onComplete is posted, so the listener can post a status at once.
                    AccessToken token = mTwitter.getOAuthAccessToken(mRequestToken, verifier);
                    mPref.edit().putString(KEY_TOKEN, token.getToken())
                            .putString(KEY_TOKEN_SECRET, token.getTokenSecret()).commit();
                    final String screenName = token.getScreenName();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onComplete(screenName);
                        }
                    });
                } catch (Exception e) {
                    notifyError(e.toString());
                }
            }
        }.start();
    }

    private void notifyError(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(message);
            }
        });
    }

    /**
     * 保存されたアクセストークンで投稿する (UI スレッド以外から呼ぶ)
     */
    public void updateStatus(String status) throws Exception {
        // Sets the saved token and secret before each post, so a sign-in stored earlier still
        // works. This blocks on the network.
        mTwitter.setOAuthAccessToken(new AccessToken(mPref.getString(KEY_TOKEN, null),
                mPref.getString(KEY_TOKEN_SECRET, null)));
        mTwitter.updateStatus(status);
    }

    public interface TwDialogListener {
        public void onComplete(String value);

        public void onError(String value);
    }
}
