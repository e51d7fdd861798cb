/*
 * A WebView that loads the given path as a URL during construction.
 */
package jp.co.obmelin.game.selection.view;

import android.content.Context;
import android.webkit.WebView;

public class GifWebView extends WebView{

	public GifWebView(Context context, String path) {
		super(context);
		loadUrl(path);
	}
}
