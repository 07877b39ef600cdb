/*
 * Reacts to three broadcast actions on the owning MySysatoActivity and ignores any other action. A
 * channel update is passed on to the activity's handler as empty message 4. A sync result hides
 * the dialog and, when an access token exists, clears the stored videos and syncs favourites
 * again. A database-fix result hides the dialog, then shows a success or failure toast.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.R;
import com.sysato.kankan.db.DownloadDbManager;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.util.ToastHelper;
import com.sysato.kankan.util.UpdateHelper;
import com.sysato.kankan.util.AccountHelper;

class DatabaseReceiver extends BroadcastReceiver {

    final MySysatoActivity activity;

    DatabaseReceiver(MySysatoActivity activity) {
        this.activity = activity;
    }

    //There are three action types
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.sysato.kankan.intent.action.update_channel".equals(action)) {
            this.activity.handler.sendEmptyMessage(4);
        } else if ("com.sysato.kankan.intent.action.sync_database".equals(action)) {
            this.activity.hideDialog();
            // Without an access token the stored videos are kept and no favourite sync starts.
            if (AccountHelper.getAccessToken(this.activity) != null) {
                VideoDao.clearVideos();
                UpdateHelper.syncFavourites(this.activity);
            }
        } else if ("com.sysato.kankan.intent.action.fixed_database".equals(action)) {
            this.activity.hideDialog();
            // A missing "success" extra reads as false, so it is reported as a failed fix.
            if (intent.getBooleanExtra("success", false)) {
                // The need-fix flag is cleared only here, so after a failure it keeps its earlier
                // value.
                DownloadDbManager.setNeedFixDatabase(this.activity, false);
                ToastHelper.showToast(this.activity, R.string.fix_success);
            } else {
                ToastHelper.showToast(this.activity, R.string.fix_failed);
            }
        }
    }
}
