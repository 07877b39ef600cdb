/*
 * Refreshes the storage header text: without mounted external storage it stores the no_sdcard
 * message; otherwise it recomputes the stats and formats free and total size into sdcard_info.
 */
package com.sysato.kankan.activity.myqianxun;

import android.os.Environment;

import com.sysato.download.manager.StorageUtil;
import com.sysato.kankan.R;

class SdcardInfoUpdater2 implements Runnable {

    final DownloadActivity owner;

    SdcardInfoUpdater2(DownloadActivity owner) {
        this.owner = owner;
    }

    public void run() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Only pendingTitle changes in this branch, and the header shows it at its next bind
            // in DownloadListAdapter.
            owner.pendingTitle = owner.getString(R.string.no_sdcard);
        } else {
            StorageUtil.updateStorageStats(owner);
            owner.pendingTitle = owner.getString(R.string.sdcard_info, StorageUtil.getFreeSpaceText(), StorageUtil.getTotalSizeText());

            if (owner.downloadAdapter != null && owner.downloadAdapter.titleView != null) {
                owner.downloadAdapter.titleView.setText(owner.pendingTitle);
            }
        }
    }

}
