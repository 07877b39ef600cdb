/*
 * Builds the storage line shown in the episode list's tip row. Without mounted external storage it
 * uses the no-sdcard text; otherwise it refreshes the storage stats and formats free and total
 * size into the line.
 */
package com.sysato.kankan.activity.myqianxun;

import android.os.Environment;

import com.sysato.download.manager.StorageUtil;
import com.sysato.kankan.R;

class SdcardInfoUpdater implements Runnable {
    final DownloadEpisodesActivity activity;

    SdcardInfoUpdater(DownloadEpisodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            activity.currentTitle = activity.getString(R.string.no_sdcard);
        } else {
            StorageUtil.updateStorageStats(activity);
            activity.currentTitle = activity.getString(R.string.sdcard_info, StorageUtil.getFreeSpaceText(),
                StorageUtil.getTotalSizeText());
            // Only this branch pushes text into the tip view; otherwise the adapter picks up
            // currentTitle the next time row 0 is bound.
            if (activity.adapter != null && activity.adapter.footerText != null) {
                activity.adapter.footerText.setText(activity.currentTitle);
            }
        }
    }
}
