/*
 * Reveals the VIP center's web view once loading reaches 100, unless an error has already set
 * center.loaded, and copies every page title received to the screen title.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class VipCenterWebChromeClient extends WebChromeClient {
	
	final UserVipCenter center;
	
	VipCenterWebChromeClient(UserVipCenter center){
		this.center = center;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// loaded is set by VipCenterWebViewClient on error, so a failed page keeps showing its
		// error view instead of the web view.
		if (newProgress >= 100 && !center.loaded) {
			center.loadingView.setVisibility(View.INVISIBLE);
			center.errorView.setVisibility(View.INVISIBLE);
			center.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		center.setTitle(title);
	}

}
