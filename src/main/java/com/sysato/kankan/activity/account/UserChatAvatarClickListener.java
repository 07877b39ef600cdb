/*
 * Opens the detail page of the user stored as the tapped view's tag, which must be an
 * ApiSocketIOUserInfo, through the chat activity's openUserDetail.
 */
package com.sysato.kankan.activity.account;

import android.view.View;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

class UserChatAvatarClickListener implements View.OnClickListener{
	
	final UserChatActivity activity;
	
	UserChatAvatarClickListener(UserChatActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ApiSocketIOUserInfo userInfo = (ApiSocketIOUserInfo) v.getTag();
		activity.openUserDetail(activity, userInfo);
	}

}
