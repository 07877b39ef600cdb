/*
 * Runnable that shows the activity's player controls.
 */
package com.sysato.kankan.activity.player;

class ShowControlsTask implements Runnable {
    final PlayerActivity activity;
    ShowControlsTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showControls();
    }
}
