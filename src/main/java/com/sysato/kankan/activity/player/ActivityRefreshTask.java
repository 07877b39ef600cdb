/*
 * Runnable that hides the activity's current dialog when a handler runs it.
 */
package com.sysato.kankan.activity.player;

class ActivityRefreshTask implements Runnable {
    final PlayerActivity activity;
    ActivityRefreshTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideDialog();
    }
}
