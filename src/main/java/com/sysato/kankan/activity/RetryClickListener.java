/*
 * Retry for the error row: puts the current list back into loading mode, reloads collections when
 * none are loaded or otherwise refreshes the banner spot, then shows the banners. Ignored before
 * any current list is set.
 */
package com.sysato.kankan.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final HomeActivity activity;

    RetryClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentItemList != null) {
            activity.currentItemList.setMode(CollectionAdapter.MODE_LOADING);
            if (activity.pageAdapter.isEmpty()) {
                activity.loadCollections();
            } else {
                activity.refreshBannerSpot();
            }
            
            activity.showBanners();
        }
    }

}
