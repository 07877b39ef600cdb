/*
 * On an update_favorite broadcast, sends message 30 to the favorites screen's handler, which does
 * the actual reload; any other action is ignored.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FavoriteReceiver extends BroadcastReceiver {
    final FavoriteActivity activity;

    FavoriteReceiver(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.sysato.kankan.intent.action.update_favorite".equals(intent.getAction())) {
            activity.handler.sendEmptyMessage(30);
        }
    }
}
