package com.sysato.kankan.activity.player;

/**
 * Shows the episode list view if it exists.
 */
class ShowEpisodeListTask implements Runnable {
    final PlayerActivity activity;
    ShowEpisodeListTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.episodeListView != null) {
            activity.episodeListView.show();
        }
    }
}
