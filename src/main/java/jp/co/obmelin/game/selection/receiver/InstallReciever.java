/*
 * Handles a package broadcast by taking the package name from the intent data and checking it
 * against the application list stored in the local SQLite database. Only when the package is in
 * that list does it do anything more. In that case it narrows the list to entries whose bundle ID
 * is installed and joins their application IDs into one query-style string. It then loads a value
 * through ContentProviderWrapper and hands both to a ConversionAsync task started with the
 * game-selection request trigger. A package not in the list, or a failed database read, ends the
 * call with no work.
 */
package jp.co.obmelin.game.selection.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

import jp.co.obmelin.game.selection.async.ConversionAsync;
import jp.co.obmelin.game.selection.conserved.database.ApplicaionListDBHelper;
import jp.co.obmelin.game.selection.conserved.database.ApplicaitonListDao;
import jp.co.obmelin.game.selection.conserved.provider.ContentProviderWrapper;
import jp.co.obmelin.game.selection.constants.GameSelectionConstants;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;

public class InstallReciever extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = getInstallPackageName(intent);
		ArrayList<ApplicationListEntity> xpsdkApplicaitonListFromDB = getXPSDKApplicaitonListFromDB(context);
		GameSelectionUtility gameSelectionUtility = new GameSelectionUtility(context);
		boolean isCPSDKApp = gameSelectionUtility.isCPSDKApp(xpsdkApplicaitonListFromDB, packageName);
		if(isCPSDKApp){
			// The IDs sent cover every listed app found installed, not only the package named by
			// this broadcast.
			ArrayList<ApplicationListEntity> returnInstallCPSDKApplicationList = gameSelectionUtility.returnInstallCPSDKApplicationList(xpsdkApplicaitonListFromDB);
			String returnApplicaitonIdCsv = returnApplicaitonIdCsv(returnInstallCPSDKApplicationList);
			ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
			// Stays null when loadUiid throws, so the task still starts and receives null.
			String loadUiid = null; 
			try {
				loadUiid = contentProviderWrapper.loadUiid(context);
			} catch (Exception e) {

			}
			ConversionAsync conversionAsync = new ConversionAsync(loadUiid, returnApplicaitonIdCsv,
					context, GameSelectionConstants.GAME_SELECTION_REQUEST_TRIGGER);
			conversionAsync.execute();
		}
	}

	// 渡ってきたIntentから、パッケージ名を返す
	private String getInstallPackageName(Intent intent){
		Uri data = intent.getData();
    	// replaceAll treats "package:" as a regex and removes every occurrence, so
    	// "package:com.example.game" becomes "com.example.game".
    	return data.toString().replaceAll("package:","");
	 }

	// DBからXPSDKに登録されているアプリ一覧を取得
	private ArrayList<ApplicationListEntity> getXPSDKApplicaitonListFromDB(Context context){
		// Starts empty so a failed query returns an empty list, which makes isCPSDKApp false in
		// onReceive.
		ArrayList<ApplicationListEntity> findAll = new ArrayList<ApplicationListEntity>();
		ApplicaionListDBHelper helper = null;
		try {
			helper = new ApplicaionListDBHelper(
					context, null, 1);
			SQLiteDatabase db = helper.getReadableDatabase();
			ApplicaitonListDao dao = new ApplicaitonListDao(db);
			findAll = dao.findAll();
		} catch (Exception e) {
		} finally {
			// Closed in finally so the helper is released whether or not the query succeeded.
			helper.close();
		}
		return findAll;
	}

	// アプリ一覧のアプリケーションIDを"&applicationIdArray="で連結して返す
	private String returnApplicaitonIdCsv(ArrayList<ApplicationListEntity> returnInstallCPSDKApplicationList){
		ArrayList<String> appIDArray = new ArrayList<String>();
		for(ApplicationListEntity cpsdkRegistAppInstallListEntity: returnInstallCPSDKApplicationList){
			appIDArray.add(cpsdkRegistAppInstallListEntity.getApplicationId());
		}
		String[] array = appIDArray.toArray(new String[0]);
		StringBuilder builder = new StringBuilder();
	    for (String str : array) {
	        builder.append(str).append("&applicationIdArray=");
	    }
	    // 20 is the length of "&applicationIdArray=", so this cuts the trailing separator: IDs
	    // "10" and "11" build "10&applicationIdArray=11&applicationIdArray=" and return
	    // "10&applicationIdArray=11"; an empty list returns "".
	    String csvVal = builder.length() == 0 ? "" : builder.substring(0, builder.length() - 20 );
	    return csvVal;
	}
}
