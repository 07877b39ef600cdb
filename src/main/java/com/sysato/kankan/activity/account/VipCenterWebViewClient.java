/*
 * Handles load errors and special links for the VIP center page. An error sets center.loaded and
 * shows only the error view, which also keeps VipCenterWebChromeClient from revealing the web view
 * later. URLs whose UrlRouter host code is 11 or 12 are handled by the app; all others get the
 * default WebViewClient behaviour.
 */
package com.sysato.kankan.activity.account;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.util.UrlRouter;

class VipCenterWebViewClient extends WebViewClient {

	final UserVipCenter center;
	
	VipCenterWebViewClient(UserVipCenter center){
		this.center = center;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		center.loaded = true;
		center.loadingView.setVisibility(View.INVISIBLE);
		center.errorView.setVisibility(View.VISIBLE);
		center.webView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		int hostCode = UrlRouter.hostCode(url);
		boolean handled;
		// Code 11: shows a toast, sets result 16 for the calling screen and leaves the VIP center.
		if (hostCode == 11) {
			Toast.makeText(center.getApplicationContext(), R.string.login_after_check_vip,
					Toast.LENGTH_SHORT).show();
			center.setResult(16);
			center.exitActivity();
			handled = true;
		} else if (hostCode == 12) {
			Toast.makeText(center.getApplicationContext(), R.string.bind_after_buy_vip,
					Toast.LENGTH_SHORT).show();
			center.startNextActivity(center, EditProfileActivity.class);
			handled = true;
		} else {
			// Returning true above stops the web view from loading those urls itself; here the
			// base class decides.
			handled = super.shouldOverrideUrlLoading(view, url);
		}
		return handled;
	}

}
