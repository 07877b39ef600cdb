/*
 * Passes ad events on to PlayerActivity: a click goes to handlePushUrl and a pause calls
 * finishPlayback at once on the delivering thread, while exposure, start, completion and close are
 * ignored.
 */
package com.sysato.kankan.activity.player;

import com.bravovio.ad.AdEventListener;

class AdPlaybackListener implements AdEventListener {

    final PlayerActivity activity;

    AdPlaybackListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onAdExposed(int type) {
    }

    @Override
    public void onAdComplete(int type, int errorCode) {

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
        activity.finishPlayback();
    }

    @Override
    public void onAdClose(int type) {
    }

}
