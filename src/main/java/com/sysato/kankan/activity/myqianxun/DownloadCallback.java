/*
 * Handles both answers to a dialog about the downloads stored in the database: confirming restores
 * them into the download manager, and cancelling shows dialog 7 and cleans them out.
 */
package com.sysato.kankan.activity.myqianxun;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.db.DownloadDbManager;
import com.sysato.kankan.dialog.MessageActionListener;

class DownloadCallback implements MessageActionListener {

    final DownloadActivity owner;

    DownloadCallback(DownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        DownloadManager.restoreDownloads(owner, DownloadDbManager.getDownloadList());
    }

    @Override
    public void onCancel() {
        owner.showDialogById(7);
        // This acts on the whole list from DownloadDbManager, not on one item.
        DownloadManager.cleanDownloads(owner, DownloadDbManager.getDownloadList());
    }

}
