/*
 * Asks the service client for the latest version on a background task, publishes the answer
 * through static AppPrefs fields, then sends an ordered new_version broadcast. The fields are
 * written before the broadcast, so receivers read the new values; any exception resets them to no
 * update and a null version and still broadcasts.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.VersionInfo;
import com.bravovio.task.BackgroundTask;

class VersionCheckTask extends BackgroundTask {
    VersionCheckTask(Context context) {
        super(context);
    }

    @Override
    public void doInBackground() {
        try {
            ServiceClient client = ServiceClient.getInstance();
            VersionInfo versionInfo = client.getVersionInfo();
            // A null response counts as no update, and latestVersion is then stored as null.
            boolean hasUpdate = (versionInfo != null && UpdateHelper.needsUpdate(context,
                            versionInfo.versionCode, versionInfo.versionName));
            AppPrefs.hasNewVersion = hasUpdate;
            AppPrefs.hasUnreadNewVersion = hasUpdate;
            AppPrefs.latestVersion = versionInfo;

            Intent intent = new Intent("com.sysato.kankan.intent.action.new_version");
            context.sendOrderedBroadcast(intent, null);
        } catch (Exception e) {
            AppPrefs.hasNewVersion = false;
            AppPrefs.hasUnreadNewVersion = false;
            AppPrefs.latestVersion = null;

            Intent intent = new Intent("com.sysato.kankan.intent.action.new_version");
            context.sendOrderedBroadcast(intent, null);
        }
    }

}
