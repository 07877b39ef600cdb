/*
 * Completes the QQ login chain. It parses the user-info response for nickname and avatar URL,
 * stamps the open id as uid, and stores the user and the client's expires-in value through
 * QqSessionStore. It then reports the user as a ThirdPartyResult.
 */
package com.bravovio.thirdparty.qq;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.bravovio.thirdparty.ThirdPartyCallback;

class QqUserInfoListener implements IUiListener
{
	final QqAuth owner;
	
	private ThirdPartyCallback listener;

	public QqUserInfoListener(QqAuth owner, Context context, ThirdPartyCallback listener)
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
		if (owner.user == null)
		{
			owner.user = new QqUser();
		}
		// The parsed object replaces the one created above; uid is set afterwards because the
		// fields the parser reads do not include it.
		owner.user = QqJsonParser.parseUser(response.toString());
		owner.user.uid = owner.tencent.getOpenId();
		QqSessionStore.saveUser(context, owner.user);
		// Stored under qq_expire_at, which the QqAuth constructor later reads back as expireAt.
		QqSessionStore.saveExpireAt(context, owner.tencent.getExpiresIn());
		if (listener != null)
		{
			listener.onSuccess(2, owner.user.toUserInfo());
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
	
	private Context context;
}
