package com.sysato.kankan.activity.player;

import android.view.View;

import com.sysato.kankan.service.types.VideoSite;

/**
 * The progress view shows only if it is not hidden, site data exists and a site is selected;
 * forceShowProgress then overrides the per-site flag.
 */
class ProgressVisibilityTask implements Runnable {
    final PlayerActivity activity;
    ProgressVisibilityTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean show = false;

        if (!activity.progressHidden
                && activity.videoSite != null
                && activity.siteIndex >= 0) {
            if (activity.forceShowProgress) {
                show = true;
            } else {
                // Only siteIndex >= 0 is checked here; an index past the end of sites throws.
                VideoSite.Site cursite = activity.videoSite.sites[activity.siteIndex];
                if (cursite.showProgress) {
                    show = true;
                }
            }
        }

        if (show) {
            activity.progressView.setVisibility(View.VISIBLE);
        } else {
            activity.progressView.setVisibility(View.GONE);
        }
    }
}
