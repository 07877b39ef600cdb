/*
 * Opens the playUrl of the CollectionItem held in the clicked view's tag and stores it as the
 * current list's selectedItem; does nothing before a current list exists. The view's tag must be a
 * CollectionItem.
 */
package com.sysato.kankan.activity;

import android.view.View;

import com.sysato.kankan.service.types.CollectionList.CollectionItem;

class CollectionTagClickListener implements View.OnClickListener {
    final HomeActivity activity;

    CollectionTagClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentItemList != null) {
            activity.currentItemList.selectedItem = (CollectionItem) v
                    .getTag();
            activity.handlePushUrl(activity.currentItemList.selectedItem.playUrl);
        }
    }

}
