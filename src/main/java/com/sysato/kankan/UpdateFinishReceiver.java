/*
 * Ends UpdateService work when the finish_update broadcast arrives by calling its onFinish;
 * broadcasts with any other action are ignored.
 */
package com.sysato.kankan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateFinishReceiver extends BroadcastReceiver {

    final UpdateService service;

    UpdateFinishReceiver(final UpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("com.sysato.kankan.intent.action.finish_update".equals(intent.getAction())) {
            this.service.onFinish();
        }
    }
}
