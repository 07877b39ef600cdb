/*
 * Receives the friend-id request result and turns the JSON into a comma-separated id string with
 * WeiboJsonParser.parseIds. It passes that string to the ResultCallback with code 0; empty
 * responses and SDK exceptions produce no callback.
 */
package com.bravovio.thirdparty.weibo;

import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.bravovio.thirdparty.ResultCallback;

class WeiboFriendIdsListener implements RequestListener {
	final WeiboAuth owner;

	private ResultCallback listener;

	public WeiboFriendIdsListener(WeiboAuth owner, ResultCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onComplete(String response) {
		if (!TextUtils.isEmpty(response)) {
			String uids = WeiboJsonParser.parseIds(response);
			listener.onResult(0, uids);
		}
	}

	@Override
	public void onWeiboException(WeiboException exception) {

	}
}
