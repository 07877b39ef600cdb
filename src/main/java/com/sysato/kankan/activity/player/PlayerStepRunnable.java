package com.sysato.kankan.activity.player;

/**
 * Posted when the exit ad ends: the shown exit ad is replaced by a new one.
 */
class PlayerStepRunnable implements Runnable {

    final PlayerActivity activity;

    PlayerStepRunnable(PlayerActivity playerActivity) {
        super();
        this.activity = playerActivity;
    }

    @Override
    public void run() {
        activity.replaceExitAd(true);
    }

}
