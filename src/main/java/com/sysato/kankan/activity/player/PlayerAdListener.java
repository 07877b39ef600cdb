package com.sysato.kankan.activity.player;

import com.bravovio.ad.AdEventListener;

/**
 * Ad lifecycle listener; only complete, pause, start and error act on the activity.
 */
class PlayerAdListener implements AdEventListener {
    final PlayerActivity activity;

    PlayerAdListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdExposed(int adType) {
    }

    @Override
    public void onAdComplete(int adType, int disposition) {
        // resetPlayback runs even when interstitialAd is null; the UI steps below need an ad view.
        activity.resetPlayback();
        if (activity.interstitialAd != null) {
            activity.adPending = false;
            activity.handler.post(activity.hideLoadingTask);
            // Posted in order: hide the ad, add the exit ad, then load the banner and floating ads.
            activity.handler.post(activity.progressTask);
            activity.handler.post(activity.seekPreviewTask);
        }
    }

    @Override
    public void onAdClick(String url) {
        activity.handlePushUrl(url);
    }

    @Override
    public void onAdPause(int adType) {
        if (activity.interstitialAd != null) {
            activity.adPending = false;
            activity.interstitialDisabled = true;
            activity.handler.post(activity.hideLoadingTask);
            activity.handler.post(activity.seekPreviewTask);
        }
    }

    @Override
    public void onAdStart(int adType) {
        // Playback is prepared as soon as the ad starts, so the video can follow it.
        activity.resetPlayback();
    }

    @Override
    public void onAdClose(int adType) {
    }
}
