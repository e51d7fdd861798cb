/*
 * Base Activity that gives subclasses shared fields for preferences, a user key and display size,
 * all empty or zero at first, and hides the window title when created.
 */
package jp.co.obmelin.game.selection.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.CheckBox;

public class GameSelectionBaseActivity extends Activity {
	protected SharedPreferences pref;
	protected String mPreferenceUserKey = "";
	protected DisplayMetrics metrics;
	protected int widthPixels = 0;
	protected int heightPixels = 0;
	CheckBox checkDelete;

	public int deviceSizeVal = 0;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, so subclasses should call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
