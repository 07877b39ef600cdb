/*
 * Relays ad events to PlayerActivity: completion and pause both post stopPlaybackTask to the
 * activity's handler, so it runs on that handler's thread rather than the thread that delivered
 * the event, and a click goes to handlePushUrl.
 */
package com.sysato.kankan.activity.player;

import com.bravovio.ad.AdEventListener;

class AdProgressListener implements AdEventListener {

    final PlayerActivity activity;

    AdProgressListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onAdExposed(int type) {
    }

    @Override
    public void onAdComplete(int type, int errorCode) {
        activity.handler.post(activity.stopPlaybackTask);
    }

    @Override
    public void onAdClick(String url) {
        activity.handlePushUrl(url);
    }

    @Override
    public void onAdStart(int type) {
    }

    @Override
    public void onAdPause(int type) {
        activity.handler.post(activity.stopPlaybackTask);
    }

    @Override
    public void onAdClose(int type) {
    }

}
