// Stand-in for the Google Analytics SDK's Tracker (analytics service): each hit goes to the log with its values.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	private static final String TAG = "GoogleAnalytics";
	private final String mTrackingId;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void sendView(String screenName) {
		Log.i(TAG, "sendView tid=" + mTrackingId + " screen=" + screenName);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, "sendEvent tid=" + mTrackingId + " category=" + category + " action=" + action
				+ " label=" + label + " value=" + value);
	}
}
