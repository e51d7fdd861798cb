/*
 * Wraps android.util.Log behind two static flags: debug and error print only while isSDKDebuggable
 * is true, and applicaitonDebug prints only when the app's manifest flags mark it debuggable. Tags
 * come from getTagName, which reads the call stack. initialize records the debuggable flag and
 * leaves SDK logging off.
 */
package jp.co.obmelin.game.selection.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The log utility.
 */
public class LogUtility {

	/**
	 * Every assignment in this class sets it to false, so debug and error stay silent.
	 */
	private static boolean isSDKDebuggable = false;
	private static boolean isApplicaitonDebuggable = false;

	private LogUtility() {
	}

	/**
	 * デバッグ用ログ
	 */
	public static void debug(String message) {
		if (isSDKDebuggable()) {
			Log.d(getTagName(), message);
		}
	}

	/**
	 * エラーログ
	 */
	public static void error(String message) {
		if (isSDKDebuggable()) {
			Log.e(getTagName(), message);
		}
	}

	/**
	 * エラーログ
	 */
	public static void error(String message, Throwable e) {
		if (isSDKDebuggable()) {
			Log.e(getTagName(), message, e);
		}
	}

	/**
	 * アプリ用デバッグ出力
	 */
	public static void applicaitonDebug(String message, Context context) {
		if (isApplicaitonDebuggable(context)) {
			Log.d(getTagName(), message);
		}
	}

	/**
	 * 取得処理
	 */
	public static String getTagName(){
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		// The fixed index 4 makes the tag depend on call depth: it names the frame four below the
		// top of the current stack, so reaching getTagName through a different chain of calls
		// names a different method.
		String classWithMethodName = stack[4].getClassName() + ":"
				+ stack[4].getMethodName();
		return classWithMethodName;
	}

	public static boolean isSDKDebuggable() {
		return isSDKDebuggable;
	}

	/**
	 * Check whether the application is debuggable
	 */
	public static boolean isApplicaitonDebuggable(Context context) {
		PackageManager manager = context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = manager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			isSDKDebuggable = false;
		}
		if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
			// Only ever set to true, so once a debuggable app is seen the result stays true for
			// later calls.
			isApplicaitonDebuggable = true;
			System.out.println("isApplicaitonDebuggable = "
					+ String.valueOf(isApplicaitonDebuggable));
		}
		return isApplicaitonDebuggable;
	}

	/**
	 * Initialize
	 */
	public static void initialize(Context context) {
		PackageManager manager = context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = manager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			isSDKDebuggable = false;
		}
		if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
			isApplicaitonDebuggable = true;
			System.out.println("isApplicaitonDebuggable = "
					+ String.valueOf(isApplicaitonDebuggable));
		}
		// Runs after the check, so initialize always leaves SDK logging off.
		isSDKDebuggable = false;
	}
}
