/*
 * Posted after an interstitial vendor completes; unless the view has been detached, it picks and
 * creates the next vendor's slot and then attaches its view.
 */
package com.bravovio.ad;

class AdInterstitialRunnable implements Runnable {

    final AdInterstitialView interstitialView;

    AdInterstitialRunnable(AdInterstitialView view) {
        this.interstitialView = view;
    }

    @Override
    public void run() {
        if (interstitialView.activity == null) {
            return;
        }
        interstitialView.loadVendor();
        interstitialView.attachVendorView();
    }
}
