/*
 * Supplies one page per channel to a ViewPager. Each new page gets the activity's shared click,
 * context-menu and scroll listeners on both its list and grid views. It then shows whichever of
 * the two matches the order bar's display mode and binds it to that channel's adapter. The
 * activity's channelLists array mirrors which pages currently exist: instantiateItem stores each
 * page at its position and destroyItem clears it.
 */
package com.sysato.kankan.activity;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ChannelsPagerAdapter extends PagerAdapter {
    final ChannelsActivity activity;

    ChannelsPagerAdapter(ChannelsActivity c) {
        activity = c;
    }

    @Override
    public int getCount() {
        // There are zero pages until the channels object and its array are loaded.
        return activity.channels != null && activity.channels.channels != null? activity.channels.channels.length : 0;
    }

    @Override
    @SuppressLint("InflateParams")
    public Object instantiateItem(ViewGroup container, int position) {
        ChannelPageView vp = new ChannelPageView(activity);
        vp.videoListView.setOnItemClickListener(activity.itemClickListener);
        vp.videoListView.setOnCreateContextMenuListener(activity.contextMenuListener);
        vp.videoListView.setOnScrollListener(activity.scrollListener);
        vp.videoGridView.setOnItemClickListener(activity.itemClickListener);
        vp.videoGridView.setOnCreateContextMenuListener(activity.contextMenuListener);
        vp.videoGridView.setOnScrollListener(activity.scrollListener);

        // displayMode 1 shows the grid and hides the list; any other value leaves the list
        // visible.
        if (activity.channelOrderBar.displayMode == 1) {
            // Grid
            vp.videoListView.setVisibility(View.GONE);
            vp.videoGridView.setVisibility(View.VISIBLE);
            vp.videoGridView.setAdapter(activity.channelAdapters[position]);
            // A saved scroll position is applied once and then reset to -1, so only the first page
            // built after saving restores it.
            if (ChannelsActivity.savedListPosition >= 0) {
                vp.videoGridView.setSelection(ChannelsActivity.savedListPosition);
                ChannelsActivity.savedListPosition = -1;
            }
        }else {
            // 非Grid
            if (activity.channelAdapters[position] != null) {
                // In list mode a missing adapter leaves the list without one.
                vp.videoListView.setAdapter(activity.channelAdapters[position]);
            }
            if (ChannelsActivity.savedListPosition >= 0) {
                // The list also restores the saved pixel offset of its first row; the grid
                // restores only the position.
                vp.videoListView.setSelectionFromTop(ChannelsActivity.savedListPosition, ChannelsActivity.savedListOffset);
                ChannelsActivity.savedListPosition = -1;
            }
        }
        activity.channelLists[position] = vp;
        container.addView(vp);
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return vp;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        activity.channelLists[position] = null;
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        return view == object;
    }
}
