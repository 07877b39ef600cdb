package com.sysato.kankan.activity.player;

import android.os.Bundle;

import com.bravovio.ad.modules.ApiSitesLoadAdConfigInVideoResult;
import com.bravovio.web.RequestCallback;

/**
 * Ad config result; a null response still marks the config loaded, with both house-ad-first flags
 * false.
 */
class AdConfigLoadCallback implements RequestCallback {
    final PlayerActivity activity;

    AdConfigLoadCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int taskId, Bundle data, Object response) {
        // Both branches set adConfigLoaded before applyAdState so ad state is never applied
        // against a config that is still pending.
        if (response != null) {
            // The cast assumes every non-null response is this result type; any other type throws
            // ClassCastException.
            ApiSitesLoadAdConfigInVideoResult result = (ApiSitesLoadAdConfigInVideoResult) response;
            activity.adConfigLoaded = true;
            activity.bannerShowHouseAdFirst = result.bannerShowHouseAdFirst;
            activity.interstitialShowHouseAdFirst = result.interstitialShowHouseAdFirst;

            activity.applyAdState();
        } else {
            activity.adConfigLoaded = true;
            activity.bannerShowHouseAdFirst = false;
            activity.interstitialShowHouseAdFirst = false;

            activity.applyAdState();
        }
    }
}
