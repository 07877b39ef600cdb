package com.sysato.kankan.activity.player;

/**
 * Calls the activity's updatePlayback.
 */
class UpdatePlaybackTask implements Runnable {
    final PlayerActivity activity;
    UpdatePlaybackTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updatePlayback();
    }
}
