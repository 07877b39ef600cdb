/*
 * Removes the download held in owner.selectedInfo once confirmed; that field must be set before
 * this dialog is answered.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.Intent;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.dialog.MessageActionListener;

class RemoveDownloadCallback implements MessageActionListener {

    final DownloadActivity owner;

    RemoveDownloadCallback(DownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.showDialogById(7);

        // A video with several episodes has every download for its video id deleted, while a
        // single download goes through stopDownload with the record itself.
        if (owner.selectedInfo.episodeCount > 1) {
            DownloadManager.deleteDownloadsForVideo(owner.getApplicationContext(), owner.selectedInfo.videoId);
        } else {
            DownloadManager.stopDownload(owner.getApplicationContext(), owner.selectedInfo);
        }

        // Cleared on both answers, so a later dialog cannot act on an old item.
        owner.selectedInfo = null;

        owner.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
    }

    @Override
    public void onCancel() {
        owner.selectedInfo = null;
    }

}
