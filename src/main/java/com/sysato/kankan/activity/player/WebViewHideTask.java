/*
 * Switches back from the web view to the video view. It hides the web view and the source button,
 * pauses the web view on API levels above 11, reloads and then stops loading it, and records the
 * switch in webViewEnabled.
 */
package com.sysato.kankan.activity.player;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

class WebViewHideTask implements Runnable {
    final PlayerActivity activity;
    WebViewHideTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void run() {
        activity.playerView.setVisibility(View.VISIBLE);
        activity.sourceButton.setVisibility(View.GONE);
        activity.webView.setVisibility(View.INVISIBLE);

        // WebView.onPause is called only when the API level is above 11.
        if (Build.VERSION.SDK_INT > 11) {
            activity.webView.onPause();
        }

        activity.webView.reload();
        // stopLoading right after reload keeps the hidden web view from finishing the reload.
        activity.webView.stopLoading();

        activity.webViewEnabled = false;
    }
}
