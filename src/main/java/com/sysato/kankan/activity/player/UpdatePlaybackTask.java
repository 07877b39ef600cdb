package com.sysato.kankan.activity.player;

/**
 * Adds the exit ad once the video ad is over.
 */
class UpdatePlaybackTask implements Runnable {
    final PlayerActivity activity;
    UpdatePlaybackTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showExitAd();
    }
}
