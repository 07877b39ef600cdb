/*
 * Reports the result of a Weibo status upload to the caller's ThirdPartyCallback with vendor code
 * 0. Any other non-empty text is only logged. An SDK exception is parsed into ErrorInfo so that
 * its error field is passed on.
 */
package com.bravovio.thirdparty.weibo;

import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.bravovio.thirdparty.ThirdPartyCallback;

class WeiboShareListener implements RequestListener {
	final WeiboAuth owner;

	private ThirdPartyCallback listener;

	public WeiboShareListener(WeiboAuth owner, ThirdPartyCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onComplete(String response) {
		if (!TextUtils.isEmpty(response)) {
			// Success is detected by the response opening with the created_at key, without parsing
			// the rest of the body.
			if (response.startsWith("{\"created_at\"")) {
				if (listener != null) {
					listener.onSuccess(0, null);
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
