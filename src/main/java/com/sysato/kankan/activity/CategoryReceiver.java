/*
 * Turns two broadcasts, the category fetch finishing and the video cache result, into messages on
 * the activity's handler, so the outcome is handled on the main looper. Each action maps to a pair
 * of message codes, one for success and one for failure.
 */
package com.sysato.kankan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class CategoryReceiver extends BroadcastReceiver {
    final CategoryActivity activity;

    CategoryReceiver(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Message obtainMessage;
        String action = intent.getAction();
        if ("com.sysato.kankan.intent.action.get_category_finish".equals(action)) {
            Bundle extras = intent.getExtras();
            // A broadcast without extras sends no message at all. When extras exist but lack the
            // success flag, the default of false selects the failure code.
            if (extras != null) {
                if (extras.getBoolean("success", false)) {
                    obtainMessage = this.activity.handler.obtainMessage(42);
                } else {
                    obtainMessage = this.activity.handler.obtainMessage(43);
                }
                this.activity.handler.sendMessage(obtainMessage);
            }
        } else if ("com.sysato.kankan.intent.action.get_video_cache".equals(action)) {
            Bundle extras2 = intent.getExtras();
            if (extras2 != null) {
                if (extras2.getBoolean("success", false)) {
                    obtainMessage = this.activity.handler.obtainMessage(20);
                } else {
                    obtainMessage = this.activity.handler.obtainMessage(21);
                }
                this.activity.handler.sendMessage(obtainMessage);
            }
        }
    }
}
