/*
 * Tag filter listener for the channel screen. Taps are ignored while no page is current or when
 * the tapped view is already selected. Otherwise the selection, the static tag index and the saved
 * filter id are updated, then the current page is reset and reloaded with its neighbours.
 */
package com.sysato.kankan.activity;

import android.view.View;

class ChannelTypeClickListener extends SelectableClickListener {
    ChannelTypeClickListener(ChannelsActivity host){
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
            ChannelsActivity.filterTagIndex = v.getId();
            selectedView = v;

            host.channelPageAdapters[host.currentIndex].reset();
            // Id 0 means no tag and stores -1. Id n stores tagFilters[n-1].id, so id 2 saves the
            // second filter's id.
            ChannelsActivity.savedFilterIndex = (
                    ChannelsActivity.filterTagIndex == 0 ? -1 :
                        host.tagFilters[
                                ChannelsActivity.filterTagIndex - 1].id);

            host.refreshChannel(host.currentIndex);

            host.preloadAdjacentPages();
        }
    }

};
