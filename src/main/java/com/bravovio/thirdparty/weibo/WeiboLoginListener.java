/*
 * Handles the result of Weibo SSO authorization. On a valid token it stores the token on the owner
 * and in WeiboTokenStore, starts the profile request whose WeiboUserInfoListener reports success,
 * and saves the expiry. Cancel, an invalid token and SDK exceptions are all reported through
 * onError with vendor code 0 and error code -1.
 */
package com.bravovio.thirdparty.weibo;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.bravovio.thirdparty.ThirdPartyCallback;

class WeiboLoginListener implements WeiboAuthListener{
	private Context context;
	private ThirdPartyCallback listener;
	
	final WeiboAuth owner;
	
	public WeiboLoginListener(WeiboAuth owner, Context context, ThirdPartyCallback listener) {
		super();
		this.owner = owner;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onCancel() {
		if(listener != null)
		{
			listener.onError(0, -1, "Auth Canceled");
		}
	}

	@Override
	public void onComplete(Bundle bundle) {
		// Assigned to the owner before validation, so an invalid result also replaces the previous
		// token.
		owner.accessToken = Oauth2AccessToken.parseAccessToken(bundle);
		
		// Without a valid token, an error is reported to the listener.
		if (owner.accessToken != null && owner.accessToken.isSessionValid()) {
			WeiboTokenStore.saveToken(context, owner.accessToken);
			// 取得用户信息
			UsersAPI usersAPI = new UsersAPI(context, owner.appId, owner.accessToken);
			// The caller learns of success from WeiboUserInfoListener once the profile arrives,
			// not from this method.
			usersAPI.show(Long.parseLong(owner.accessToken.getUid()), new WeiboUserInfoListener(owner, this.context, this.listener));
			// 保存令牌过期时间
			WeiboSessionStore.saveExpireAt(context, owner.accessToken.getExpiresTime());
		} else if (listener != null) {
			listener.onError(0, -1, "Invalid Token");
		}
		
	}

	@Override
	public void onWeiboException(WeiboException exception) {
		if(listener != null)
		{
			listener.onError(0, -1, exception.getMessage());
		}
	}
	
}
