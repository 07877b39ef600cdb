/*
 * Routes the app's download broadcasts to the owning DownloadActivity. Download and channel
 * updates restart the periodic refresh, so the next poll runs a full refreshInterval after the
 * latest event. Clean and sync results hide the owner's dialog, and a sync result then picks one
 * of three result dialogs. Three of the actions also send message 30 to the owner's handler.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.db.DownloadDbManager;

class DownloadBroadcastReceiver extends BroadcastReceiver {

    final DownloadActivity owner;

    DownloadBroadcastReceiver(DownloadActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.sysato.kankan.intent.action.download_update".equals(action)) {
            // Removing before posting keeps a single refresh pending, however many updates arrive.
            owner.handler.removeCallbacks(owner.periodicRefresh);
            owner.handler.postDelayed(owner.periodicRefresh, DownloadActivity.refreshInterval);
            owner.handler.sendEmptyMessage(30);
        } else if ("com.sysato.kankan.intent.action.finish_clean_download_video".equals(action)) {
            // The clean has finished, so the storage info is updated and other screens are told
            // through update_channel.
            owner.postStorageInfoUpdate();
            owner.hideDialog();
            owner.handler.sendEmptyMessage(30);
            owner.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
        } else if ("com.sysato.kankan.intent.action.update_channel".equals(action)) {
            owner.handler.removeCallbacks(owner.periodicRefresh);
            owner.handler.postDelayed(owner.periodicRefresh, DownloadActivity.refreshInterval);
            owner.updateCountBadges();
        } else if ("com.sysato.kankan.intent.action.get_video_info".equals(action)) {
            owner.handler.sendEmptyMessage(30);
        } else if ("com.sysato.kankan.intent.action.sync_download_sdcard_data".equals(action)) {
            owner.hideDialog();
            owner.sortBar.setEnabled(true);
            // An empty database after the sync shows dialog 29; otherwise the result of
            // removeDuplicates chooses between dialogs 30 and 31.
            if (DownloadDbManager.getDownloadList() == null ||DownloadDbManager.getDownloadList().size() == 0) {
                owner.showDialog(29);
            } else {
                if (owner.removeDuplicates()) {
                    owner.showDialog(30);
                } else {
                    owner.showDialog(31);
                }
            }
        }
    }
}
