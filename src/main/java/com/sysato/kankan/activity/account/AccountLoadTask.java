/*
 * Paging hook for the follow feed: the base task calls hasMore and loadMore, and both are answered
 * by FollowFeedCache, keyed by the current user id from AppPrefs.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.BaseLoadTask;
import com.sysato.kankan.cache.FollowFeedCache;

/**
 * 关注动态的加载任务
 */
class AccountLoadTask extends BaseLoadTask {
	/**
	 * Used only as the Context for AppPrefs and FollowFeedCache.
	 */
	private final AccountLoginActivity activity;
	AccountLoadTask(AccountLoginActivity activity, Context context,
			BaseFeedAdapter adapter) {
		super(context, adapter);
		this.activity = activity;
	}

	/**
	 * 是否还有更多动态
	 * @return FollowFeedCache中是否还有更多数据
	 */
	@Override
	public boolean hasMore() {
		return FollowFeedCache.hasMore(AppPrefs.getUserId(activity));
	}

	/**
	 * 执行FollowFeedCache.refresh()方法
	 */
	@Override
	public void loadMore() {
		// Nothing is returned here; loading more means asking the cache to refresh for this user.
		FollowFeedCache.refresh(activity, AppPrefs.getUserId(activity));
	}

}
