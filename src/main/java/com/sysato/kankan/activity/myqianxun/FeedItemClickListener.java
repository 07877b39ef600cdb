/*
 * Opens a tapped feed by passing its url to FeedActivity.handlePushUrl. The feed comes from the
 * row's view tag, which FeedAdapter sets on feed rows. Rows without a feed tag, and feeds with a
 * null url, are ignored.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.FeedsNewsResult;

class FeedItemClickListener implements AdapterView.OnItemClickListener {

    final FeedActivity activity;

    FeedItemClickListener(final FeedActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        FeedsNewsResult.Feed feed = (FeedsNewsResult.Feed) view.getTag();
        if (feed == null || feed.url == null) {
            return;
        }
        activity.handlePushUrl(feed.url);
    }
}
