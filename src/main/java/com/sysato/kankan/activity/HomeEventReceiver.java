/*
 * Turns three home-screen broadcasts into numbered messages on HomeActivity.handler, so the
 * activity reacts on the handler's thread rather than inside onReceive. Each action has a success
 * code and a failure code: 10/11, 12/13 and 14/15.
 */
package com.sysato.kankan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class HomeEventReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    HomeEventReceiver(HomeActivity host) {
        activity = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.sysato.kankan.intent.action.get_home_collections_finish".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Without extras nothing is sent. With extras, a missing success flag counts as
                // failure and sends 11.
                boolean success = extras.getBoolean("success", false);
                Message msg = success ?
                    activity.handler.obtainMessage(10) :
                    activity.handler.obtainMessage(11);
                activity.handler.sendMessage(msg);
            }
        } else if ("com.sysato.kankan.intent.action.get_collection_list_finish".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Only the collection currently shown counts. A result for another collection, or
                // one without collection_id (read as -1), is dropped.
                int collectionId = extras.getInt("collection_id", -1);
                if (activity.currentItemList != null &&
                    activity.currentItemList.collection != null &&
                    activity.currentItemList.collection.id == collectionId) {
                    boolean success = extras.getBoolean("success", false);
                    if (success) {
                        activity.handler.sendEmptyMessage(12);
                    } else {
                        activity.handler.sendEmptyMessage(13);
                    }
                }

            }
        } else if ("com.sysato.kankan.intent.action.get_home_page".equals(action)) {
            Bundle extras = intent.getExtras();
            // Unlike the other two actions, missing extras here still send the failure message 15.
            if (extras != null && extras.getBoolean("success", false)) {
                activity.handler.sendEmptyMessage(14);
            } else {
                activity.handler.sendEmptyMessage(15);
            }
        }
    }

}
