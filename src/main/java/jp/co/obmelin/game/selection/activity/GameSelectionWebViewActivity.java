/*
 * Shows a wall page in a WebView. The page content is loading or error HTML read from a content
 * provider, and the page can call back into the app through a JavaScript bridge named
 * GameSelection. onCreate builds the WebView and registers GameSelectionScheme, whose constructor
 * stores the context in mContext. It sends mail, social and off-domain links to outside apps and
 * shows the provider's error page on load errors. It then shows the loading HTML if a uiid or
 * application id is found, or else polls the provider for error HTML in the background. Page
 * scripts call the bridge to get ids, open links or the market, reload, show the error page or
 * close the activity.
 */
package jp.co.obmelin.game.selection.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.obmelin.game.selection.api.ConnectConstants;
import jp.co.obmelin.game.selection.conserved.provider.ContentProviderWrapper;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;

public class GameSelectionWebViewActivity extends GameSelectionBaseActivity{

	private WebView webView;
	/**
	 * Written by the background poll and read inside the UI-thread Runnable that the poll posts.
	 */
	private String mErrorHtml;
	/**
	 * Only the GameSelectionScheme constructor assigns this, so it stays null until the bridge
	 * object is built in onCreate.
	 */
	private Context mContext;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public  void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		// Must run before the id lookups below, because this constructor is what fills mContext
		// for them.
		GameSelectionScheme scheme = new GameSelectionScheme(this);
		// Page scripts reach the bridge methods below as GameSelection.methodName().
		webView.addJavascriptInterface(scheme, "GameSelection");
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true); // おまじない1・JavaScriptを有効にする
		webView.getSettings().setDomStorageEnabled(true); // おまじない2・DOM Storageを有効に
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		// 垂直スクローバーを表示(しない場合はfalse)
		webView.setVerticalScrollbarOverlay(true);

		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Intent intent = null;

				// Each branch that sets an intent hands the URL to another app. A URL that matches
				// no branch stays inside this WebView.
				if(url.substring(0, 7).equals("mailto:")) {

					intent = new Intent(Intent.ACTION_SENDTO , Uri.parse(url));

				}else if (url.contains("twitter") || url.contains("facebook") ) {
					intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
				}else if (!ConnectConstants.DOMAIN.equals(Uri.parse(url).getHost())) {
					// ウォール以外のページはWebView(JavaScriptブリッジ付き)で開かない
					intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
				}

				// Returning true stops the WebView from loading the URL itself, and the reload
				// re-renders the page already shown.
				if(intent !=null) {
					startActivity(intent);
					webView.reload();
					return true;
				}

				// Only URLs whose host is ConnectConstants.DOMAIN reach here, and only if they are
				// not mailto and contain neither twitter nor facebook.
				return false;
			};

			//エラーページを表示
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,String failingUrl){

				// If the provider read fails, errorHtml is null and is passed to the WebView as
				// is.
				String errorHtml = getErrorHtmlfromContentProvider();
				webView.loadDataWithBaseURL("https://api-host.example/html/error/wall_error01_and.html", errorHtml, null, "utf-8", null);
			};
		});

		String uiid = getUIID(mContext);
		String applicationId = getApplicaitonId(mContext);
		
		// Either id being present is enough to show the loading page. The background poll starts
		// only when both lookups return null.
		if(uiid != null || applicationId != null){
			String loadingHtml = getLoadingHtmlFromContentProvider();
			webView.loadDataWithBaseURL("http://api-host.example/html/wall/loading_and.html", loadingHtml, null, "utf-8", null);
		}else{
			NotIdInformationAsync non = new NotIdInformationAsync();
			non.execute();
		}

		this.setContentView(webView);
	}

	private String getApplicaitonId(Context context) {
		GameSelectionUtility gameSelectionUtility = new GameSelectionUtility(context);
		String applicationId = gameSelectionUtility.getApplicationIdForPreference();
		return applicationId;
	}

	/**
	 * Any exception from the provider is printed and becomes a null result, so callers get null
	 * both for an absent uiid and for a failed read.
	 */
	private String getUIID(Context context) {
		ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
		String uiid = null;
		try {
			uiid = contentProviderWrapper.loadUiid(context);
		} catch (Exception e) {e.printStackTrace();}
		
		return uiid;
	}


	/**
	 * Failures here are dropped without logging; a null result means the HTML could not be read.
	 */
	private String getErrorHtmlfromContentProvider(){
		ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
		String errorHtml = null;
		try {
			errorHtml = contentProviderWrapper.loadErrorHTML(GameSelectionWebViewActivity.this);
		} catch (Exception e) {
		}
		return errorHtml;
	}

	private String getLoadingHtmlFromContentProvider(){
		ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
		String loadingHtml = null;
		try {
			loadingHtml = contentProviderWrapper.loadLoadingHTML(GameSelectionWebViewActivity.this);
		} catch (Exception e) {
		}
		return loadingHtml;
	}

	/**
	 * HTML側のJavaScriptから"GameSelection"として呼ばれるインターフェース
	 */

	public class GameSelectionScheme{

		public GameSelectionScheme(Context mContext){
			GameSelectionWebViewActivity.this.mContext = mContext;
		}
		
		/**
		 * JavascriptInterface methods are called off the UI thread, which is why the methods below
		 * that touch webView post a Runnable. This one only starts a VIEW activity for the URL
		 * string the page passes.
		 */
		@JavascriptInterface
		public void redirectCallFromJS(String message){
			
			Uri uri = Uri.parse(message);		
			Intent i = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(i);
		}
		
		@JavascriptInterface
		public void installCallFromJS(String message){

			// The page passes a market-style URL, and only its id parameter is used to build the
			// store link.
			String pkg = getPkg(message);			
			goToMarket(mContext,pkg);
		}

		@JavascriptInterface
		public void getApplicaitonIdCallFromJS(){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					String applicaitonId = getApplicaitonId(mContext);
					// String concatenation turns a null id into the text null, so the page
					// receives "null" rather than an empty value.
					String url = "javascript:setApplicationIdFromAndroidSdk(\"" + applicaitonId  + "\");";
					webView.loadUrl(url);
				}
			});
		}
		
		@JavascriptInterface
		public void getUIIDCallFromJS(){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					String uiid = getUIID(mContext);
					String url = "javascript:setUiidFromAndroidSdk(\"" + uiid  + "\");";
					webView.loadUrl(url);
				}
			});
		}
		
		@JavascriptInterface
		public void updateCallFromJS(){
			//ここでエラーからローディング画面への戻し
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					String loadingHtml = getLoadingHtmlFromContentProvider();
					webView.loadDataWithBaseURL("http://api-host.example/html/wall/loading_and.html", loadingHtml, null, "utf-8", null);
				}
			});

		}

		@JavascriptInterface
		public void closeCallFromJS(){
			finish();
		}

		@JavascriptInterface
		public void errorViewCallFromJS(){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					String errorHtml = getErrorHtmlfromContentProvider();
					webView.loadDataWithBaseURL("https://api-host.example/html/error/wall_error01_and.html", errorHtml, null, "utf-8", null);
				}
			});
		}
	}

	//=================================
	//マーケットへのリダイレクト部分
	//=================================

	public void goToMarket(Context context ,String packageName){
		// A failure to start the store activity, such as no app handling market: links, is caught
		// and printed.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getPkg(String uri){

		final String idStr = "id=";

		int indexInt = uri.indexOf(idStr);
		int lengInt = uri.length();

		String subString = uri.substring( indexInt,lengInt);
		String pkgStr = subString.replaceAll(idStr, "");

		indexInt = pkgStr.indexOf("&");

		if(indexInt != -1)
		{
			String subStringPkg = pkgStr.substring(indexInt);
			pkgStr = pkgStr.replace(subStringPkg, "");
		}
		return pkgStr;
	}

	/**
	 * Sends the same callback as getUIIDCallFromJS, but the provider read runs on the AsyncTask
	 * worker thread. Only loadUrl is posted to the UI thread, and the task result is always null.
	 */
	public class uiidAsyncTask extends AsyncTask<Uri, Void, String>{

		@Override
		protected String doInBackground(Uri... params) {
			String uiid = getUIID(mContext);
			final String url = "javascript:setUiidFromAndroidSdk(\"" + uiid  + "\");";
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(url);
				}
			});
			return null;
		}

	}

	public class NotIdInformationAsync extends AsyncTask<Uri, Void, String>{

		@Override
		protected String doInBackground(Uri... arg0) {
			// i runs from 0 to 10 inclusive. That is up to 11 reads with a one-second sleep after
			// each miss, or about 11 seconds before giving up.
			for (int i = 0; i <= 10; i++) {
				mErrorHtml = getErrorHtmlfromContentProvider();
				if (mErrorHtml != null) {
					// WebViewはUIスレッドから操作する
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							webView.loadDataWithBaseURL("http://api-host.example/html/wall/loading_and.html", mErrorHtml, null, "utf-8", null);
						}
					});
					break;
				}else{
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
					}
				}
			}
			
			// Returns the HTML that was found, or null if every attempt missed.
			return mErrorHtml;
		}

	}
}
