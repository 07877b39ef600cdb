package com.sysato.kankan.activity.player;

/**
 * Closes the episode popup if it exists, as the player quits.
 */
class ShowEpisodeListTask implements Runnable {
    final PlayerActivity activity;
    ShowEpisodeListTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.episodePopup != null) {
            activity.episodePopup.dismiss();
        }
    }
}
