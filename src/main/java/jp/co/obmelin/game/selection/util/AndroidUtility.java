/*
 * Static helpers that read this app's version code and version name from PackageManager, falling
 * back to 0 or null, and list installed package names filtered by system flags.
 */
package jp.co.obmelin.game.selection.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * 端末・アプリ情報のユーティリティ
 */
public class AndroidUtility {

	private AndroidUtility() {
	}

	/**
	 * このアプリのバージョンコード (取得できない場合は0)
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * このアプリのバージョンネーム (取得できない場合はnull)
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * インストールされているアプリのパッケージ名一覧
	 *
	 * @param includeSystemApp システムアプリも含めるか
	 * @param includeUpdatedSystemApp 更新されたシステムアプリも含めるか
	 */
	public static ArrayList<String> returnInstallApplicationPackageName(Context context,
			boolean includeSystemApp, boolean includeUpdatedSystemApp) {
		ArrayList<String> packageNameList = new ArrayList<String>();
		for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
			boolean isSystemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			boolean isUpdatedSystemApp = (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
			// Non-system apps are always kept; a system app is kept if includeSystemApp is true,
			// or if it was updated and includeUpdatedSystemApp is true. For example, (false, true)
			// keeps an updated system app but drops an untouched one.
			if (isSystemApp && !includeSystemApp && !(isUpdatedSystemApp && includeUpdatedSystemApp)) {
				continue;
			}
			packageNameList.add(info.packageName);
		}
		return packageNameList;
	}
}
