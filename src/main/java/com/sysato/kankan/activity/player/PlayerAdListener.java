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
        // preparePlayback runs even when adView is null; the UI steps below need an ad view.
        activity.preparePlayback();
        if (activity.adView != null) {
            activity.adShowing = false;
            activity.uiHandler.post(activity.hideAdRunnable);
            // Posted in order: hide the ad, start the video, then update the layout.
            activity.uiHandler.post(activity.startVideoRunnable);
            activity.uiHandler.post(activity.updateAdLayoutRunnable);
        }
    }

    @Override
    public void onAdError(String error) {
        activity.onAdError(error);
    }

    @Override
    public void onAdPause(int adType) {
        if (activity.adView != null) {
            activity.adShowing = false;
            activity.adInterrupted = true;
            activity.uiHandler.post(activity.hideAdRunnable);
            activity.uiHandler.post(activity.updateAdLayoutRunnable);
        }
    }

    @Override
    public void onAdStart(int adType) {
        // Playback is prepared as soon as the ad starts, so the video can follow it.
        activity.preparePlayback();
    }

    @Override
    public void onAdClose(int adType) {
    }
}
