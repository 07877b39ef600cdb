/*
 * Keeps link navigation inside the WebView: each URL it is asked about loads in the same view, and
 * returning true marks it handled.
 */
package com.sysato.kankan.activity.player;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PlayerWebViewClient extends WebViewClient {
	
	final PlayerActivity activity;
	
	PlayerWebViewClient(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
