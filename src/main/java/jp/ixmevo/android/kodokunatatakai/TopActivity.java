/*
 * Start screen: onCreate sets up Common with the display size, starts background music, lets the
 * game-selection SDK put its banner button into top_layout, then builds the special banner and
 * keeps it only if it reported success while being constructed. The sound manager is shared by the
 * lifecycle methods and by all three button listeners, each of which plays an effect before its
 * action. The banner callbacks share mSpecialBannerLoaded and mSpecialBanner with onCreate, and
 * every removal path goes through removeSpecialBanner.
 */
package jp.ixmevo.android.kodokunatatakai;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.obmelin.game.selection.controller.GameSelectionSDKController;
import jp.ixmevo.android.kodokunatatakai.common.Common;
import jp.ixmevo.android.kodokunatatakai.common.Config;
import jp.ixmevo.android.kodokunatatakai.common.SoundManager;
import jp.ixmevo.android.kodokunatatakai.common.specialbanner.SpecialBannerAds;

/**
 * 起動画面: 共通設定、広告、サウンド、Game Selection SDK とスペシャルバナーを始める
 */
public class TopActivity extends Activity implements SpecialBannerAds.OnBannerDismissListener {

	// Game Selection のバナー画像 (SDK のコンテンツホスト)
	public static final String GAME_SELECTION_BANNER_URL = "https://sdk-content.example/banner/banner.gif";

	/**
	 * Handed to Common.linkToMarket when btnVfaGame is tapped.
	 */
	public static final String DEVELOPER_NAME = "ixmevo";

	private SoundManager mSoundManager;
	private RelativeLayout mParent;
	private SpecialBannerAds mSpecialBanner;
	/**
	 * Written only by the banner callbacks and false by default, so a banner that never calls
	 * onSuccess is removed in onCreate.
	 */
	private boolean mSpecialBannerLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Common receives the full display size in pixels, not the size of any layout.
		Common.initSetting(this, metrics.widthPixels, metrics.heightPixels);
		Common.initBead(this);
		Common.trackView(this, "Top");

		// Config.isSoundEnable is read once here; this one manager plays the music and every
		// button's effect, so it must exist before the listeners below can fire.
		mSoundManager = new SoundManager(this, Config.isSoundEnable);
		mSoundManager.playBackground(R.raw.background_music);

		GameSelectionSDKController controller = new GameSelectionSDKController(this);
		controller.gameSelectionInitialize();
		// The SDK is initialised before its banner button is placed into top_layout.
		controller.setGameSelectionButton((LinearLayout) findViewById(R.id.top_layout), GAME_SELECTION_BANNER_URL);

		// SpecialBannerAds はコンストラクタの中で onSuccess / onError を呼ぶ
		mParent = (RelativeLayout) findViewById(R.id.parent);
		mSpecialBanner = new SpecialBannerAds(this, this);
		// The flag is read as soon as the constructor returns, so only an onSuccess delivered
		// during construction puts the banner on screen.
		if (mSpecialBannerLoaded) {
			mParent.addView(mSpecialBanner);
		} else {
			// コンストラクタ内の onError では mSpecialBanner がまだ null なのでここで止める
			removeSpecialBanner();
		}

		findViewById(R.id.btnRanking).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSoundManager.playEffect(R.raw.effect_demo);
				Common.getScore();
			}
		});
		findViewById(R.id.btnTwitter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSoundManager.playEffect(R.raw.effect_demo);
				Common.SNSTwitter(TopActivity.this, getString(R.string.app_name)
						+ " https://play.google.com/store/apps/details?id=" + getPackageName());
			}
		});
		findViewById(R.id.btnVfaGame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSoundManager.playEffect(R.raw.effect_demo);
				Common.linkToMarket(TopActivity.this, DEVELOPER_NAME);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSoundManager.onResume();
	}

	@Override
	protected void onPause() {
		mSoundManager.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Common.endBead pairs with the Common.initBead call in onCreate.
		mSoundManager.cleanup();
		Common.endBead();
		super.onDestroy();
	}

	@Override
	public void onSuccess() {
		mSpecialBannerLoaded = true;
	}

	@Override
	public void onDismiss() {
		// Dismissal removes the banner but leaves mSpecialBannerLoaded unchanged.
		removeSpecialBanner();
	}

	@Override
	public void onError(int code) {
		mSpecialBannerLoaded = false;
		removeSpecialBanner();
	}

	/**
	 * Stops loading, detaches the view from mParent and clears the field; the null check turns a
	 * second call, such as a dismiss after an error, into a no-op.
	 */
	private void removeSpecialBanner() {
		if (mSpecialBanner != null) {
			mSpecialBanner.stopLoading();
			mParent.removeView(mSpecialBanner);
			mSpecialBanner = null;
		}
	}
}
