// Stand-in for the Bead ad SDK (ad service): shows no ad, logs the calls.
package jp.beyond.bead;

import android.content.Context;
import android.util.Log;

public class Bead {

	private static final String TAG = "Bead";
	private final String mSpotId;

	private Bead(String spotId) {
		mSpotId = spotId;
	}

	public static Bead createOptionalInstance(String spotId, int interval) {
		Log.i(TAG, "createOptionalInstance spot=" + spotId + " interval=" + interval);
		return new Bead(spotId);
	}

	public void requestAd(Context context) {
		Log.i(TAG, "requestAd spot=" + mSpotId);
	}

	public void endAd() {
		Log.i(TAG, "endAd spot=" + mSpotId);
	}
}
