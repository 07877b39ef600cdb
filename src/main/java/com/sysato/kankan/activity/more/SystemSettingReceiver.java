/*
 * Handles two broadcasts for the system-settings screen. A chosen directory is saved as the
 * download path and shown in the path row, and the end of download-video cleanup hides the
 * activity's dialog.
 */
package com.sysato.kankan.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.AppPrefs;

class SystemSettingReceiver extends BroadcastReceiver {
    final MoreSystemSettingActivity activity;

    SystemSettingReceiver(MoreSystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.sysato.kankan.intent.action.select_dir".equals(action)) {
            // Broadcasts with this action must carry extras holding select_dir; the path is stored
            // before it is displayed.
            String path = intent.getExtras().getString("select_dir");
            AppPrefs.setDownloadPath(this.activity, path);
            this.activity.pathSetting.detailText.setText(path);
        } else if ("com.sysato.kankan.intent.action.finish_clean_download_video".equals(action)) {
            this.activity.hideDialog();
        }
    }
}
