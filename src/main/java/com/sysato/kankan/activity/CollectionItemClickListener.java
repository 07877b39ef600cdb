/*
 * Opens the tapped row: it takes the item at that position from the activity's current adapter,
 * stores it as the current list's selectedItem and passes its url to handlePushUrl. Nothing
 * happens before a page has set the current list and adapter, or when the position has no item.
 */
package com.sysato.kankan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.CollectionList.CollectionItem;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    CollectionItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (activity.currentItemList == null || activity.currentAdapter == null) {
            return;
        }

        activity.currentItemList.selectedItem = (CollectionItem) activity.currentAdapter.getItem(position);
        if (activity.currentItemList.selectedItem != null) {
            activity.handlePushUrl(activity.currentItemList.selectedItem.url);
        }
    }
}
