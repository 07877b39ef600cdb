/*
 * Opens the link of a tapped feed row: the row's tag holds its ApiFeedItem, and a non-null url
 * goes to handlePushUrl. A row with no tag, or with no url, does nothing.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.service.types.ApiFeedItem;

/**
 * 动态点击事件监听器
 */
class FeedItemClickListener2 implements View.OnClickListener {
	private final AccountLoginActivity activity;
	
	public FeedItemClickListener2(AccountLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		ApiFeedItem item = (ApiFeedItem) v.getTag();
		if (item != null && item.url != null) {
			activity.handlePushUrl(item.url);
		}
	}

}
