package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Hides the video layout and download button and shows the web view loading pendingUrl; webViewEnabled
 * records the switch.
 */
class WebViewShowTask implements Runnable {
    final PlayerActivity activity;
    WebViewShowTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playerView.setVisibility(View.INVISIBLE);
        activity.downloadButton.setVisibility(View.GONE);
        activity.sourceButton.setVisibility(View.VISIBLE);

        activity.webView.setVisibility(View.VISIBLE);
        activity.webView.loadUrl(activity.pendingUrl);

        activity.webViewEnabled = true;
    }
}
