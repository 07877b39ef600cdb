/*
 * Navigation hooks for SquareWebActivity's WebView. A load error switches to the error layout and
 * sets hasError. Link handling intercepts custom-scheme URLs for the app, and records normal URLs
 * as currentUrl, with the first one also saved as targetUrl.
 */
package com.sysato.kankan.activity.square;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.util.RandomUtil;
import com.bravovio.AppConfig;

class SquareWebViewClient extends WebViewClient {
	
	final SquareWebActivity activity;

	SquareWebViewClient(SquareWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.errorLayout.setVisibility(View.VISIBLE);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.webView.setVisibility(View.GONE);
		activity.hasError = true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView loading the URL, so offline navigation and scheme links
		// never load a page.
		boolean overrided = true;
		if (!AppConfig.networkAvailable) {
			Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
		} else {
			Uri uri = Uri.parse(url);
			if (uri.getScheme().equals("truecolor-kankan")) {
				activity.schemeUrl = url;
				// handlePushUrl decides what the scheme link does; its return code is checked
				// below for any extra work.
				int requestCode = activity.handlePushUrl(activity.schemeUrl);
				// request code 5 asks to share a snapshot of the page
				if (requestCode == 5) {
					Bitmap img = activity.captureWebView(activity.webView);
					String info = activity.getResources().getString(SquareWebActivity.SHARE_MESSAGES[RandomUtil.nextRandomInt(2)]);
					activity.shareImage(info, img, null);
				}
			} else {
				activity.currentUrl = url;
				// Only the first normal navigation becomes targetUrl, the page that exitActivity
				// goes back to.
				if (activity.targetUrl == null) {
					activity.targetUrl = activity.currentUrl;
				}
				// The base WebViewClient returns false here, so the WebView loads normal URLs
				// itself.
				overrided = super.shouldOverrideUrlLoading(view, url);
			}
		}
		return overrided;
	}
}
