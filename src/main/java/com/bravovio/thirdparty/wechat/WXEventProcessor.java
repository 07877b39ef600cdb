/*
 * Receives broadcast intents from WeChat and hands each one to a fresh API object, which calls
 * back onReq or onResp here. Neither handler takes any action, whatever the type.
 */
package com.bravovio.thirdparty.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEventProcessor extends BroadcastReceiver implements IWXAPIEventHandler {
	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		// The boolean result of handleIntent is not acted on.
		if(api.handleIntent(intent, this)){}
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.getType()) {
			default:
				break;
		}
	}
}
