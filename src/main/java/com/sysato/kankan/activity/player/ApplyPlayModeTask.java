/*
 * Runnable that reapplies the video scaling for the activity's current screenMode value.
 */
package com.sysato.kankan.activity.player;

class ApplyPlayModeTask implements Runnable {
    final PlayerActivity activity;
    ApplyPlayModeTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.applyVideoScale(activity.screenMode);
    }
}
