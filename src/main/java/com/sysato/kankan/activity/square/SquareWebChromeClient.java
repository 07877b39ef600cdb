/*
 * Reflects page progress in SquareWebActivity's views. It sets the activity title from the page
 * unless an error occurred. When loading completes it swaps the loading layout for the WebView;
 * after an error it keeps only the error layout visible.
 */
package com.sysato.kankan.activity.square;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SquareWebChromeClient extends WebChromeClient {

	final SquareWebActivity activity;

	SquareWebChromeClient(SquareWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (!activity.hasError)
			activity.setTitle(title);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Only a finished, error-free load reveals the page; partial progress without an error
		// changes nothing.
		if (newProgress >= 100 && !activity.hasError) {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);

			AlphaAnimation hide = new AlphaAnimation(1, 0);
			hide.setDuration(500);
			hide.setAnimationListener(new SquareAnimationListener(this));
			if (activity.loadingLayout.getVisibility() == View.VISIBLE)
				activity.loadingLayout.startAnimation(hide);
		} else if (activity.hasError) {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.webView.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
		}
	}
}
