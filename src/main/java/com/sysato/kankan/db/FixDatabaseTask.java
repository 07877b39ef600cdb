/*
 * Runs the repair in the background, then clears the pending-fix flag and broadcasts
 * fixed_database with a boolean success extra.
 */
package com.sysato.kankan.db;

import android.content.Context;
import android.content.Intent;

import com.bravovio.task.BackgroundTask;

/**
 * 修复数据库的任务
 */
class FixDatabaseTask extends BackgroundTask {
    public FixDatabaseTask(Context context) {
        super(context);
    }

    @Override
    protected void doInBackground() {
        boolean success = false;
        // Any exception from the repair is swallowed and reported as success false.
        try {
            success = DownloadDbManager.fixDatabaseRecords(context);
        } catch (Exception e) {
        }

        // The flag is cleared whether or not the repair succeeded.
        DownloadDbManager.setNeedFixDatabase(context, false);

        Intent intent = new Intent("com.sysato.kankan.intent.action.fixed_database");
        intent.putExtra("success", success);
        context.sendBroadcast(intent);
    }
}
