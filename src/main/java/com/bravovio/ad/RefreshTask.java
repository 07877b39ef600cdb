/*
 * Posted by AdContainerView after a completion; while the view still has an activity, it loads and
 * attaches the next vendor.
 */
package com.bravovio.ad;

class RefreshTask implements Runnable {
    final AdContainerView owner;

    RefreshTask( AdContainerView owner ) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if( owner.activity != null ) {
            owner.loadAd();
            owner.attachAdView();
        }
    }
}
