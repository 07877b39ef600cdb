/*
 * On click, switches FeedAdapter to error mode, which also sets pendingLoad and refreshes the
 * list, then asks NewsFeedCache for the feeds using the application context.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;

import com.sysato.kankan.cache.NewsFeedCache;

class FeedRetryListener implements View.OnClickListener {

    final FeedActivity activity;

    FeedRetryListener(FeedActivity activity) {
        this.activity = activity;
    }

    //Retry button listener
    @Override
    public void onClick(View view) {
        activity.adapter.setMode(FeedAdapter.MODE_ERROR);
        NewsFeedCache.getFeeds(activity.getApplicationContext());
    }
}
