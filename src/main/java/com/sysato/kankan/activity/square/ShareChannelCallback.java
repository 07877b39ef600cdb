/*
 * Handles the share dialog's confirm: builds a title from the share_game_msg format and the
 * entered text, stores title and description on SquareWebActivity, then walks the four dialog
 * channels. Each checked channel is shared at once when its third-party account is logged in,
 * otherwise a login is started with the activity's thirdPartyCallback instead.
 */
package com.sysato.kankan.activity.square;

import com.sysato.kankan.R;
import com.sysato.kankan.dialog.ShareCallback;
import com.sysato.kankan.dialog.ShareDialog2;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.thirdparty.ThirdPartyRegistry;

class ShareChannelCallback implements ShareCallback {
    final SquareWebActivity activity;
    final String shareTitle;
    final ShareDialog2 shareChannels;

    /**
     * s becomes the description sent with every channel's share.
     */
    ShareChannelCallback(SquareWebActivity squarewebactivity, String s, ShareDialog2 sharechannels) {
        activity = squarewebactivity;
        shareTitle = s;
        shareChannels = sharechannels;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShare(String text)
    {
        activity.lastTitle = String.format(activity.getResources().getString(R.string.share_game_msg), new Object[] {
            text
        });
        activity.lastDescription = shareTitle;
        // Dialog channel 0 maps to platform id 0.
        if (shareChannels.isPlatformChecked(0))
        if (!AccountHelper.isThirdPartyLoggedIn(0, activity))
        ThirdPartyRegistry.login(0, activity, activity.thirdPartyCallback);
        else
            activity.shareToPlatform(0, activity.lastTitle, shareTitle, null);
        // Not logged in means login first with the third-party callback; the share is not sent in
        // this call.
        if (shareChannels.isPlatformChecked(1))
        if (!AccountHelper.isThirdPartyLoggedIn(2, activity))
        ThirdPartyRegistry.login(2, activity, activity.thirdPartyCallback);
        else
            activity.shareToPlatform(2, activity.lastTitle, shareTitle, null);
        // Dialog channels 1 and 2 map to platform ids 2 and 1, swapped relative to their
        // positions.
        if (shareChannels.isPlatformChecked(2))
        if (!AccountHelper.isThirdPartyLoggedIn(1, activity))
        ThirdPartyRegistry.login(1, activity, activity.thirdPartyCallback);
        else
            activity.shareToPlatform(1, activity.lastTitle, shareTitle, null);
        // Channel 3 has no login fallback: when it is not logged in, it is skipped silently.
        if (shareChannels.isPlatformChecked(3) && AccountHelper.isThirdPartyLoggedIn(3, activity))
            activity.shareToPlatform(3, activity.lastTitle, shareTitle, null);
    }
}
