/*
 * Opens RecommendUserActivity from the logged-in account screen through the activity's
 * startNextActivity helper.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

/**
 * 跳转至用戶推荐界面的监听器
 */
class OpenRecommendUserListener implements View.OnClickListener {
	
	/**Activity*/
	private final AccountLoginActivity activity;
	
	/**
	 * 构造方法
	 * @param activity Activity
	 */
	public OpenRecommendUserListener(AccountLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * 响应点击事件的方法
	 */
	@Override
	public void onClick(View v) {
		activity.startNextActivity(activity,RecommendUserActivity.class);

	}

}
