/*
 * Fetches the application list from the server on a background thread and, once it arrives,
 * spreads it through the app on the UI thread. doInBackground calls the list API up to
 * NUMBER_OF_RETRIES times and returns the first list it gets, or null. onPostExecute then saves
 * this app's own application ID and disable flag to preferences if none is stored yet. It next
 * replaces the database table with the list, runs the start-up display logic, and hands the list
 * to the game selection container, in that order.
 */
package jp.co.obmelin.game.selection.async;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import jp.co.obmelin.game.selection.api.GetApplicationList;
import jp.co.obmelin.game.selection.api.RequestHeaderContainer;
import jp.co.obmelin.game.selection.api.dto.ApplicationListDto;
import jp.co.obmelin.game.selection.conserved.database.ApplicaionListDBHelper;
import jp.co.obmelin.game.selection.conserved.database.ApplicaitonListDao;
import jp.co.obmelin.game.selection.conserved.database.DbaccessController;
import jp.co.obmelin.game.selection.constants.GameSelectionConstants;
import jp.co.obmelin.game.selection.controller.ApplicationStartsLogic;
import jp.co.obmelin.game.selection.controller.GameSelectionContainer;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;
import jp.co.obmelin.game.selection.util.LogUtility;

import org.json.JSONException;

/**
 * アプリケーションリストAsyncTask<BR/>
 * APIを叩いて取得したリストをデータベースに登録する処理<BR/>
 * リトライ回数内にリストを取得できなかった場合はnullを返す
 */

public class ApplicationListAsync extends AsyncTask<Object, Integer,
ArrayList<ApplicationListEntity>>{

	/**
	 * HTTPリクエストヘッダーコンテナ
	 */
	private RequestHeaderContainer mRequestHeaderContainer;
	
	/**
	 * Used only in onPostExecute and registrationDatabase: for preferences, the package name, the
	 * database helper and the start logic.
	 */
	private Context mContext;
	
	/**
	 * コンストラクタ
	 */
	public ApplicationListAsync(Context context) {
		// One header container is built here and reused for every attempt; only its request count
		// changes between attempts.
		mRequestHeaderContainer = new RequestHeaderContainer(context);
		mContext =context;
	}
	
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected ArrayList<ApplicationListEntity> doInBackground(Object... params) {
		ArrayList<ApplicationListEntity> applicationList = null;
		ApplicationListDto applicaitonListDto = null;
		// The loop number is written into the header before each call, so the server sees 0 for
		// the first try, 1 for the second, and so on. Any exception moves on to the next number,
		// and the loop ends early on the first call that returns.
		for(int i = 0; i < GameSelectionConstants.NUMBER_OF_RETRIES; i++){
			mRequestHeaderContainer.setRequestCnt(i);
			try {
				// アプリケーションリストの取得
				applicaitonListDto = GetApplicationList.getApplicationList(mRequestHeaderContainer);
				applicationList = applicaitonListDto.getapplicationList();
				// The loop stops after the first call that does not throw, even when the DTO's
				// list is null, so a null list is not retried.
				break;
			} catch (UnsupportedEncodingException e) {
				// 何もしない
			} catch (JSONException e) {
				// 何もしない
			}catch (Exception e) {
				// 想定外のエラー
			}
		}
		
		// This is null when every attempt threw or when the successful response held no list;
		// onPostExecute then does nothing.
		return applicationList;
	}
	
	@Override
	protected void onPostExecute(ArrayList<ApplicationListEntity> result)
    {
		// AsyncTask runs this on the UI thread; with a null result, no preference, database or
		// container is touched.
		if(result != null){
			// リスト情報取得できたので、プリファレンスに登録する
			
			GameSelectionUtility gameSelectionUtility = new GameSelectionUtility(mContext);
			// プリファレンスからapplicationIDを取得できなかった場合は、パッケージ名から取得し、applicaitonIDをプリファレンスに登録する
			String applicaitonId = gameSelectionUtility.getApplicationIdForPreference();
			LogUtility.debug("13 ApplicaitonListAsync＃onPostExecute プリファレンスからappliciaionIDを取得 appliicaiotnID = " + applicaitonId);
			// An ID already in preferences is never replaced here. The disable flag is saved only
			// together with a newly found ID.
			if(applicaitonId == null){
				// 取得できなかった場合
				ApplicationListEntity entity = gameSelectionUtility.returnCPSDKAppliciatonInfo(result, mContext.getPackageName());
				LogUtility.debug("14 ApplicaitonListAsync＃onPostExecute プリファレンスからappliciaionIDが取得できない APIApplicationListからのResultから自分アプリのパッケージ名で検索 ");
				if(entity != null){
					// 取得できた場合、プリファレンスに登録
					gameSelectionUtility.savePreferenceApplicationId(entity.getApplicationId());
					gameSelectionUtility.savePreferenceDisableFlag(entity.isDisableFlag());
					LogUtility.debug("ApplicaitonListAsync＃onPostExecute サーバから取得した値からアプリケーションIDを登録  ");
				}
			}
			
			// The table is replaced before the start logic and the container receive the same list
			// object.
			registrationDatabase(result);
			
			// アプリリストが取得できた時点で表示可否判定
			ApplicationStartsLogic appStartLogic = new ApplicationStartsLogic();
			appStartLogic.bootApplicaition(mContext, result);
			// ゲームセレクションコンテナにレシーバーに露出するアプリケーションを設定
			GameSelectionContainer gameSelectionContainer = new GameSelectionContainer();
			gameSelectionContainer.setGameSelectionApplicaitoinList(result);
		}
    }
	
	/**
	 * アプリケーションリストをDBに登録 存在したらテーブル清掃 して登録
	 * @param result アプリケーションリスト
	 */
	private void registrationDatabase(ArrayList<ApplicationListEntity> result) {
		// DB登録処理
		LogUtility.debug("ApplicaitonListAsync＃onPostExecute DB登録処理処理");
		ApplicaionListDBHelper helper = null;
		try {
			// The same database object serves both the row count and the delete and insert below.
			helper = new ApplicaionListDBHelper(mContext, null, 1);
			SQLiteDatabase db = helper.getReadableDatabase();
			ApplicaitonListDao dao = new ApplicaitonListDao(db);
			DbaccessController dba = new DbaccessController();
			List<ApplicationListEntity> findAll = dao.findAll();
			// Both branches end in addData. The delete runs only when old rows exist, so the new
			// list replaces the stored rows instead of being added to them.
			if(findAll.size() == 0){
				// データが0件なので登録
				dba.addData(result, db);
				LogUtility.debug("ApplicaitonListAsync＃registrationDatabase DB登録処理処理 データが0件なので登録");
			}else{
				// データが1件以上なのでテーブル消滅
				dao.delete();
				LogUtility.debug("ApplicaitonListAsync＃registrationDatabase DB登録処理処理 データが1件以上なのでテーブルを消滅");
				// データ登録
				dba.addData(result, db);
				LogUtility.debug("ApplicaitonListAsync＃registrationDatabase DB登録処理処理 データが1件以上なのでテーブルを消滅 -> データ登録");
			}
		} catch (Exception e) {
		} finally {
			// The helper is closed in finally even when a step above throws. Exceptions from those
			// steps are dropped, so onPostExecute goes on to the start logic regardless.
			helper.close();
		}
	}	
}
