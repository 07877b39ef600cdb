/*
 * Retry handler for the other user's feed: sets the adapter to state 1 and asks UserFeedCache for
 * the feeds again, discarding the returned list.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.cache.UserFeedCache;

class OtherUserRefreshClickListener implements View.OnClickListener {
	final OtherUserDetailActivity activity;
	OtherUserRefreshClickListener(OtherUserDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.adapter.setState(1);
		UserFeedCache.getFeeds(activity.getApplicationContext(), activity.userInfo.id);
	}
}
