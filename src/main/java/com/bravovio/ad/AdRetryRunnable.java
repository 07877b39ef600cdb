/*
 * Posted by AdBannerView after a vendor completes; it counts the attempt and reloads the banner
 * while fewer than three attempts have been counted, and it does nothing once the view is
 * detached.
 */
package com.bravovio.ad;

/**
 * 负责重新加载广告条
 */
class AdRetryRunnable implements Runnable {

    private static final int MAX_RETRY_COUNT = 3;

    final AdBannerView bannerView;

    AdRetryRunnable(AdBannerView view) {
        this.bannerView = view;
    }

    @Override
    public void run() {
        if (bannerView.activity == null) {
            return;
        }

        bannerView.retryCount += 1;

        if (bannerView.retryCount < MAX_RETRY_COUNT) {
            bannerView.loadVendorView();
        }
    }
}
