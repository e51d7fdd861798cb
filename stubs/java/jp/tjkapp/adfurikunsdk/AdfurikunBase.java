// Stand-in for the Adfurikun ad SDK's base layout (ad service): holds two AdfurikunWebViews and shows no ad.
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdfurikunBase extends FrameLayout {

	public AdfurikunBase(Context context) {
		super(context);
		initialize(context);
	}

	public AdfurikunBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	protected void initialize(Context context) {
		addView(new AdfurikunWebView(context));
		addView(new AdfurikunWebView(context));
	}
}
