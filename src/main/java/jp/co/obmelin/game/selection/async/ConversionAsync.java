/*
 * Calls the conversion API with a UIID and a joined string of application IDs, retrying on any
 * exception up to NUMBER_OF_RETRIES times. It is started at the end of both boot-notice tasks, and
 * the request trigger is supplied by the caller. On success, onPostExecute only writes a
 * connectivity-check message through LogUtility, with the current time, package name, stored
 * application ID and returned UIID. A null result skips logging entirely.
 */
package jp.co.obmelin.game.selection.async;

import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.obmelin.game.selection.api.Conversion;
import jp.co.obmelin.game.selection.api.RequestHeaderContainer;
import jp.co.obmelin.game.selection.connect.exception.HttpException;
import jp.co.obmelin.game.selection.constants.GameSelectionConstants;
import jp.co.obmelin.game.selection.entity.ConversionEntity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;
import jp.co.obmelin.game.selection.util.LogUtility;

import org.json.JSONException;

/**
 * コンバージョンAsyncTask<BR/>
 * 
 *<BR/>
 */
public class ConversionAsync extends AsyncTask<Object, Integer, ConversionEntity>{
	
	/**
	 * 呼び元から渡ってきたUIID
	 */
	private String mUiid;
	
	/**
	 * 呼び元から渡ってきたApplicaitonIDList
	 */
	private String mApplicaitonIdList;
	
	/**
	 * HTTPリクエストヘッダーコンテナ
	 */
	private RequestHeaderContainer mRequestHeaderContainer;
	
	/**
	 * コンバージョンAPIを使用するコンテキスト
	 */
	private Context mContext;
	
	/**
	 * コンストラクタ
	 * 
	 * @param uiid UIID
	 * @param applicationIdList アプリリスト
	 * @param context コンテキスト
	 * @param gameSelectionRequestTrigger リクエストトリガー
	 */
	public ConversionAsync(String uiid, String applicationIdList, Context context, int gameSelectionRequestTrigger) {
		mUiid = uiid;
		mApplicaitonIdList = applicationIdList;
		mContext = context;
		mRequestHeaderContainer = new RequestHeaderContainer(context);
		// The caller's trigger goes into the header, and the flag is always set true; neither
		// changes between retries.
		mRequestHeaderContainer.setRequestTrigger(gameSelectionRequestTrigger);
		mRequestHeaderContainer.setXrequestTrigger(true);
	}
	
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected ConversionEntity doInBackground(Object... params) {
		ConversionEntity conversion = null;
		// The attempt number, starting at 0, is set in the header before each call. The first call
		// that returns breaks the loop, and the caught exceptions just lead to the next attempt.
		for(int i = 0; i < GameSelectionConstants.NUMBER_OF_RETRIES; i++){
			mRequestHeaderContainer.setRequestCnt(i);
			try {
				conversion = Conversion.conversion(mUiid, mApplicaitonIdList, mRequestHeaderContainer);
				break;
			} catch (UnsupportedEncodingException e) {
				// 何もしない
			} catch (JSONException e) {
				// 何もしない
			}catch(HttpException e){
				// 何もしない
			}catch (Exception e) {
			}
		}
		
		// This is null when every attempt threw, and onPostExecute then logs nothing.
		return conversion;
	}
	
	@Override
	protected void onPostExecute(ConversionEntity result)
    {
		if (result != null) {
			try {
				String nowDate = getNowDate();
				GameSelectionUtility gameSelectionUtility = new GameSelectionUtility(mContext);
				// applicationIdをプリファレンスから取得
				String applicaitonID = gameSelectionUtility.getApplicationIdForPreference();
				// The stored application ID may be null here; string concatenation then prints
				// "null" in the message.
				LogUtility.applicaitonDebug("GameSelectionSDK疎通確認完了 起動時間 = " + nowDate + " packageName = " + mContext.getPackageName() + " ApplicaitonID = " + applicaitonID +  " ID = " + result.getUiid() , mContext);
			} catch (Exception e) {
				// Any exception while building the success message is turned into a failure
				// message instead of being rethrown.
				LogUtility.applicaitonDebug("GameSelectionSDK疎通に失敗しました" , mContext);
			}
		}
    }
	
	/**
	 * 
	 * 現在日付をyyyy.MM.dd 'at' HH:mm:ss z 型の文字列にして返す
	 * 
	 * @return 現在日付文字列
	 */
	private String getNowDate(){
		// SimpleDateFormat's one-argument constructor uses the default locale and time zone. The
		// output is a four-digit year, dot-separated month and day, the literal word at, 24-hour
		// time and a zone name.
		final SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd 'at' HH:mm:ss z");
		final Date date = new Date(System.currentTimeMillis());
		return df.format(date);

	}
}
