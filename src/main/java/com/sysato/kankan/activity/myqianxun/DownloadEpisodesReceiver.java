/*
 * Turns download broadcasts into work on the episodes screen's handler. Each handled action ends
 * by sending message 30. A download update also restarts the periodic refresh. A finished clean
 * also updates storage info, hides the dialog and broadcasts a channel update.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadEpisodesReceiver extends BroadcastReceiver {
    final DownloadEpisodesActivity activity;

    DownloadEpisodesReceiver(DownloadEpisodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.sysato.kankan.intent.action.download_update".equals(action)) {
            // Removing the pending refresh first keeps at most one refresh queued, so repeated
            // updates do not stack up extra timers.
            activity.handler.removeCallbacks(activity.periodicRefresh);
            activity.handler.postDelayed(activity.periodicRefresh, DownloadEpisodesActivity.updateInterval);
            activity.handler.sendEmptyMessage(30);
        } else if ("com.sysato.kankan.intent.action.finish_clean_download_video".equals(action)) {
            activity.updateStorageInfo();
            activity.hideDialog();
            activity.handler.sendEmptyMessage(30);
            activity.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
        } else if ("com.sysato.kankan.intent.action.get_video_info".equals(action)) {
            activity.handler.sendEmptyMessage(30);
        }
    }
}
