/*
 * Opens MyFollowedActivity from the logged-in account screen through the activity's
 * startNextActivity helper.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

/**
 * 打开跟随我的按钮监听器
 */
class OpenMyFollowedListener implements View.OnClickListener {
	
	/**Activity*/
	private final AccountLoginActivity activity;
	
	/**
	 * 构造方法
	 * @param activity Activity
	 */
	public OpenMyFollowedListener(AccountLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * 监听按钮点击事件的方法
	 */
	@Override
	public void onClick(View v) {
		activity.startNextActivity(activity,MyFollowedActivity.class);
	}

}
