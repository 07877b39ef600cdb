/*
 * One episode row, inflated from the episode_text_item layout. The row exposes its title text and
 * its clickable item view, which EpisodeAdapter2 fills. The grid chooses light or dark title
 * colours from the skin type.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

class EpisodeItemView2 extends LinearLayout implements UpdateListener {
    final EpisodeGridView2 parent;
    public TextView titleView = null;
    public View itemView = null;

    public EpisodeItemView2(EpisodeGridView2 parent, Context context) {
        super(context);
        this.parent = parent;

        LayoutInflater.from(context).inflate(R.layout.episode_text_item, this);
        titleView = (TextView) findViewById(R.id.video_title);
        itemView = findViewById(R.id.episode_item);
    }

    /**
     * Light title colour, used by the grid for any skin type other than 1.
     */
    @Override
    public void onStart2() {
        titleView.setTextColor(EpisodeItemView2.this.getResources().getColorStateList(
                R.color.title_text_color_light));
    }

    /**
     * Dark title colour, used by the grid for skin type 1.
     */
    public void onFinish() {
        titleView.setTextColor(EpisodeItemView2.this.getResources().getColorStateList(
                R.color.title_text_color_dark));
    }
}
