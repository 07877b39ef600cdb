/*
 * Posted by BannerAdView on attach; after the delay it calls notifyListener on the banner's slot,
 * if one exists.
 */
package com.bravovio.ad;

class TimeoutTask implements Runnable {
    final BannerAdView owner;

    TimeoutTask( BannerAdView owner ) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if( owner.adProvider != null ) {
            owner.adProvider.notifyListener();
        }
    }
}
