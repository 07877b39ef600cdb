/*
 * Relays the result of a Qzone share to the caller's ThirdPartyCallback: the raw SDK response on
 * success and the error message on failure, with vendor code 2 and error code -1. Each call is
 * skipped when no callback was given.
 */
package com.bravovio.thirdparty.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.bravovio.thirdparty.ThirdPartyCallback;

class QqShareListener implements IUiListener
{
	final QqAuth owner;
	
	private ThirdPartyCallback listener;

	public QqShareListener(QqAuth owner, ThirdPartyCallback listener)
	{
		this.owner = owner;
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
		if(listener != null)
		{
			listener.onSuccess(2, response);
		}
	}

	@Override
	public void onError(UiError error)
	{

		if(listener != null)
		{
			listener.onError(2, -1, error.errorMessage);
		}
	}
}
