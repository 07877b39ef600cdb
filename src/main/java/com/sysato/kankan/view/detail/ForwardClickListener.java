/*
 * Relays each click, with the clicked view, to the owning EpisodeGridView's clickListener through
 * onViewClick.
 */
package com.sysato.kankan.view.detail;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final EpisodeGridView owner;

    ForwardClickListener(final EpisodeGridView episodeGridView) {
        super();
        this.owner = episodeGridView;
    }

    public void onClick(final View view) {
        owner.clickListener.onViewClick(view);
    }
}
