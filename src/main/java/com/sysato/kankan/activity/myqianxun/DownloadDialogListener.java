/*
 * Answers a dialog about the downloads stored in the download database: confirming hands the whole
 * stored list to the manager to restore, while cancelling shows dialog 7 and cleans that same
 * list.
 */
package com.sysato.kankan.activity.myqianxun;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.db.DownloadDbManager;
import com.sysato.kankan.dialog.MessageActionListener;

class DownloadDialogListener implements MessageActionListener {
    final DownloadEpisodesActivity activity;

    DownloadDialogListener(DownloadEpisodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        DownloadManager.restoreDownloads(activity, DownloadDbManager.getDownloadList());
    }

    @Override
    public void onCancel() {
        activity.showDialogById(7);
        DownloadManager.cleanDownloads(activity, DownloadDbManager.getDownloadList());
    }
}
