/*
 * Opens MyAwardsActivity from the logged-in account screen through its startNextActivity helper.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

/**
 * 打开我的奖励按钮监听器
 */
class OpenMyAwardsListener implements View.OnClickListener {
	
	/**Activity*/
	private final AccountLoginActivity activity;
	
	/**
	 * 构造方法
	 * @param activity Activity
	 */
	public OpenMyAwardsListener(AccountLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * 响应点击事件的方法
	 */
	@Override
	public void onClick(View v) {
		activity.startNextActivity(activity,MyAwardsActivity.class);

	}

}
