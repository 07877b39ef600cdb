package com.sysato.kankan.activity.player;

/**
 * Posted to refresh the playback time display.
 */
class PlayerStepRunnable implements Runnable {

    final PlayerActivity activity;

    PlayerStepRunnable(PlayerActivity playerActivity) {
        super();
        this.activity = playerActivity;
    }

    @Override
    public void run() {
        activity.updateTime();
    }

}
