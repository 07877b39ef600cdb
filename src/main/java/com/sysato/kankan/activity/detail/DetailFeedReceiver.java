/*
 * Turns the get_detail_feed broadcast into a handler message for DetailFeedActivity: with extras
 * present it ends the scroll helper's loading state, then sends 31 on success or 1 otherwise; with
 * no extras it sends 1 alone.
 */
package com.sysato.kankan.activity.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class DetailFeedReceiver extends BroadcastReceiver {
    final DetailFeedActivity activity;
    
    DetailFeedReceiver(DetailFeedActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.sysato.kankan.intent.action.get_detail_feed".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing success key reads as false, so it is handled as a failure.
                boolean success = bundle.getBoolean("success");
                // finishLoading runs for both outcomes when extras exist, but not on the
                // null-bundle path below.
                activity.scrollListener.finishLoading();
                if (success) {
                    activity.handler.sendEmptyMessage(31);
                } else {
                    activity.handler.sendEmptyMessage(1);
                }
            } else {
                activity.handler.sendEmptyMessage(1);
            }
        }
    }

}
