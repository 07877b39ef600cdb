/*
 * Supplies episode rows to EpisodeGridView2 from a possibly null Episode array, which counts as
 * empty. Each row is an EpisodeItemView2 that is either reused or newly built. getView writes the
 * row's numbered title, click handler and enabled state.
 */
package com.sysato.kankan.view.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.service.types.VideoInfo.Episode;

class EpisodeAdapter2 extends BaseAdapter {
    final EpisodeGridView2 owner;
    private Episode[] episodes = null;

    public EpisodeAdapter2(EpisodeGridView2 owner, Episode[] episodes) {
        super();
        this.owner = owner;
        this.episodes = episodes;
    }

    @Override
    public int getCount() {
        return episodes == null ? 0 : episodes.length;
    }

    @Override
    public Object getItem(int index) {
        return episodes[index];
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View oldView, ViewGroup parent) {
        Episode m = episodes[index];

        EpisodeItemView2 v;
        if (oldView == null) {
            v = new EpisodeItemView2(owner, owner.context);
        } else {
            v = (EpisodeItemView2) oldView;
        }

        // The 1-based number is padded to three characters, so index 4 with title "Pilot" gives "
        // 5.  Pilot".
        v.titleView.setText(String.format("% 3d.  %s", (index + 1), m.title));
        // The episode id becomes the view id, so EpisodeClickListener can report it.
        v.itemView.setId(m.id);
        v.itemView.setOnClickListener(owner.clickListener);

        owner.updateItemState(v.itemView, m.id);
        return v;
    }

}
