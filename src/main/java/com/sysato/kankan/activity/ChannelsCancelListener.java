/*
 * Clears the activity's pendingVideo when the waiting dialog is cancelled, so
 * ChannelsCacheReceiver then ignores the video info it was waiting for.
 */
package com.sysato.kankan.activity;

import android.content.DialogInterface;

class ChannelsCancelListener implements DialogInterface.OnCancelListener {
    final ChannelsActivity activity;
    ChannelsCancelListener(ChannelsActivity c) {
        activity = c;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.pendingVideo = null;
    }
}
