/*
 * init reads lineIndex once from preferences, and after that it lives in memory. setLine updates
 * both, and the field is volatile so that request threads see the change.
 */
package com.bravovio.web;

import android.content.Context;

import com.bravovio.util.PreferenceUtils;

/**
 * The server line the user chose. Line 0 reaches each host as written; line n reaches the same
 * path on the host's mirror "line<n>.<host>".
 */
public class WebLineSettings {
	private static final String KEY = "web_line";
	private static volatile int lineIndex;

	public static void init(Context context) {
		lineIndex = PreferenceUtils.getInt(context, KEY, 0);
	}

	public static int getLineIndex() {
		return lineIndex;
	}

	public static void setLine(Context context, int index) {
		lineIndex = index;
		PreferenceUtils.putInt(context, KEY, index);
	}

	public static String convertUrl(String url) {
		int line = lineIndex;
		int start = url == null ? -1 : url.indexOf("://");
		if (line == 0 || start < 0) {
			return url;
		}
		start += 3;
		return url.substring(0, start) + "line" + line + "." + url.substring(start);
	}
}
