/*
 * Follow button handler on another user's profile. For a signed-in user it flips
 * activity.user.isFollowed at once, starts the matching AccountHelper task and redraws the list;
 * otherwise it shows a login toast, opens AccountUnLoginActivity and finishes this screen.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.util.AccountHelper;

class OtherUserFollowToggleListener implements View.OnClickListener {
	final OtherUserDetailActivity activity;
	OtherUserFollowToggleListener(OtherUserDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String userId = AppPrefs.getUserId(activity.getApplicationContext());
		if(userId != null){
			// The flag flips before any result is known; OtherUserDetailReceiver sets it back when
			// a failure broadcast for this user arrives.
			if(activity.user.isFollowed){
				activity.user.isFollowed = false;
				AccountHelper.createUserStringTask(activity.getApplicationContext(), activity.user.id);
			}else{
				activity.user.isFollowed = true;
				AccountHelper.createFollowUserTask(activity.getApplicationContext(), activity.user.id);
			}
			activity.adapter.notifyDataSetChanged();
		}else{
			Toast.makeText(activity.getApplicationContext(), 
					R.string.follow_after_login, Toast.LENGTH_SHORT).show();
			activity.startNextActivity(activity, AccountUnLoginActivity.class);
			activity.finish();
		}
	}
}
