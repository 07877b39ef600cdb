/*
 * Updates the source icons and source label. When selectedSiteIndex points into videoSite.sites it
 * uses that site's data. Otherwise it falls back to the icon data from videoInfo, or to the
 * default drawable, and clears the label.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.VideoSite;
import com.sysato.kankan.util.VideoSources;

class SourceIconUpdateTask implements Runnable {
    final PlayerActivity activity;
    SourceIconUpdateTask(PlayerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // For example, an index of -1 before any site is chosen takes the fallback branch.
        int index = activity.selectedSiteIndex;
        // Bounds are checked on both ends so a stale selectedSiteIndex falls through to the else branch.
        if (activity.videoSite != null
                && index >= 0
                && index < activity.videoSite.sites.length) {
            VideoSite.Site site = activity.videoSite.sites[index];
            // The default drawable is set first, so it stays visible unless setSourceIcon replaces
            // it.
            activity.siteIconView.setImageResource(
                    R.drawable.video_sources_default
            );
            activity.sourceButton.setImageResource(
                    R.drawable.video_sources_default
            );
            VideoSources.setSourceIcon(activity.siteIconView, site.siteType, site.iconUrl);
            VideoSources.setSourceIcon(activity.sourceButton, site.siteType, site.iconUrl);
            // The label is built from the video_source format string with the site name.
            activity.videoSiteView.setText(activity.getString(R.string.video_source, site.name));
        } else {
            // The fallback uses videoInfo.sourceKey and iconUrl; this branch does not reset the
            // views to the default first.
            if (activity.videoInfo != null) {
                VideoSources.setSourceIcon(activity.siteIconView, activity.videoInfo.sourceKey, activity.videoInfo.iconUrl);
                VideoSources.setSourceIcon(activity.sourceButton, activity.videoInfo.sourceKey, activity.videoInfo.iconUrl);
            } else {
                activity.siteIconView.setImageResource(
                        R.drawable.video_sources_default
                );
                activity.sourceButton.setImageResource(
                        R.drawable.video_sources_default
                );
            }
            // The label is cleared whenever no valid site is selected.
            activity.videoSiteView.setText("");
        }
    }
}
