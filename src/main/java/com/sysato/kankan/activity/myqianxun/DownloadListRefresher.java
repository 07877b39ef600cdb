/*
 * Redraws the episode list. While the manager reports an active download, it also reposts itself
 * on the activity's handler after updateInterval, so the list keeps refreshing until downloads
 * stop.
 */
package com.sysato.kankan.activity.myqianxun;

import com.sysato.download.manager.DownloadManager;

class DownloadListRefresher implements Runnable {
    final DownloadEpisodesActivity activity;

    DownloadListRefresher(DownloadEpisodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (DownloadManager.hasDownloading()) {
            activity.adapter.notifyDataSetChanged();
            activity.handler.postDelayed(this, DownloadEpisodesActivity.updateInterval);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
