/*
 * Retry handler for the feed list. It sets the adapter to state 1 before asking DetailFeedCache
 * again for this video's feeds, so the state changes before the request starts. The list returned
 * by that call is not used here.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.cache.DetailFeedCache;

class FeedRetryClickListener implements View.OnClickListener {
    final DetailFeedActivity activity;

    FeedRetryClickListener(DetailFeedActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.feedAdapter.setState(1);

        // Request the feeds of this video again.
        DetailFeedCache.getFeeds(activity.getApplicationContext(),
                activity.videoId);
    }
}
