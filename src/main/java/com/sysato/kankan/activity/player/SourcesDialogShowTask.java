package com.sysato.kankan.activity.player;

/**
 * Passes sites to the site popup only when the list is non-null and non-empty, so the popup keeps its
 * old list otherwise.
 */
class SourcesDialogShowTask implements Runnable {
    final PlayerActivity activity;
    SourcesDialogShowTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if ( activity.videoSite != null
                && activity.videoSite.sites != null
                && activity.videoSite.sites.length != 0) {
            if (activity.sitePopup != null) {
                activity.sitePopup.loadSites(activity, activity.videoSite.sites);
            }
        }
    }
}
