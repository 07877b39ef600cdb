/*
 * Runnable that asks the activity to load its ads when a handler runs it.
 */
package com.sysato.kankan.activity.player;

class ApplyAdStateTask implements Runnable {
    final PlayerActivity activity;
    ApplyAdStateTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadAds();
    }
}
