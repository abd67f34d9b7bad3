/*
 * Stand-in for a Google Analytics tracker: a sent hit is logged, with the screen it was sent on.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		// Only logged; the real Tracker dispatches hits to Analytics.
		Log.i("Tracker", trackingId + " " + hit + " screen=" + screenName);
	}
}
