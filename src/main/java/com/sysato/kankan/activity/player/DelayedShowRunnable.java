package com.sysato.kankan.activity.player;

/**
 * Removes the video ad and shows the control panel when the post runs.
 */
class DelayedShowRunnable implements Runnable {

    final PlayerActivity activity;
    
    DelayedShowRunnable(PlayerActivity playerActivity) {
        super();
        this.activity = playerActivity;
    }

    @Override
    public void run() {
        activity.resumeAfterAd();
    }
}
