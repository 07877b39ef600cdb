/*
 * Forwards an episode row click to the grid's item listener, passing the row's view id, which is
 * the episode id.
 */
package com.sysato.kankan.view.detail;

import android.view.View;

class EpisodeClickListener implements View.OnClickListener {
    final EpisodeGridView2 container;

    EpisodeClickListener(EpisodeGridView2 parent) {
        this.container = parent;
    }

    public void onClick(View view) {
        if (container.itemClickListener != null) {
            container.itemClickListener.onItemClick(view, view.getId());
        }
    }
}
