/*
 * Bridges the QQ login UI callbacks to the caller's ThirdPartyCallback. Cancel and error pass
 * straight through; success reports nothing yet and instead chains to QqAuth.fetchUserInfo, whose
 * listener reports the profile.
 */
package com.bravovio.thirdparty.qq;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.bravovio.thirdparty.ThirdPartyCallback;

class QqLoginListener implements IUiListener
{
	final QqAuth owner;
	
	private ThirdPartyCallback listener;
	private Context context;

	public QqLoginListener(QqAuth owner, Context context, ThirdPartyCallback listener)
	{
		this.owner = owner;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onCancel()
	{
		if(listener != null)
		{
			listener.onCancel();
		}
	}

	@Override
	public void onComplete(Object response)
	{
		owner.fetchUserInfo(context, listener);
	}

	@Override
	public void onError(UiError error)
	{
		if(listener != null)
		{
			// Uses the same vendor code 2 and error code -1 as the other QQ listeners.
			listener.onError(2, -1, error.errorDetail);
		}
	}
}
