package com.sysato.kankan.activity.player;

/**
 * Syncs the site popup selection to selectedSiteIndex when the dialog exists.
 */
class SourceSelectedTask implements Runnable {
    final PlayerActivity activity;
    SourceSelectedTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.sitePopup != null) {
            activity.sitePopup.setSelectedSite(activity.selectedSiteIndex);
        }
    }
}
