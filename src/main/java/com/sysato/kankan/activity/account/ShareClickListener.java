/*
 * Reloads the follow feed: it puts the adapter in state 1, then asks FollowFeedCache for the
 * current user's feeds.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.cache.FollowFeedCache;

/**
 * 重新加载关注动态的监听器
 */
class ShareClickListener implements View.OnClickListener {
	
	/**Activity*/
	private final AccountLoginActivity activity;
	
	/**
	 * 构造方法
	 * @param activity Activity
	 */
	public ShareClickListener(AccountLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * 响应点击事件的方法
	 */
	@Override
	public void onClick(View v) {
		activity.feedAdapter.setState(1);
		// The returned list is discarded; only the call's effect on the cache matters here.
		FollowFeedCache.getFeeds(activity, AppPrefs.getUserId(activity));
	}

}
