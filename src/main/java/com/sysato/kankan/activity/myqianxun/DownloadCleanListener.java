/*
 * Confirm action of a clean-up dialog on the episodes screen: it shows progress, asks the download
 * manager to clean every download of the activity's current video, then refreshes the list.
 */
package com.sysato.kankan.activity.myqianxun;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.dialog.MessageActionListener;

class DownloadCleanListener implements MessageActionListener {
    final DownloadEpisodesActivity activity;

    DownloadCleanListener(DownloadEpisodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.progressDialog != null) {
        	activity.progressDialog.setProgress(0);
        	// The bar's maximum is the manager's total download count, not just the count for this
        	// video.
        	activity.progressDialog.setMax(DownloadManager.getDownloadCount());
        	activity.progressDialog.show();
        } else {
            activity.showDialog(38);
        }

        DownloadManager.cleanDownloads(activity, DownloadManager.queryDownloadsByVideo(activity.videoId));

        if (activity.adapter != null) {
            activity.adapter.refresh();
        }
    }

    @Override
    public void onCancel() {

    }
}
