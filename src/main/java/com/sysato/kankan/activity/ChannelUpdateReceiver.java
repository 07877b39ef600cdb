/*
 * Listens for the channel-update broadcast and has the host activity refresh its badges.
 * Broadcasts with any other action are ignored.
 */
package com.sysato.kankan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChannelUpdateReceiver extends BroadcastReceiver {
    final BaseActivity2 host;

    ChannelUpdateReceiver(BaseActivity2 activity) {
        this.host = activity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if ("com.sysato.kankan.intent.action.update_channel".equals(intent.getAction())) {
            this.host.refreshBadges();
        }
    }
}
