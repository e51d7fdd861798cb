/*
 * Opens GameSelectionWebViewActivity, chooses how a button image is loaded and runs SDK start-up.
 * Its decisions compare the current Unix time in seconds with times stored through
 * GameSelectionTimeManagerUtitlity. isReacquisition looks at the stored image time and isNewBadge
 * at the stored app boot time. gameSelectionInitialize writes the boot time that isNewBadge reads,
 * then starts background fetches of loading and error HTML when they are due. The context is the
 * only state the class keeps.
 */
package jp.co.obmelin.game.selection.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.obmelin.game.selection.activity.GameSelectionWebViewActivity;
import jp.co.obmelin.game.selection.async.GetErrorHTMLAsyncTask;
import jp.co.obmelin.game.selection.async.GetImageAsyncTask;
import jp.co.obmelin.game.selection.async.GetImageDatabaseAsyncTask;
import jp.co.obmelin.game.selection.async.GetLoadingHTMLAsyncTask;
import jp.co.obmelin.game.selection.constants.GameSelectionConstants;
import jp.co.obmelin.game.selection.util.GameSelectionTimeManagerUtitlity;
import jp.co.obmelin.game.selection.util.LogUtility;

/**
 * ゲームセレクションSDKの処理をまとめて行うクラス
 * 
 * 
 */
public class GameSelectionSDKController {
	/**
	 * Used to build intents and tasks and to reach stored times.
	 */
	Context mContext;

	/**
	 * コンストラクタ
	 */
	public GameSelectionSDKController(Context context) {
		this.mContext = context;
	}

	/**
	 * タッチされたらGameSelectionWebViewActivityを呼び出す
	 * 
	 */
	public void callGameSelectionWallTouchView(View view) {
		// Replaces any click listener already set on the view.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						GameSelectionWebViewActivity.class);
				mContext.startActivity(intent);
			}

		});
	}

	public void callGameSelectionWall() {
		Intent intent = new Intent(mContext, GameSelectionWebViewActivity.class);
		mContext.startActivity(intent);
	}

	
	/**
	 * setGameSelectionButton 引数が2つの場合
	 * ApplicationDBのimageから、取得 APIをコール出来るかどうかの判断
	 * GameSelectionImageManagerUtilityのGAME_SELECTION_BANNERに表示画像URLがある
	 * 
	 * @param view
	 * @param buttonImageUrl
	 * 
	 */
	public void setGameSelectionButton(LinearLayout view, String buttonImageUrl) {
		// 再取得かどうかの時刻を確認
		if (isReacquisition()) {
			// 新しく取得
			GetImageAsyncTask getImageAsyncTask = new GetImageAsyncTask(mContext, view);
			// Fetches the image from the given URL in the background.
			getImageAsyncTask.execute(buttonImageUrl);
		} else {
			// 取得済みのものから
			GetImageDatabaseAsyncTask getImageDatabaseAsyncTask = new GetImageDatabaseAsyncTask(
					mContext, view, buttonImageUrl);
			// The URL goes to the constructor, and execute takes no arguments, so the stored image
			// is looked up by that URL.
			getImageDatabaseAsyncTask.execute();
		}
	}

	/**
	 * setGameSelectionButton 引数が3つの場合
	 * ApplicationDBのimageから、取得あAPIをコール出来るかどうかの判断
	 * GameSelectionImageManagerUtilityのGAME_SELECTION_BANNERに表示画像URLがあり、
	 * GameSelectionImageManagerUtilityのGAME_SELECTION_NEWBANNERにnew付き画像URLがある
	 * 
	 * @param view
	 * @param buttonImageUrl
	 * @param newbuttonImageUrl
	 */
	public void setGameSelectionButton(LinearLayout view, String buttonImageUrl,
			String newbuttonImageUrl) {
		
		// AsyncTaskを派生
		GetImageAsyncTask getImageAsyncTask = new GetImageAsyncTask(mContext, view);

		// 再取得かどうかの時刻を確認
		if (isReacquisition()) {
			// Even when a fresh fetch is due, the badge decides which URL is fetched.
			if (isNewBadge()) {
				// 新規取得の場合new付きの画像を入れる
				getImageAsyncTask.execute(newbuttonImageUrl);
			} else {
				// 再取得でnew表示しない場合
				getImageAsyncTask.execute(buttonImageUrl);
			}
		} else {
			// The badge forces a network fetch of the new-badge image even when no fresh fetch is
			// due.
			if (isNewBadge()) {
				// 再取得でないが、new表示の判定になった場合
				getImageAsyncTask.execute(newbuttonImageUrl);
			} else {
				// 前取得している場合
				GetImageDatabaseAsyncTask getImageDatabaseAsyncTask = new GetImageDatabaseAsyncTask(
						mContext, view, buttonImageUrl);
				getImageDatabaseAsyncTask.execute();
			}
		}

	}
	
	/**
	 * ゲームセレクションSDKの初期化
	 */
	public void gameSelectionInitialize() {

		// Stored before anything else, so isNewBadge compares against this start-up's value.
		saveAppBootTime();
		// アプリ起動時の処理
		ApplicationStartsLogic applicationStartsLogic = new ApplicationStartsLogic();
		applicationStartsLogic.initApplicaiton(mContext);
		GameSelectionTimeManagerUtitlity timeManager = new GameSelectionTimeManagerUtitlity(mContext);
		// Decides whether the loading HTML fetch is due now.
		boolean cheak = timeManager.isGetLoadinHTML();

		if (cheak == true) {
			GetLoadingHTMLAsyncTask getLoadingHTMLAsyncTask = new GetLoadingHTMLAsyncTask(
					mContext);
			getLoadingHTMLAsyncTask.execute(GameSelectionConstants.LOADING_HTML_URL);
		} else {
			LogUtility.debug("ローディング取らない");
		}
		// エラーHTMLの取得
		boolean errorCheak = timeManager.isGetErrorHTML();
		// Error HTML is fetched independently of the loading HTML decision.
		if (errorCheak == true) {
			GetErrorHTMLAsyncTask getErrorHTMLAsyncTask = new GetErrorHTMLAsyncTask(
					mContext);
			getErrorHTMLAsyncTask.execute(GameSelectionConstants.ERROR_HTML_URL);
		}

	}

	/**
	 * アプリ起動時刻に1日加えた時間を保存する
	 */
	private void saveAppBootTime() {
		// AppBootTimeも保存する
		GameSelectionTimeManagerUtitlity timeUtilitiy = new GameSelectionTimeManagerUtitlity(
				mContext);
		long unixTime = timeUtilitiy.getUnixTimeAdd1Day();
		// Per the Javadoc, the stored value is start-up time plus one day, so isNewBadge stays
		// false until that time passes.
		timeUtilitiy.setAppBootUnixTimeToPreference(unixTime);
	}

	/**
	 * 現在の時間が、SDK内のDBに保存されている画像が再取得する必要あるのかどうかを判断する
	 * 
	 * @return
	 */
	private boolean isReacquisition() {
		GameSelectionTimeManagerUtitlity gameSelectionTimeManagerUtility = new GameSelectionTimeManagerUtitlity(
				mContext);
		// Preferenceに保存されている再取得可能時間をlong型で受け取る
		long imageUnixTime = gameSelectionTimeManagerUtility
				.getImageGetUnixTimeForPreference();
		// 現在時刻
		long currentTime = System.currentTimeMillis() / 1000L;

		// Defaults to true, so an empty stored value of 0 always leads to a fresh fetch.
		boolean judgment = true;
		// まだ取得していない場合Preferenceに何も保存されていないので"0"
		if (imageUnixTime != 0 && imageUnixTime >= currentTime) {
			// Example: stored 2000 and now 1500 gives false; stored 1500 and now 2000 gives true;
			// equal values give false.
			judgment = false;
		}
		return judgment;
	}

	/**
	 * New表示するかの判定 Preferenceに保存されている時刻を過ぎていれば、New表示
	 * 
	 * @return true New表示する。 false New表示しない。
	 */
	private boolean isNewBadge() {
		GameSelectionTimeManagerUtitlity gameSelectionTimeManagerUtitlity = new GameSelectionTimeManagerUtitlity(
				mContext);
		// Preferenceに保存されているアプリ起動時刻をlong型で受け取る
		long appBootUnixTime = gameSelectionTimeManagerUtitlity
				.getAppBootUnixTimeForPreference();
		// Seconds, to match the Unix times kept in preferences.
		long currentTime = System.currentTimeMillis() / 1000L;
		boolean judgment = true;
		// まだ取得していない場合Preferenceに何も保存されていないので"0"
		if (appBootUnixTime != 0 && appBootUnixTime >= currentTime) {
			// Example: boot time stored as 5000 and now 4000 gives no badge; once now reaches 5001
			// the badge shows.
			judgment = false;
		}
		return judgment;
	}

}
