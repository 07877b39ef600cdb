/*
 * Base for list adapters that hold a loaded item set, plus the current download type and filter
 * key; subclasses fill the items through reloadItems and loadData.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.Context;
import android.widget.BaseAdapter;

abstract class ContentListAdapter extends BaseAdapter {

    boolean loaded;
    
    /**
     * Shared slot for the item that a menu or callback acts on; DownloadActivity's listeners read
     * and write it.
     */
    Object data;

    Context context;

    int downloadType;

    String filterKey;

    public ContentListAdapter(Context context) {
        this.context = context;
        loaded = false;
        downloadType = -1;
        filterKey = null;
        // Runs before any subclass field is assigned, so DownloadListAdapter's version queries
        // with downloadType -1.
        reloadItems();
    }

    public void refresh() {
        reloadItems();
        notifyDataSetChanged();
    }

    public abstract void loadData(int downloadType, String searchText);
    
    public abstract void reloadItems();

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the placeholder row of an empty list; every other row is type 1.
        return (position == 0 && this.isEmpty()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
