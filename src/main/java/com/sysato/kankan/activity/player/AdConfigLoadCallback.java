/*
 * Applies the in-video ad configuration from a request result to the activity and then loads ads.
 * A null response still enables ads, but both house-ad-first options are switched off.
 */
package com.sysato.kankan.activity.player;

import android.os.Bundle;

import com.bravovio.ad.modules.ApiSitesLoadAdConfigInVideoResult;
import com.bravovio.web.RequestCallback;

class AdConfigLoadCallback implements RequestCallback {
    final PlayerActivity activity;

    AdConfigLoadCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int taskId, Bundle data, Object response) {
        // Both branches set adEnabled before loadAds so ads are never loaded
        // against a config that is still pending.
        if (response != null) {
            // The cast has no type check, so any non-null response must be an
            // ApiSitesLoadAdConfigInVideoResult or this throws.
            ApiSitesLoadAdConfigInVideoResult result = (ApiSitesLoadAdConfigInVideoResult) response;
            activity.adEnabled = true;
            // The banner follows bannerShowHouseAdFirst and the floating ad follows
            // interstitialShowHouseAdFirst.
            activity.useAppAd = result.bannerShowHouseAdFirst;
            activity.useFloatingAppAd = result.interstitialShowHouseAdFirst;

            activity.loadAds();
        } else {
            activity.adEnabled = true;
            activity.useAppAd = false;
            activity.useFloatingAppAd = false;

            activity.loadAds();
        }
    }
}
