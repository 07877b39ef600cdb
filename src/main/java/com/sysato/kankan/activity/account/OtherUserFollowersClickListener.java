/*
 * Opens MyFollowActivity with activity.user.id as the "user_id" extra, so activity.user must be
 * loaded before the click.
 */
package com.sysato.kankan.activity.account;

import android.os.Bundle;
import android.view.View;

class OtherUserFollowersClickListener implements View.OnClickListener {
	final OtherUserDetailActivity activity;
	OtherUserFollowersClickListener(OtherUserDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
        bundle.putString("user_id", activity.user.id);
        activity.startActivityWithExtras(activity, MyFollowActivity.class, bundle);
	}
}
