/*
 * Retry click for SquareWebActivity: reloads currentUrl and shows the loading layout in place of
 * the error layout.
 */
package com.sysato.kankan.activity.square;

import android.view.View;

class WebRetryListener implements View.OnClickListener {

	final SquareWebActivity activity;
	
	WebRetryListener(SquareWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.webView.loadUrl(activity.currentUrl);
		activity.errorLayout.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}
}
