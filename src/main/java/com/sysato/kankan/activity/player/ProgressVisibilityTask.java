package com.sysato.kankan.activity.player;

import android.view.View;

import com.sysato.kankan.service.types.VideoSite;

/**
 * The download button shows only when not playing offline, site data exists and a site is
 * selected; for ad-free (logged-in) users every site counts as downloadable.
 */
class ProgressVisibilityTask implements Runnable {
    final PlayerActivity activity;
    ProgressVisibilityTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean show = false;

        if (!activity.offlinePlayback
                && activity.videoSite != null
                && activity.selectedSiteIndex >= 0) {
            if (activity.adFree) {
                show = true;
            } else {
                // Only selectedSiteIndex >= 0 is checked here; an index past the end of sites throws.
                VideoSite.Site cursite = activity.videoSite.sites[activity.selectedSiteIndex];
                if (cursite.downloadable) {
                    show = true;
                }
            }
        }

        if (show) {
            activity.downloadButton.setVisibility(View.VISIBLE);
        } else {
            activity.downloadButton.setVisibility(View.GONE);
        }
    }
}
