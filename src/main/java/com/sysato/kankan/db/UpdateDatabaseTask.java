/*
 * Refreshes stored video info in the background, then clears the pending-update flag and
 * broadcasts update_database. Exceptions are swallowed, so the flag and the broadcast happen
 * regardless.
 */
package com.sysato.kankan.db;

import android.content.Context;
import android.content.Intent;

import com.bravovio.task.BackgroundTask;

/**
 * 更新数据库的功能
 */
class UpdateDatabaseTask extends BackgroundTask {
    public UpdateDatabaseTask(Context context) {
        super(context);
    }

    @Override
    protected void doInBackground() {
        try {
            DownloadDbManager.updateDatabaseRecords(context);
        } catch (Exception e) {
        }

        DownloadDbManager.setNeedUpdateDatabase(context, false);
        context.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_database"));
    }
}
