/*
 * Opens the detail screen for the ApiSocketIOUserInfo stored as the clicked view's tag; the feed
 * adapter tags avatar views with item.user.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.cache.UserFeedCache;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

/**
 * 用户信息点击事件监听器实现类
 */
class UserInfoClickListener implements View.OnClickListener {
	private final AccountLoginActivity activity;
	
	public UserInfoClickListener(AccountLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		
        // The user feed cache is cleared before the detail screen opens.
        UserFeedCache.clearAll();
        ApiSocketIOUserInfo info = (ApiSocketIOUserInfo) v.getTag();
        activity.openUserDetail(activity, info);
	}

}
