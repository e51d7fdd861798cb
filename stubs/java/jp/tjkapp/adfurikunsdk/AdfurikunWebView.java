// Stand-in for the Adfurikun ad SDK's ad WebView (ad service): keeps the values it is given, loads no ad.
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.webkit.WebView;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AdfurikunWebView extends WebView {

	private CustomEventBannerListener mBannerListener;
	private boolean mOnShotMode = true;

	public AdfurikunWebView(Context context) {
		super(context);
	}

	public void setCustomEventBannerListener(CustomEventBannerListener bannerListener) {
		mBannerListener = bannerListener;
	}

	public void setOnShotMode(boolean onShotMode) {
		mOnShotMode = onShotMode;
	}
}
