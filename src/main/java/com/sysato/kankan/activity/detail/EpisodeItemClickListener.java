/*
 * Item-click listener tied to EpisodeDetailActivity; its onItemClick body is empty, so clicks on
 * the list it is attached to trigger nothing from here.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;
import android.widget.AdapterView;

class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    final EpisodeDetailActivity activity;

    EpisodeItemClickListener(EpisodeDetailActivity link) {
        super();
        activity = link;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }
}
