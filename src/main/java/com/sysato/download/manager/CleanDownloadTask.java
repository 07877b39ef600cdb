/*
 * Background task that deletes the local files of a given list of downloads, removes those records
 * from the shared download list in DownloadManager, backs that list up and broadcasts that
 * cleaning finished. A null list does nothing.
 */
package com.sysato.download.manager;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.db.DownloadInfo;
import com.sysato.kankan.util.DownloadBackupUtil;
import com.bravovio.task.BackgroundTask;

import java.util.ArrayList;

class CleanDownloadTask extends BackgroundTask {
    ArrayList downloads;

    CleanDownloadTask(Context context, ArrayList downloads) {
        super(context);
        this.downloads = downloads;
    }

    @Override
    public void doInBackground() {
        if(this.downloads != null) {
            // Any exception ends the task silently. A failure while deleting files therefore skips
            // the removal, the backup and the broadcast.
            try {
                for(int index = this.downloads.size() - 1; index >= 0; --index) {
                    DownloadManager.deleteLocalFile(((DownloadInfo)this.downloads.get(index)).localPath);
                }

                // Files are deleted before the records are dropped, so the paths are still read
                // from live entries.
                DownloadManager.downloadList.removeAll(this.downloads);
                DownloadBackupUtil.startBackupTask(this.context, DownloadManager.downloadList);
                Intent intent = new Intent("com.sysato.kankan.intent.action.finish_clean_download_video");
                this.context.sendBroadcast(intent);
            } catch (Exception e) {
                ;
            }
        }

    }
}
