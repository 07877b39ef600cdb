/*
 * Handles taps on year filter views. A tap on a new view moves the selection to it, saves its id
 * and year name in static fields, and clears the current page adapter. It then reloads that page
 * and its neighbours.
 */
package com.sysato.kankan.activity;

import android.view.View;

class ChannelAreaClickListener extends SelectableClickListener {

    ChannelAreaClickListener(ChannelsActivity host) {
        super(host);
    }

    @Override
    public void onClick(View v) {
        if (host.currentIndex < 0) {
            return;
        }
        if (selectedView != v) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            v.setSelected(true);
            ChannelsActivity.filterYearIndex = v.getId();
            selectedView = v;

            host.channelPageAdapters[host.currentIndex].reset();
            // Id 0 means no year filter and stores null. Id n maps to yearFilters[n-1], so view
            // ids must follow the order of the filter array.
            ChannelsActivity.savedYear = (
                    ChannelsActivity.filterYearIndex == 0 ? null :
                        host.yearFilters[
                            ChannelsActivity.filterYearIndex - 1].name
                    );
            host.refreshChannel(host.currentIndex);

            host.preloadAdjacentPages();
        }
    }

};
