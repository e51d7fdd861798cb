/*
 * Sends the installed-app notice for a user whose UIID is already known, retrying on any
 * exception. On success it then starts a ConversionAsync. onPostExecute records the notice time in
 * preferences and builds an ID string from the installed apps found in the constructor's list. It
 * passes that string and the UIID from the server's response to the conversion task. A null
 * result, meaning every attempt failed, ends the chain with nothing stored.
 */
package jp.co.obmelin.game.selection.async;

import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.co.obmelin.game.selection.api.BootNotify;
import jp.co.obmelin.game.selection.api.RequestHeaderContainer;
import jp.co.obmelin.game.selection.connect.exception.HttpException;
import jp.co.obmelin.game.selection.constants.GameSelectionConstants;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.entity.BootNotifyEntity;
import jp.co.obmelin.game.selection.util.GameSelectionTimeManagerUtitlity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;

import org.json.JSONException;

/**
 * インストールアプリ通知AsyncTask<BR/>
 * 
 *<BR/>
 */
public class BootNotifyAsync extends AsyncTask<Object, Integer, BootNotifyEntity>{
	
	/**
	 * 呼び元から渡ってきたUIID
	 */
	private String mUiid;
	
	/**
	 * 呼び元から渡ってきたApplicaitonID
	 */
	private String mApplicaitonId;
	
	/**
	 * HTTPリクエストヘッダーコンテナ
	 */
	private RequestHeaderContainer mRequestHeaderContainer;
	
	/**
	 * インストールアプリ通知APIを使用するコンテキスト
	 */
	private Context mContext;
	
	/**
	 * インストールしている他社アプリケーション情報
	 */
	private ArrayList<ApplicationListEntity> mCpsdkApplicationInfoArray;
	
	/**
	 * インストールアプリ通知用Async
	 * 
	 * @param uiid UIID
	 * @param applicationId アプリケーションID
	 * @param context コンテキスト
	 * @param cpsdkApplicationInfoArray
	 */
	public BootNotifyAsync(String uiid, String applicationId, Context context,
			ArrayList<ApplicationListEntity> cpsdkApplicationInfoArray) {
		// The UIID and application ID are sent only in doInBackground; the conversion step uses
		// the UIID from the response, not this one.
		mUiid = uiid;
		mApplicaitonId = applicationId;
		mContext = context;
		mRequestHeaderContainer = new RequestHeaderContainer(context);
		// The trigger and its flag are set once here and stay the same across all retries; only
		// the request count changes.
		mRequestHeaderContainer.setRequestTrigger(GameSelectionConstants.GAME_SELECTION_FIRST_REQUEST_TRIGGER);
		mRequestHeaderContainer.setXrequestTrigger(true);
		mCpsdkApplicationInfoArray = cpsdkApplicationInfoArray; 
	}
	
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected BootNotifyEntity doInBackground(Object... params) {
		BootNotifyEntity boot = null;
		// Up to NUMBER_OF_RETRIES calls are made, each with its 0-based attempt number in the
		// header. Any exception moves on to the next attempt, and the first call that returns ends
		// the loop.
		for(int i = 0; i < GameSelectionConstants.NUMBER_OF_RETRIES; i++){
			mRequestHeaderContainer.setRequestCnt(i);
			try {
				// インストールアプリ通知
				boot = BootNotify.bootNotify(mApplicaitonId, mUiid, mRequestHeaderContainer);
				break;
			} catch (UnsupportedEncodingException e) {
				// 何もしない
			} catch (JSONException e) {
				// 何もしない
			} catch (HttpException e) {
				// 何もしない
			}catch (Exception e) {
			}
		}
		
		return boot;
	}
	
	@Override
	protected void onPostExecute(BootNotifyEntity result) {
		if (result != null) {
			
			// 今回の通信時間をプリファレンスに登録
			GameSelectionTimeManagerUtitlity gameSelectionTimeManagerUtitlity = new GameSelectionTimeManagerUtitlity(
					mContext);
			// The boot time is stored only after a successful notice, so a failed run leaves the
			// previous time in place.
			gameSelectionTimeManagerUtitlity.setBootTimeFormatToPreference();

			GameSelectionUtility gameSelectionUtility = new GameSelectionUtility(
					mContext);
			// インストールしているCPSDKが使用されたアプリケーションのリストを作成
			ArrayList<ApplicationListEntity> returnInstallCPSDKApplicationList = gameSelectionUtility
					.returnInstallCPSDKApplicationList(mCpsdkApplicationInfoArray);
			
			String appList = gameSelectionUtility.returnApplicaitonIdCsv(returnInstallCPSDKApplicationList);

			/**
			 * コンバージョンAPI実行する
			 */
			ConversionAsync conversionAsync = new ConversionAsync(
					result.getUiid(), appList, mContext, GameSelectionConstants.GAME_SELECTION_FIRST_REQUEST_TRIGGER);
			// The conversion task is started from the UI thread, as AsyncTask requires, and runs
			// without this task waiting for it.
			conversionAsync.execute();
		}
	}
}
