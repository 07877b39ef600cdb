/*
 * Opens ExclaimActivity from the unlogged account screen whenever the bound view is clicked.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

/**
 * 打开ExclaimActivity界面的监听器
 */
class OpenExclaimListener implements View.OnClickListener {
	private final AccountUnLoginActivity activity;
	
	public OpenExclaimListener(AccountUnLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startNextActivity(activity,ExclaimActivity.class);

	}

}
