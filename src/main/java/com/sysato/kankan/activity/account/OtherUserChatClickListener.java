/*
 * Opens UserChatActivity with the detail screen's current userInfo as the "user_info" extra, so
 * the chat gets whatever profile fields the activity has filled in at click time.
 */
package com.sysato.kankan.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OtherUserChatClickListener implements View.OnClickListener {
	final OtherUserDetailActivity activity;
	OtherUserChatClickListener(OtherUserDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("user_info", activity.userInfo);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
