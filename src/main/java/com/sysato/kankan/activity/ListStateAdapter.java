/*
 * Base for paged list adapters. It tracks how many items are loaded (count), how many exist
 * (total), and a mode that decides the trailing row. setItems derives the mode from a page result
 * and reset returns to the initial loading state; both notify the list. Before data arrives, items
 * points at the shared ChannelsActivity.recentChannels list.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

abstract class ListStateAdapter extends BaseAdapter {
    Context context;

    int mode;
    int total;
    int count;
    int pageIndex;

    ArrayList items;

    public ListStateAdapter(Context context) {
        this.context = context;
        this.mode = 1;
        this.items = ChannelsActivity.recentChannels;
        this.count = 0;
        this.total = -1;
        this.pageIndex = 0;
    }

    /**
     * Copies state from another adapter; the items list is shared by reference, not duplicated.
     */
    public ListStateAdapter(ListStateAdapter adapter) {
        this.context = adapter.context;
        this.mode = adapter.mode;
        this.items = adapter.items;
        this.count = adapter.count;
        this.total = adapter.total;
        this.pageIndex = adapter.pageIndex;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }


    public void setItems(ArrayList items, int pageTotal) {
        // A negative pageTotal acts like reset. Otherwise 20 items with pageTotal 50 give mode 1
        // (more to load), 50 of 50 give mode 3, and an empty list gives mode 0. Items must be
        // non-null on this path.
        if (pageTotal < 0) {
            this.items = ChannelsActivity.recentChannels;
            count = 0;
            total = -1;
            mode = 1;
        } else {
            this.items = items;
            count = items.size();
            this.total = pageTotal;
            if (count == 0) {
                mode = 0;
            } else {
                if (hasMore()) {
                    mode = 1;
                } else {
                    mode = 3;
                }
            }
        }
        notifyDataSetChanged();
    }

    public boolean hasMore() {
        return ( count < total );
    }

    public void reset() {
        items = ChannelsActivity.recentChannels;
        count = 0;
        total = -1;
        mode = 1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A finished, non-empty list has no trailing row; every other state adds one, so mode 1
        // with 20 items gives 21 rows.
        if (mode == 3 &&
            count != 0) {
            return count;
        } else {
            return (count + 1);
        }
    }

    @Override
    public Object getItem(int position) {
        // Bounds are checked against items.size(), not count, so the trailing row and out-of-range
        // positions yield null.
        return ((position >= 0) && (position < items.size()))
                ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items in mode 1, the single row is type 0. In the other modes, the row at
        // position count takes the mode as its type.
        if (count == 0 && mode == 1) {
            return 0;
        } else if (mode != 1 &&
            position == count) {
            return mode;
        } else {
            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

}
