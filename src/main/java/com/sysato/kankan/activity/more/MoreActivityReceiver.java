/*
 * Dispatches broadcasts for MoreActivity by action string. A new-version result replaces the
 * progress dialog with a result dialog. Recommendation and feedback results are repackaged as
 * Messages on activity.handler, and update_feedback posts a bare code. A language change sets the
 * title and dock labels again from their resources, and a user-profile result updates the VIP
 * display. The receiver reads and clears activity.needsRefresh, so one version dialog is shown
 * each time the activity sets that flag.
 */
package com.sysato.kankan.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.Kankan;
import com.sysato.kankan.R;

class MoreActivityReceiver extends BroadcastReceiver {
    
    final MoreActivity activity;
    
    MoreActivityReceiver(MoreActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if ("com.sysato.kankan.intent.action.new_version".equals(action)) {
            activity.hideDialog();
            
            // Clearing the flag before showing the dialog means a repeated new_version broadcast
            // only hides the dialog until needsRefresh is set again.
            if (activity.needsRefresh) {
                activity.needsRefresh = false;
                // Dialog id 3 is shown when the static AppPrefs.hasNewVersion is set at receive
                // time, and id 2 otherwise.
                if (AppPrefs.hasNewVersion) {
                    activity.showDialog(3);
                } else {
                    activity.showDialog(2);
                }
            }
        } else if ("com.sysato.kankan.intent.action.update_feedback".equals(action)) {
            // Only the code 1 is posted; nothing from the intent is passed on.
            activity.handler.sendEmptyMessage(1);
        } else if ("com.sysato.kankan.intent.action.get_recommendation_finish".equals(action)) {
            
            Bundle bundle = intent.getExtras();
            // A broadcast without extras is dropped, so the handler gets neither a success nor a
            // failure message for it.
            if (bundle != null) {
                
                Message message;
                
                // A missing success flag counts as failure: success posts what 2 and failure posts
                // what 3.
                if (bundle.getBoolean("success", false)) {
                    message = activity.handler.obtainMessage(2);
                } else {
                    message = activity.handler.obtainMessage(3);
                }
                
                // task_id defaults to -1 when absent, and obj is null when the result extra is
                // missing.
                message.arg1 = bundle.getInt("task_id", -1);
                message.obj = bundle.getParcelable("recommendation_result");
                
                activity.handler.sendMessage(message);
            }
            
        } else if ("com.sysato.kankan.intent.action.get_feedback_finish".equals(action)) {
            
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                
                Message message;
                
                // Packed the same way as the recommendation case, with 4 for success, 5 for
                // failure and the result under feedback_result.
                if (bundle.getBoolean("success", false)) {
                    message = activity.handler.obtainMessage(4);
                } else {
                    message = activity.handler.obtainMessage(5);
                }
                
                message.arg1 = bundle.getInt("task_id", -1);
                message.obj = bundle.getParcelable("feedback_result");
                
                activity.handler.sendMessage(message);
            }
            
        } else if ("com.sysato.kankan.intent.action.change_language".equals(action)) {
            // Each label is set again from its resource id, so it is resolved against the current
            // resources after the language change.
            activity.titleView.setText(R.string.more);
            activity.dockBar.firstItem.title.setText(R.string.home);
            activity.dockBar.secondItem.title.setText(R.string.channels);
            activity.dockBar.thirdItem.title.setText(R.string.account);
            activity.dockBar.fourthItem.title.setText(R.string.search);
            activity.dockBar.fifthItem.title.setText(R.string.more);
            
        } else if ("com.sysato.kankan.intent.action.get_user_profile_finish".equals(action)) {
            
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Boolean b = bundle.getBoolean("success", false);
                if (b) {
                    String userId = bundle.getString("user_id");
                    String savedUserId = AppPrefs.getUserId(activity.getApplicationContext());
                    // A profile reply for a user id other than the one saved in preferences leaves
                    // the VIP days unchanged.
                    if (userId.equals(savedUserId)) {
                        activity.updateVipDays();
                    }
                } else {
                    // The network error is shown only while no VIP time is known yet.
                    if (Kankan.vipDuration == 0L) {
                        activity.vipItem.arrowNum.setText(R.string.network_error);
                    }
                }
            }
        }
    }
}
