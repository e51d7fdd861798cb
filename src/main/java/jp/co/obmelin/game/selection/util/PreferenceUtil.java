package jp.co.obmelin.game.selection.util;

import android.content.SharedPreferences;

public class PreferenceUtil {
	/**
	 * プリファレンスの値を取得
	 * @param SharedPreferences pref
	 * @param String prefalenceName
	 * @return 取得した値
	 */
	public static String getStringPreferencesValue(SharedPreferences pref, String prefalenceName){
		// Returns null when the key is absent; throws ClassCastException if it holds a non-String
		// value.
		String value = pref.getString(prefalenceName, null);
		return value;
	}

	/**
	 * プリファレンスの値を取得
	 * @param SharedPreferences pref
	 * @param String prefalenceName
	 * @return 取得した値
	 */
	public static int getIntPreferencesValue(SharedPreferences pref, String prefalenceName){
		// A missing key and a stored 0 are indistinguishable.
		int value = pref.getInt(prefalenceName, 0);
		return value;
	}

	/**
	 * プリファレンスの値を取得
	 * @param SharedPreferences pref
	 * @param String prefalenceName
	 * @return 取得した値
	 */
	public static float getFloatPreferencesValue(SharedPreferences pref, String prefalenceName){
		// A missing key yields 100 rather than 0, unlike the int and long getters.
		float value = pref.getFloat(prefalenceName, 100);
		return value;
	}

	/**
	 * プリファレンスの値を取得
	 * @param SharedPreferences pref
	 * @param String prefalenceName
	 * @return 取得した値
	 */
	public static boolean getBoolenPreferencesValue(SharedPreferences pref, String prefalenceName){
		// An absent key reads as false.
		boolean value = pref.getBoolean(prefalenceName, false);
		return value;
	}

	/**
	 * プリファレンスの値を取得
	 * @param SharedPreferences pref
	 * @param String prefalenceName
	 * @return 取得した値
	 */
	public static long getLongPreferencesValue(SharedPreferences pref, String prefalenceName){
		// As with int, an absent key reads as 0.
		long value = pref.getLong(prefalenceName, 0);
		return value;
	}

	/**
	 * プリファレンスの値を更新
	 * @param SharedPreferences pref
	 * @param String key
	 * @param long value
	 */
	public static void setLongPreferenceValue(SharedPreferences pref, String key, long value) {
		SharedPreferences.Editor e = pref.edit();
		e.putLong(key, value);
		// commit() writes synchronously and blocks the caller; its success flag is ignored.
		e.commit();
		return;
	}

	/**
	 * プリファレンスの値を更新
	 * @param SharedPreferences pref
	 * @param String key
	 * @param String value
	 */
	public static void setStringPreferenceValue(SharedPreferences pref, String key, String value) {
		SharedPreferences.Editor e = pref.edit();
		e.putString(key, value);
		// Blocks the caller until the write finishes, as with the other setters.
		e.commit();
		return ;
	}

	/**
	 * プリファレンスの値を更新
	 * @param SharedPreferences pref
	 * @param String key
	 * @param int value
	 */
	public static void setIntPreferenceValue(SharedPreferences pref, String key, int value) {
		SharedPreferences.Editor e = pref.edit();
		e.putInt(key, value);
		e.commit();
		return ;
	}

	/**
	 * プリファレンスの値を更新
	 * @param SharedPreferences pref
	 * @param String key
	 * @param float value
	 */
	public static void setFloatPreferenceValue(SharedPreferences pref, String key, float value) {
		SharedPreferences.Editor e = pref.edit();
		e.putFloat(key, value);
		e.commit();
		return ;
	}

	/**
	 * プリファレンスの値を更新
	 * @param SharedPreferences pref
	 * @param String key
	 * @param Boolean value
	 */
	public static void setBoolenPreferenceValue(SharedPreferences pref, String key, Boolean value) {
		SharedPreferences.Editor e = pref.edit();
		// Auto-unboxing means a null value throws NullPointerException here.
		e.putBoolean(key, value);
		e.commit();
		return ;
	}


}
