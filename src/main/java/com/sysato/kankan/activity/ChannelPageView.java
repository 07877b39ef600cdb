/*
 * Inflates one channel page layout holding both a list and a grid view and exposes them for the
 * host to fill. The grid gets three columns, each a quarter of the screen width. On a
 * 1080-pixel-wide screen that means 270-pixel columns, 810 pixels in total.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.sysato.kankan.R;

class ChannelPageView extends FrameLayout {
    public ListView videoListView;
    public GridView videoGridView;

    public ChannelPageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                R.layout.channels_view_pager_item, this);
        videoListView = (ListView) findViewById(
                R.id.view_pager_video_list_view);
        videoGridView = (GridView) findViewById(
                R.id.view_pager_video_grid_view);
        int width = context.getResources()
                .getDisplayMetrics().widthPixels;
        videoGridView.setColumnWidth((width/4));
        videoGridView.setNumColumns(3);
    }
}
