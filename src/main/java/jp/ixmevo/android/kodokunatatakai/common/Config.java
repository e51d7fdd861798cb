/*
 * Static holder for screen metrics, sound setting, preferences, font, and score and ad objects.
 * The fields are public and mutable, and nothing here sets them, so they keep their defaults (0,
 * false, null) until assigned.
 */
package jp.ixmevo.android.kodokunatatakai.common;

import android.content.SharedPreferences;
import android.graphics.Typeface;

import jp.beyond.bead.Bead;
import jp.maru.scorecenter.ScoreCenter;

public class Config {

	// Bead の表示間隔
	public static final int INTERVER_BEAD = 3;

	// Google Analytics
	public static final String TRACKER_ID = "YOUR_TRACKER_ID";

	// initSetting で決まる画面サイズ
	public static float ratioX;
	public static float ratioY;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static int ADV_NORMAL_HEIGHT;
	public static int ADV_ICON_HEIGHT;

	public static boolean isSoundEnable;
	public static SharedPreferences sharedPref;
	public static Typeface fontRanking;
	public static ScoreCenter scoreCenter;
	public static Bead mBeadOptional;

	public enum FROM {
		TWITTER_LOGIN, TWITTER_POST
	}

	public enum MESSAGE {
		SUCCESS, DUPLICATE, FAILED
	}
}
