/*
 * A layout for AdMob custom-event banners that treats its first two children as AdfurikunWebView:
 * it forwards a banner listener to each and, after the base initialization, turns their on-shot
 * mode off.
 */
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.util.AttributeSet;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AdfurikunAdMobLayout extends AdfurikunBase implements Constants {

	public AdfurikunAdMobLayout(Context context) {
		super(context);
	}

	public AdfurikunAdMobLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * CustomEventBannerListener設定
	 */
	public void setCustomEventBannerListener(CustomEventBannerListener bannerlistener){
		// Only indexes 0 and 1 are handled; getChildAt returns null for a missing index, which the
		// check skips.
		AdfurikunWebView webView = (AdfurikunWebView) getChildAt(0);
		if(null != webView){
			webView.setCustomEventBannerListener(bannerlistener);
		}
		webView = (AdfurikunWebView) getChildAt(1);
		if(null != webView){
			webView.setCustomEventBannerListener(bannerlistener);
		}
	}

	/**
	 * 初期化
	 */
	@Override
	protected void initialize(Context context) {
		super.initialize(context);
		AdfurikunWebView webView = (AdfurikunWebView) getChildAt(0);
		if(null != webView){
			webView.setOnShotMode(false);
		}
		webView = (AdfurikunWebView) getChildAt(1);
		if(null != webView){
			webView.setOnShotMode(false);
		}
	}

}
