/*
 * Maps a tap on a row of the cast device list to the selected Device and passes it to the popup's
 * callback.
 */
package com.sysato.kankan.activity.player;

import android.view.View;
import android.widget.AdapterView;

import com.bravovio.ssdp.Device;

class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    final EpisodePopupWindow popup;

    EpisodeItemClickListener(EpisodePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter items are cast to Device, so the adapter must hold Device objects.
        Device d = (Device) popup.episodeAdapter.getItem(position);
        // A tap is ignored when no callback is set or the row has no item.
        if (popup.callback != null && d != null) {
            popup.callback.onEpisodeSelected(d);
        }
    }
}
