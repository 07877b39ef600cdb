/*
 * Click handler that asks the activity it was built with to start MyFeedActivity, passing that
 * same activity as the starting context.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

class OpenMyFeedListener implements View.OnClickListener{
	
	final AccountLoginActivity activity;
	
	OpenMyFeedListener(AccountLoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startNextActivity(activity, MyFeedActivity.class);
	}

}
