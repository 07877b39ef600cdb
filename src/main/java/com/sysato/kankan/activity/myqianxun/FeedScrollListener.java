/*
 * Calls FeedActivity.bindTabViews when the list is scrolled to its end, more feeds remain and the
 * adapter's pendingLoad flag is set. Clearing the flag right after the call stops later scroll
 * events from calling it again until the adapter sets the flag.
 */
package com.sysato.kankan.activity.myqianxun;

import android.widget.AbsListView;

class FeedScrollListener implements AbsListView.OnScrollListener {

    final FeedActivity activity;

    FeedScrollListener(FeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.adapter == null || !activity.adapter.hasMore()) {
            return;
        }
        // End test: with firstVisibleItem 15 and 6 visible rows out of 21, 15 + 6 >= 21 holds, so
        // the last row is on screen.
        if ((visibleItemCount <= totalItemCount) &&
                (firstVisibleItem + visibleItemCount >= totalItemCount) &&
                activity.adapter.pendingLoad) {
            activity.bindTabViews();
            activity.adapter.pendingLoad = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
