/*
 * Retries loading the filter options for the current channel type. If the order popup is open, it
 * is first switched from its error view back to its loading view.
 */
package com.sysato.kankan.activity;

import android.view.View;

import com.sysato.kankan.R;

class ChannelsReloadClickListener implements View.OnClickListener {
    final ChannelsActivity activity;

    ChannelsReloadClickListener(ChannelsActivity c) {
        activity = c;
    }

    @Override
    public void onClick(View v) {
        if (activity.orderPopup != null) {
            activity.orderPopup.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
            activity.orderPopup.findViewById(R.id.loading_error).setVisibility(View.GONE);
            activity.orderPopup.invalidate();
        }
        activity.loadFilters(activity.channelType);
    }
}
