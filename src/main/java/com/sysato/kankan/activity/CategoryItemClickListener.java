/*
 * Routes a tap on a category list row by the type of the adapter item at that position. Search
 * items go to the activity's URL handler, and videos open their detail page.
 */
package com.sysato.kankan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.SearchResult;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryActivity activity;

    CategoryItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.activity.adapter != null) {
            // The item is stored on the adapter before dispatch, so the selection is recorded even
            // when its type matches neither branch. Items of other types are then ignored.
            this.activity.adapter.selectedItem = this.activity.adapter.getItem(i);
            if (this.activity.adapter.selectedItem != null) {
                if (this.activity.adapter.selectedItem instanceof SearchResult.SearchItem) {
                    this.activity.handleUrl(((SearchResult.SearchItem) this.activity.adapter.selectedItem).url);
                } else if (this.activity.adapter.selectedItem instanceof VideoInfo) {
                    AppUtils.startVideoDetail(this.activity, (VideoInfo) this.activity.adapter.selectedItem);
                }
            }
        }
    }
}
