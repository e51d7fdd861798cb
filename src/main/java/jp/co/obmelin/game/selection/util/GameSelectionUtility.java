/*
 * Wraps the game-selection shared preferences for the application ID and a disable flag, and
 * offers helpers over the stored application list. List entries are matched to packages by
 * comparing their bundle ID with package names: to test membership, to find one entry, or to keep
 * only those found in AndroidUtility's installed package list. It also reads an asset file as one
 * string and joins application IDs with "&applicationIdArray=", the same joining InstallReciever
 * does for itself.
 */
package jp.co.obmelin.game.selection.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.co.obmelin.game.selection.constants.GameSelectionConstants;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;

public class GameSelectionUtility {
	private SharedPreferences mPref;
	private Context mContext;
	public GameSelectionUtility(Context context) {
		mPref = context.getSharedPreferences(GameSelectionConstants.GAME_SELECTION_PREFERENCE, Context.MODE_PRIVATE);
		this.mContext = context;
	}
	/**
	 * プリファレンスにアプリケーションIDをセットする
	 * @param                             applicationID
	 *                                  通信に必要なアプリケーションID
	 */
	public void savePreferenceApplicationId(String applicationID) {
		PreferenceUtil.setStringPreferenceValue(mPref, "ApplicationID", applicationID);
	}
	/**
	 * プリファレンスからアプリケーションIDを取得する
	 * @param                                 なし
	 *
	 * @return                      プリファレンスに保存されたアプリケーションID
	 */
	public String getApplicationIdForPreference() {
		return PreferenceUtil.getStringPreferencesValue(mPref, "ApplicationID");
	}

	/**
	 * プリファレンスよりアプリケーションIDをチェックする
	 * @param                                 なし
	 *
	 * @return                          ApplicationIDがあるかどうか
	 */
	public boolean isApplicationID(){
		String stringPreferencesValue = PreferenceUtil.getStringPreferencesValue(mPref, "ApplicationID");
		// Any non-null stored value counts as present, including an empty string.
		boolean isApp = true;
		if(stringPreferencesValue == null) {
			isApp = false;
		}
		return isApp;
	}

	/**
	 * プリファレンスに無効フラグを保存する
	 * @param disableFlag 無効フラグ
	 */
	public void savePreferenceDisableFlag(boolean disableFlag) {
		PreferenceUtil.setBoolenPreferenceValue(
				mPref, "disableFlag", disableFlag);
	}
	/**
	 * プリファレンスから無効フラグを取得する
	 * @param                                   なし
	 *
	 * @return 無効フラグ
	 */
	public boolean getPreferenceDisableFlag() {
		return PreferenceUtil.getBoolenPreferencesValue(
				mPref, "disableFlag");
	}
	/**
	 * CPSDKアプリ一覧からインストールされているアプリ一覧を取得する
	 *
	 * @param cpsdkApplicationInfoArray
	 *            CPSDKに登録されているアプリケーション一覧
	 *
	 * @return インストールされているCPSDKアプリケーション一覧
	 */
	public ArrayList<ApplicationListEntity> returnInstallCPSDKApplicationList(ArrayList<ApplicationListEntity> cpsdkApplicationInfoArray
			){
		ArrayList<String> installApplicationPackageNameList = AndroidUtility.returnInstallApplicationPackageName(mContext, false,
				false);
		ArrayList<ApplicationListEntity> matchingCPSDKAppPackageNameList = new ArrayList<ApplicationListEntity>();
		// The outer loop runs over installed packages, so the result follows installed-list order,
		// and two entries with the same bundle ID are both added.
		for(String installPackageName:installApplicationPackageNameList){
			for(ApplicationListEntity applicationListEntity:cpsdkApplicationInfoArray){
				if(applicationListEntity.getBundleId().equals(installPackageName)){
					matchingCPSDKAppPackageNameList.add(applicationListEntity);
				}
			}
		}
		return matchingCPSDKAppPackageNameList;
	}

	/**
	 * CPSDKApp一覧から指定パッケージ名のアプリ情報を返す。
	 * @param cpsdkApplicationInfoArray
	 * @param packageName
	 * @return 一致するアプリ情報、無い場合は空のエンティティ
	 */
	public ApplicationListEntity returnCPSDKAppliciatonInfo(
			ArrayList<ApplicationListEntity> cpsdkApplicationInfoArray, String packageName) {
		// A fresh empty entity is returned when nothing matches, so callers get an object rather
		// than null.
		ApplicationListEntity returnApplicationListEntity = new ApplicationListEntity();
		// No break, so when several entries share the bundle ID the last one wins.
		for(ApplicationListEntity applicationListEntity:cpsdkApplicationInfoArray){
			if(applicationListEntity.getBundleId().equals(packageName)){
				returnApplicationListEntity = applicationListEntity;
			}
		}
		return returnApplicationListEntity;
	}

	/**
	 * 対象アプリがCPSDKアプリか
	 * @param appListArray cpsdkアプリ一覧
	 * @param packageName 対象アプリのパッケージ名
	 * @return
	 */
	public boolean isCPSDKApp(ArrayList<ApplicationListEntity> appListArray,
			String packageName){
		boolean isCPSDKApp = false;
		// Stops at the first match; an empty list returns false.
		for(ApplicationListEntity applicationListEntity:appListArray){
			if(applicationListEntity.getBundleId().equals(packageName)){
				isCPSDKApp = true;
				break;
			}
		}
		return isCPSDKApp;
	}

	/**
	 * アセットに格納されているファイルを改行を除いた文字列で返す
	 * @return
	 * @throws IOException
	 */
	public String getAssetsStringValue(String assetFileName) throws IOException{
		AssetManager assets = mContext.getResources().getAssets();
		InputStream in = assets.open(assetFileName);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		StringBuilder strs = new StringBuilder();
		String str;
		// readLine strips line endings and lines are appended with no separator, so "ab" and "cd"
		// on two lines give "abcd".
		while ((str = br.readLine()) != null) {
			strs.append(str);
		}
		br.close();
		String assetsFileString = strs.toString();
		return assetsFileString;
	}


	/**
	 * アプリ一覧のアプリケーションIDを"&applicationIdArray="で連結して返す。
	 *
	 * @param returnInstallCPSDKApplicationList
	 * @return
	 */
	public String returnApplicaitonIdCsv(ArrayList<ApplicationListEntity> returnInstallCPSDKApplicationList){
		ArrayList<String> appIDArray = new ArrayList<String>();
		for(ApplicationListEntity cpsdkRegistAppInstallListEntity: returnInstallCPSDKApplicationList){
			appIDArray.add(cpsdkRegistAppInstallListEntity.getApplicationId());
		}
		String[] array = appIDArray.toArray(new String[0]);
		StringBuilder builder = new StringBuilder();
	    for (String str : array) {
	        builder.append(str).append("&applicationIdArray=");
	    }
	    // 20 is the length of the separator; one ID "7" gives "7&applicationIdArray=" trimmed to
	    // "7".
	    String csvVal = builder.length() == 0 ? "" : builder.substring(0, builder.length() - 20 );
	    return csvVal;
	}
}
