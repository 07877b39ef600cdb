/*
 * Self-rescheduling refresh that redraws the download list.
 */
package com.sysato.kankan.activity.myqianxun;

import com.sysato.download.manager.DownloadManager;

class AdapterRefreshTask implements Runnable {

    final DownloadActivity owner;

    AdapterRefreshTask(DownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (DownloadManager.hasDownloading()) {
            owner.downloadAdapter.notifyDataSetChanged();

            // Reposting this same instance keeps one polling loop going; the loop ends on the
            // first run that finds no active download, after one last redraw.
            owner.handler.postDelayed(this, DownloadActivity.refreshInterval);
        } else {
            owner.downloadAdapter.notifyDataSetChanged();
        }
    }
}
