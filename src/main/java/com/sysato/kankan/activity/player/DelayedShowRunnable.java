package com.sysato.kankan.activity.player;

/**
 * Shows the control panel when the delayed post runs.
 */
class DelayedShowRunnable implements Runnable {

    final PlayerActivity activity;
    
    DelayedShowRunnable(PlayerActivity playerActivity) {
        super();
        this.activity = playerActivity;
    }

    @Override
    public void run() {
        activity.showPanel(true);
    }
}
