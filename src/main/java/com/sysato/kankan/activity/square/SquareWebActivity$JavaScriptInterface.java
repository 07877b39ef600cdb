package com.sysato.kankan.activity.square;

import com.bravovio.annotations.CalledByNative;

public class SquareWebActivity$JavaScriptInterface {
	
	final SquareWebActivity activity;

	public SquareWebActivity$JavaScriptInterface(SquareWebActivity activity) {
		this.activity = activity;
	}

	@CalledByNative
	public void finish() {
		activity.finish();
	}
}
