/*
 * Opens MyMsgActivity, the conversation list, from the other user's profile screen.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

class OtherUserMsgClickListener implements View.OnClickListener {
	final OtherUserDetailActivity activity;
	OtherUserMsgClickListener(OtherUserDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startNextActivity(activity, MyMsgActivity.class);
	}	
}
