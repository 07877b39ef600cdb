/*
 * Base list adapter for the message screen: loadData runs during construction, refresh reloads and
 * then redraws, and a null item selects row type 1.
 */
package com.sysato.kankan.activity.more;

import android.widget.BaseAdapter;

abstract class BaseMessageAdapter extends BaseAdapter {
    Object cachedItem;
    final MoreMessageActivity activity;

    public abstract void loadData();

    public BaseMessageAdapter(MoreMessageActivity activity) {
        this.activity = activity;
        loadData();
    }

    /**
     * Reloading must come before notifyDataSetChanged so the list redraws from the new data.
     */
    public void refresh() {
        loadData();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
