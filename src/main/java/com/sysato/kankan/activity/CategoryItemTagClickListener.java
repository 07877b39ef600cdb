/*
 * Handles taps on a view whose tag carries the item, dispatching like the row listener except that
 * a video starts playback directly instead of opening its detail page.
 */
package com.sysato.kankan.activity;

import android.view.View;

import com.sysato.kankan.service.types.SearchResult;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;

class CategoryItemTagClickListener implements View.OnClickListener {
    final CategoryActivity activity;

    CategoryItemTagClickListener(CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A view with no tag clears the adapter's selection to null, and nothing else happens.
        this.activity.adapter.selectedItem = view.getTag();
        if (this.activity.adapter.selectedItem != null) {
            if (this.activity.adapter.selectedItem instanceof SearchResult.SearchItem) {
                this.activity.handleUrl(((SearchResult.SearchItem) this.activity.adapter.selectedItem).url);
            } else if (this.activity.adapter.selectedItem instanceof VideoInfo) {
                AppUtils.startPlayerDefault(this.activity, (VideoInfo) this.activity.adapter.selectedItem);
            }
        }
    }
}
