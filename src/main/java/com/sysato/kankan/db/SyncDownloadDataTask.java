/*
 * Loads the backup entries and then scans the download folder in the background. It broadcasts
 * sync_download_sdcard_data afterwards, even if a step threw, so receivers can read
 * getDownloadList.
 */
package com.sysato.kankan.db;

import android.content.Context;
import android.content.Intent;

import com.bravovio.task.BackgroundTask;

class SyncDownloadDataTask extends BackgroundTask {
    public SyncDownloadDataTask(Context context) {
        super(context);
    }

    @Override
    protected void doInBackground() {
        try {
            // Order matters: the backup load resets the shared list and the folder scan appends to
            // it.
            DownloadDbManager.loadBackupDownloads(context);
            DownloadDbManager.loadSdcardDownloads(context);
        } catch (Exception e) {
        }
        
        context.sendBroadcast(new Intent("com.sysato.kankan.intent.action.sync_download_sdcard_data"));
    }
}
