package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics, which can't be had here: it makes trackers that write every hit
 * to the log (tag "Analytics").
 */
public class GoogleAnalytics {

	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
