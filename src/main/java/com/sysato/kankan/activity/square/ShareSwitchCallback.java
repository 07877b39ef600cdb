/*
 * Copies each platform's checked state from the share listener into the ShareDialog2, whose
 * isPlatformChecked answers are what ShareChannelCallback reads when sending.
 */
package com.sysato.kankan.activity.square;

import com.sysato.kankan.dialog.ShareDialog2;
import com.sysato.kankan.dialog.ShareListener;

class ShareSwitchCallback implements ShareListener {
    final SquareWebActivity activity;
    final ShareDialog2 channels;

    ShareSwitchCallback(SquareWebActivity squarewebactivity, ShareDialog2 sharechannels) {
        activity = squarewebactivity;
        channels = sharechannels;
    }

    @Override
    public void onPlatformChecked(int i, boolean flag)
    {
        channels.setPlatformChecked(i, flag);
    }
}
