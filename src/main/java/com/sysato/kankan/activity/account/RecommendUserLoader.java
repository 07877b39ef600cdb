/*
 * Runnable that reads cached recommended users for the activity's sourceKey and hands them to the
 * adapter, or sets the adapter to state 0 or 3 when nothing usable comes back.
 */
package com.sysato.kankan.activity.account;

import java.util.ArrayList;

import com.sysato.kankan.cache.RecommendUserCache;

class RecommendUserLoader implements Runnable {

	final RecommendUserActivity activity;

	RecommendUserLoader(RecommendUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		ArrayList newItems = RecommendUserCache.getUsers(activity.getApplicationContext(), activity.sourceKey);
		if (newItems != null) {
			// An empty list still replaces the items when the cache reports more to come; empty
			// with nothing more sets state 0.
			if (newItems.size() != 0 || RecommendUserCache.hasMore(activity.sourceKey))
				activity.adapter.setItems(newItems);
			else
				activity.adapter.setState(0);
		} else if (activity.adapter.getDataCount() == 0) {
			// A null read leaves the rows alone: state 0 when the adapter holds no data, state 3
			// when it does.
			activity.adapter.setState(0);
		} else {
			activity.adapter.setState(3);
		}
	}

}
