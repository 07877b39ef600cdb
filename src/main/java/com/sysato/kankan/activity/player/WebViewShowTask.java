package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Hides the video layout and progress and shows the web view loading webUrl; webViewShowing
 * records the switch.
 */
class WebViewShowTask implements Runnable {
    final PlayerActivity activity;
    WebViewShowTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoLayout.setVisibility(View.INVISIBLE);
        activity.progressView.setVisibility(View.GONE);
        activity.overlaySourceIconView.setVisibility(View.VISIBLE);

        activity.webView.setVisibility(View.VISIBLE);
        activity.webView.loadUrl(activity.webUrl);

        activity.webViewShowing = true;
    }
}
