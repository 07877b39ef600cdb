/*
 * Handles a tap on an episode row by closing the EpisodePopup and then reporting the tapped
 * zero-based position to its listener, if one is set.
 */
package com.sysato.kankan.activity.player;

import android.view.View;
import android.widget.AdapterView;

class EpisodeItemClickListener2 implements AdapterView.OnItemClickListener {
    final EpisodePopup popup;

    EpisodeItemClickListener2(EpisodePopup episodePopup) {
        super();
        this.popup = episodePopup;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // 选定某个分集
        popup.dismiss();
        // dismiss has already called the listener's onDismiss, so the listener hears onDismiss
        // before onEpisodeSelected.
        if (popup.listener != null) {
            popup.listener.onEpisodeSelected(position);
        }
    }
}
