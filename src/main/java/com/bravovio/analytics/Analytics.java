/*
 * Each call writes one info line to the system log, and nothing is kept or sent. For example,
 * onResume on a MainActivity logs "resume MainActivity", and logEvent("play", "hd") logs "event
 * play hd".
 */
package com.bravovio.analytics;

import android.app.Activity;
import android.util.Log;

/**
 * The app's usage log: which screens are shown and which actions are taken, written to the
 * system log under the tag "Analytics".
 */
public class Analytics {
	private static final String TAG = "Analytics";

	public static void onResume(Activity activity) {
		Log.i(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "pause " + activity.getClass().getSimpleName());
	}

	public static void onEvent(String event) {
		Log.i(TAG, "event " + event);
	}

	public static void logEvent(String event, String label) {
		Log.i(TAG, "event " + event + " " + label);
	}
}
