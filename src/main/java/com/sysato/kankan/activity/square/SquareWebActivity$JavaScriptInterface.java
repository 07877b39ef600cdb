/*
 * Exposed to page script as "activity" in onCreate; calling finish from JavaScript closes the
 * hosting SquareWebActivity.
 */
package com.sysato.kankan.activity.square;

import android.webkit.JavascriptInterface;

public class SquareWebActivity$JavaScriptInterface {
	
	final SquareWebActivity activity;

	public SquareWebActivity$JavaScriptInterface(SquareWebActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void finish() {
		activity.finish();
	}
}
