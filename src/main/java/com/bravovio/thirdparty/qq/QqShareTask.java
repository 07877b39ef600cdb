/*
 * Runnable started on a new thread by QqAuth.shareToQzone; it hands the prepared Bundle to the
 * client in the owner's tencent field, with a QqShareListener wrapping the caller's callback.
 */
package com.bravovio.thirdparty.qq;

import android.app.Activity;
import android.os.Bundle;

import com.bravovio.thirdparty.ThirdPartyCallback;

class QqShareTask implements Runnable
{
	final Activity activity;
	final Bundle bundle;
	final ThirdPartyCallback listener;
	
	final QqAuth owner;

	QqShareTask(QqAuth owner, Activity activity, Bundle bundle, ThirdPartyCallback listener)
	{
		this.owner = owner;
		this.activity = activity;
		this.bundle = bundle;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		owner.tencent.shareToQzone(activity, bundle, new QqShareListener(owner, listener));
	}

}
