/*
 * Fetches request options from the service client on a background task and stores them through
 * AppPrefs.saveAdConfig; a null result or any exception leaves the saved configuration unchanged.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.RequestOptions;
import com.bravovio.task.BackgroundTask;

class ConfigSyncTask extends BackgroundTask {
    public ConfigSyncTask(Context context) {
        super(context);
    }

    @Override
    public void doInBackground() {
        try {
            RequestOptions result = ServiceClient.getInstance().getConfiguration();
            if (result != null) {
                AppPrefs.saveAdConfig(context, result);
            }
        } catch (Exception e) {
        }
    }

}
