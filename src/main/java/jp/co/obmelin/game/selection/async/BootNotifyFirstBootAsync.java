/*
 * Sends the first-boot installed-app notice, which needs only the application ID, and gets back a
 * UIID from the server. On success, onPostExecute records the notice time and writes that UIID to
 * the content provider. It then joins the IDs of the installed apps into one string and starts a
 * ConversionAsync with the new UIID. Failures in doInBackground are retried up to
 * NUMBER_OF_RETRIES times; if all of them fail, the result is null and nothing after the call
 * happens.
 */
package jp.co.obmelin.game.selection.async;

import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.co.obmelin.game.selection.api.BootNotify;
import jp.co.obmelin.game.selection.api.RequestHeaderContainer;
import jp.co.obmelin.game.selection.connect.exception.HttpUnExpectedStatusException;
import jp.co.obmelin.game.selection.conserved.provider.ContentProviderWrapper;
import jp.co.obmelin.game.selection.constants.GameSelectionConstants;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.entity.BootNotifyEntity;
import jp.co.obmelin.game.selection.util.GameSelectionTimeManagerUtitlity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;

import org.apache.http.HttpException;
import org.json.JSONException;

/**
 * インストールアプリ通知(初回起動)AsyncTask<BR/>
 * 
 *<BR/>
 */
public class BootNotifyFirstBootAsync extends AsyncTask<Object, Integer, BootNotifyEntity>{

	/**
	 * HTTPリクエストヘッダーコンテナ
	 */
	private RequestHeaderContainer mRequestHeaderContainer;

	/**
	 * インストールアプリ通知初回起動APIを使用するコンテキスト
	 */
	private Context mContext;
	
	/**
	 * アプリケーションID
	 */
	private String mApplicationId;

	/**
	 * インストールしている他社アプリケーション情報
	 */
	private ArrayList<ApplicationListEntity> mCpsdkApplicationInfoArray;
	
	/**
	 * インストールアプリ通知(初回起動)用Async
	 * 
	 * @param context コンテキスト
	 * @param applicationId アプリケーションID
	 * @param cpsdkApplicationInfoArray
	 */
	public BootNotifyFirstBootAsync(Context context, String applicationId,
			ArrayList<ApplicationListEntity> cpsdkApplicationInfoArray) {
		mRequestHeaderContainer = new RequestHeaderContainer(context);
		mContext = context;
		mApplicationId = applicationId;
		// These header settings match BootNotifyAsync and stay fixed across retries; only the
		// request count changes per attempt.
		mRequestHeaderContainer.setXrequestTrigger(true);
		mRequestHeaderContainer.setRequestTrigger(GameSelectionConstants.GAME_SELECTION_FIRST_REQUEST_TRIGGER);
		mCpsdkApplicationInfoArray = cpsdkApplicationInfoArray;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected BootNotifyEntity doInBackground(Object... params) {
		BootNotifyEntity bootNotifyEntity = null;
		// Each attempt first stores its 0-based count in the header. Any of the caught exceptions
		// leads to the next attempt, and the first call that returns breaks out with its entity.
		for(int i = 0; i < GameSelectionConstants.NUMBER_OF_RETRIES; i++){
			mRequestHeaderContainer.setRequestCnt(i);
			try {
				// インストールアプリ通知(初回起動)
				bootNotifyEntity = BootNotify.bootNotifyFirstBoot(mApplicationId, mRequestHeaderContainer);
				break;
			} catch (UnsupportedEncodingException e) {
				// 何もしない
			} catch (JSONException e) {
				// 何もしない
			} catch (HttpException e) {
				// 何もしない
			} catch (HttpUnExpectedStatusException e) {
				// 何もしない
			} catch (Exception e) {
			}
		}
		
		// This is null only when every attempt threw; a returned null entity from the first
		// successful call also ends the loop.
		return bootNotifyEntity;
	}
	
	@Override
	protected void onPostExecute(BootNotifyEntity result)
    {
		if (result != null) {
			
			// 今回の通信時間をプリファレンスに登録
			GameSelectionTimeManagerUtitlity gameSelectionTimeManagerUtitlity = new GameSelectionTimeManagerUtitlity(
					mContext);
			// The time is recorded before the UIID is written, so it is stored even when the
			// provider write below fails.
			gameSelectionTimeManagerUtitlity.setBootTimeFormatToPreference();

			// APIから取得したUIIDをUIIDプロバイダーへ保存する
			ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
			try {
				// A failed provider write is ignored, and the conversion step still runs with the
				// UIID taken from the result.
				contentProviderWrapper.writeUiid(mContext , result.getUiid());
			} catch (Exception e) {
				// TODO プロバイダーにUUIDの保存に失敗した場合
			}

			GameSelectionUtility gameSelectionUtility = new GameSelectionUtility(
					mContext);
			// インストールしているCPSDKが使用されたアプリケーションのリストを作成
			ArrayList<ApplicationListEntity> returnInstallCPSDKApplicationList = gameSelectionUtility
					.returnInstallCPSDKApplicationList(mCpsdkApplicationInfoArray);
			
			// This uses the local join below instead of GameSelectionUtility's version, which
			// BootNotifyAsync calls.
			String appList = returnApplicaitonIdCsv(returnInstallCPSDKApplicationList);

			/**
			 * コンバージョンAPI実行する
			 */
			ConversionAsync conversionAsync = new ConversionAsync(
					result.getUiid(), appList, mContext, GameSelectionConstants.GAME_SELECTION_FIRST_REQUEST_TRIGGER);
			conversionAsync.execute();
		}
    }
	
	/**
	 * 
	 * アプリケーションリストのアプリケーションIDを"&applicationIdArray="区切りの文字列に変換する
	 * 
	 * @param returnInstallCPSDKApplicationList アプリケーションリスト
	 * @return アプリケーションID文字列
	 */
	private String returnApplicaitonIdCsv(ArrayList<ApplicationListEntity> returnInstallCPSDKApplicationList) {
		// リストの順に参照して文字列を生成する
		ArrayList<String> appIDArray = new ArrayList<String>();
        // The order of the returned list is kept; a null ID would be appended by StringBuilder as
        // the text "null".
        for(ApplicationListEntity cpsdkRegistAppInstallListEntity:returnInstallCPSDKApplicationList){
            appIDArray.add(cpsdkRegistAppInstallListEntity.getApplicationId());
        }
        String[] array = appIDArray.toArray(new String[0]);
        
		StringBuilder builder = new StringBuilder();
		for(String appId: array){
			// Every ID is followed by the separator, so the loop leaves one separator too many at
			// the end.
			builder.append(appId).append("&applicationIdArray=");
		}
		
		// 末尾の"&applicationIdArray="(20文字)を除く(空のリストは空文字)
		String csvVal = builder.length() == 0 ? "" : builder.substring(0, builder.length() - 20);
		return csvVal;
	}
}
