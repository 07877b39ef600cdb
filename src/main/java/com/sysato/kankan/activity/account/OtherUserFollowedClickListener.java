/*
 * Opens MyFollowedActivity for the profile's user, passing activity.user.id as the "user_id"
 * extra; activity.user must already be loaded.
 */
package com.sysato.kankan.activity.account;

import android.os.Bundle;
import android.view.View;

class OtherUserFollowedClickListener implements View.OnClickListener {
	final OtherUserDetailActivity activity;
	OtherUserFollowedClickListener(OtherUserDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
        bundle.putString("user_id", activity.user.id);
        activity.startActivityWithExtras(activity, MyFollowedActivity.class, bundle);
	}
}
