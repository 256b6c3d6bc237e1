package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Analytics tracker: it keeps the screen name and writes each hit it is sent, with
 * its fields, to the log.
 */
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
		Map<String, String> fields = new TreeMap<String, String>(hit);
		if (screenName != null)
			fields.put("screen", screenName);
		Log.i("Analytics", trackingId + " " + fields);
	}
}
