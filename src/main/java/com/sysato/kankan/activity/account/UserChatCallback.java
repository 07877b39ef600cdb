/*
 * Pull-to-refresh callback: sets the activity's sending flag, which UserChatLoader reads to scroll
 * to the top, and posts loadTask on the activity's handler.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.RefreshListener;

class UserChatCallback implements RefreshListener {

	final UserChatActivity activity;

	UserChatCallback(UserChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.sending = true;
		activity.handler.post(activity.loadTask);
	}

}
