/*
 * Finishes Weibo login once the profile request returns. It parses the response into the SDK User
 * and builds a WeiboUser from the owner's token, the id string, screen name and avatar URL. It
 * saves that user through WeiboSessionStore and reports it, while unparseable responses are only
 * logged and SDK exceptions are reported via ErrorInfo.
 */
package com.bravovio.thirdparty.weibo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.bravovio.thirdparty.ThirdPartyCallback;

class WeiboUserInfoListener implements RequestListener {
	final WeiboAuth owner;

	private ThirdPartyCallback listener;
	private Context context;

	public WeiboUserInfoListener(WeiboAuth owner, Context context,
			ThirdPartyCallback listener) {
		this.owner = owner;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onComplete(String response) {
		if (!TextUtils.isEmpty(response)) {
			User user = User.parse(response);
			if (user != null) {
				// The token comes from the owner, where WeiboLoginListener set it before starting
				// this request.
				owner.user = new WeiboUser(owner.accessToken.getToken(),
						user.idstr, user.screen_name, user.profile_image_url);
				WeiboSessionStore.saveUser(this.context, owner.user);

				if (listener != null) {
					// Uses vendor code 0, matching the other Weibo listeners.
					listener.onSuccess(0, owner.user.toUserInfo());
				}
			} else {
				Log.e(WeiboAuth.TAG, response);
			}
		}
	}

	@Override
	public void onWeiboException(WeiboException exception) {
		ErrorInfo info = ErrorInfo.parse(exception.getMessage());

		if (listener != null) {
			listener.onError(0, 0, info.error);
		}
	}
}
