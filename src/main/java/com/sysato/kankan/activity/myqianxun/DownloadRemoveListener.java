/*
 * Answers the remove dialog for the activity's selectedInfo: confirming shows dialog 7, stops that
 * download and broadcasts a channel update, while cancelling only clears the selection.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.Intent;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.dialog.MessageActionListener;

class DownloadRemoveListener implements MessageActionListener {
    final DownloadEpisodesActivity activity;

    DownloadRemoveListener(DownloadEpisodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showDialogById(7);
        DownloadManager.stopDownload(activity.getApplicationContext(), activity.selectedInfo);
        // Cleared on both answers so a later dialog never acts on an old selection.
        activity.selectedInfo = null;

        activity.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
    }

    @Override
    public void onCancel() {
        activity.selectedInfo = null;
    }
}
