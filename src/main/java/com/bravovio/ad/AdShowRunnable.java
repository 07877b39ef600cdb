/*
 * Posted when a banner vendor reports exposure; it shows the banner unless, by the time the post
 * runs, the banner is disabled, not loaded or hidden.
 */
package com.bravovio.ad;

import android.view.View;

/**
 * 在广告加载完成后显示广告条
 */
class AdShowRunnable implements Runnable {

    final AdBannerView bannerView;

    AdShowRunnable(AdBannerView view) {
        this.bannerView = view;
    }

    @Override
    public void run() {
        if (bannerView.disabled) {
            return;
        }
        if (bannerView.loaded && bannerView.visibleRequested) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }
}
