/*
 * Builds the long-press menu for a video row on the current channel page. It looks the row up in
 * that page's adapter and keeps the video in the activity's pendingVideo for the later menu
 * choice. The menu offers play plus either add to or remove from favorites.
 */
package com.sysato.kankan.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.R;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.service.types.VideoInfo;

class ChannelsContextMenuListener implements View.OnCreateContextMenuListener {
    final ChannelsActivity activity;

    ChannelsContextMenuListener(ChannelsActivity c) {
        activity = c;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // All channel arrays must exist and the current page must have an adapter, otherwise no
        // menu is built.
        if (activity.currentIndex >= 0 && activity.channelPageAdapters != null
                && activity.channelAdapters != null && activity.channelAdapters[activity.currentIndex] != null) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            if (info != null) {
                // If menuInfo is null, pendingVideo keeps its previous value and the menu is built
                // for that video.
                activity.pendingVideo = (VideoInfo) activity.channelAdapters[activity.currentIndex].getItem(info.position);
            }
            if (activity.pendingVideo != null) {
                // Item ids are 1 for play, 2 for add to favorites and 3 for remove from favorites.
                // Only one of 2 and 3 appears, chosen by whether the video is already subscribed.
                menu.add(0, 1, 0, R.string.play);
                if (VideoDao.isVideoSubscribed(activity.pendingVideo.id)) {
                    menu.add(0, 3, 0, R.string.del_from_favorite);
                }else {
                    menu.add(0, 2, 0, R.string.add_to_favorite);
                }
                menu.setHeaderTitle(activity.pendingVideo.title);
            }
        }
    }
}
