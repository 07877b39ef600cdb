/*
 * Asks the activity to refresh the cache of the channel page now shown, as given by currentIndex.
 */
package com.sysato.kankan.activity;

import android.view.View;

class ChannelsRetryClickListener implements View.OnClickListener {
    final ChannelsActivity activity;

    ChannelsRetryClickListener(ChannelsActivity c) {
        activity = c;
    }

    @Override
    public void onClick(View v) {
        activity.refreshChannelCache(activity.currentIndex);
    }
}
