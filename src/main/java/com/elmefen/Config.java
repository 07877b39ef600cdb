package com.elmefen;

import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The SDK's languages, the time of the last media login, and its debug log.
 */
public class Config {
	/**
	 * Epoch seconds of the last media login, 0 when none; feeds are held back for 60 s after one.
	 */
	public static int MediaLoginTimeStamp = 0;

	private static TextView statusTextView;
	private static Handler handler;

	/**
	 * Matched against the "language" layout attribute through toString().toLowerCase().
	 */
	public enum Language {
		ENGLISH, TRADITIONAL_CHINESE, SIMPIFIED_CHINESE
	}

	/**
	 * Shows every later log line in statusTextView too, posted through handler.
	 */
	static void initDebug(TextView statusTextView, EditText urlEditText, Handler handler) {
		Config.statusTextView = statusTextView;
		Config.handler = handler;
	}

	public static void LogDebug(final String tag, final String message) {
		Log.d(tag, String.valueOf(message));
		if (statusTextView != null) {
			handler.post(() -> statusTextView.append(tag + ": " + message + "\n"));
		}
	}
}
