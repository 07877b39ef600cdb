/*
 * Implements the vendor interface for QQ on top of the Tencent client. The constructor restores
 * the token, expiry and user from QqSessionStore, then builds the client from the QQ_APP_ID
 * manifest meta-data. Login hands the SDK a QqLoginListener, which calls fetchUserInfo after
 * success; the QqUserInfoListener passed there parses the profile, writes it into the user field
 * and saves it. Sharing packs the content into a Bundle and runs QqShareTask on a new thread,
 * which posts through the shared tencent field.
 */
package com.bravovio.thirdparty.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.bravovio.thirdparty.ResultCallback;
import com.bravovio.thirdparty.ShareContent;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyVendor;

import java.util.ArrayList;

public class QqAuth implements ThirdPartyVendor
{
	private static final String TAG = QqAuth.class.getSimpleName();

	private String accessToken;
	/**
	 * Read directly by QqShareTask and QqUserInfoListener; it stays null when the package lookup
	 * in the constructor fails.
	 */
	public Tencent tencent;
	private long expireAt;
	
	QqUser user;

	public QqAuth(Context context)
	{
		accessToken = QqSessionStore.getAccessToken(context);
		expireAt = QqSessionStore.getExpireAt(context);
		user = QqSessionStore.loadUser(context);

		ApplicationInfo info = null;
		try
		{
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return;
		}
		String APP_ID = info.metaData.getString("QQ_APP_ID");

		tencent = Tencent.createInstance(APP_ID, context);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void getFriends(Activity activity, ResultCallback listener)
	{
	}

	@Override
	public void share(Activity activity, ShareContent shareContent, ThirdPartyCallback listener)
	{
		if (shareContent != null)
		{
			this.shareToQzone(activity, shareContent.title, shareContent.description, shareContent.imageUrl, shareContent.url, listener);
		}
	}

	@Override
	public void login(Activity activity, ThirdPartyCallback listener)
	{
		if (activity != null)
		{
			if (!tencent.isSessionValid())
			{
				// The comma-separated scope string lists the permissions requested; on success
				// QqLoginListener goes on to fetchUserInfo.
				tencent.login(activity, "get_simple_userinfo,add_share,add_topic,list_album,upload_pic,add_album", new QqLoginListener(this, activity, listener));
			}
			else
			{
				// With a session already valid, calling login ends that session instead of
				// starting a new one.
				tencent.logout(activity);
			}
		}
	}

	@Override
	public boolean isLoggedIn()
	{
		return tencent.isSessionValid();
	}

	@Override
	public void logOut(Context context)
	{
		// The stored qq_ keys are removed before the fields are reset, and the SDK logout runs
		// only when the client was built.
		QqSessionStore.clearSession(context);

		accessToken = null;
		user = null;
		expireAt = 0;

		if (tencent != null)
		{
			tencent.logout(context);
		}
	}

	@Override
	public void saveUserId(Context context, String uid)
	{
		QqSessionStore.saveUid(context, uid);
	}

	@Override
	public boolean hasSavedUser(Context context)
	{
		// True once any uid has been stored, whether by saveUserId or by a completed profile
		// fetch.
		return QqSessionStore.getUid(context) == null ? false : true;
	}

	@Override
	public String getAccessToken()
	{
		return accessToken;
	}

	@Override
	public long getExpiresAt()
	{
		return expireAt;
	}

	private void shareToQzone(Activity activity, String title, String summary, String imageUrl, String url, ThirdPartyCallback listener)
	{
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", url);
		ArrayList<String> urlsArray = new ArrayList<String>();
		urlsArray.add(imageUrl);
		params.putStringArrayList("imageUrl", urlsArray);

		// The SDK call is made off the calling thread, and its result comes back through
		// QqShareListener.
		new Thread(new QqShareTask(this, activity, params, listener)).start();
	}
	
	void fetchUserInfo(Context context, ThirdPartyCallback listener)
	{
		if(isAuthorized())
		{
			UserInfo userInfo = new UserInfo(context, tencent.getQQToken());
			userInfo.getUserInfo(new QqUserInfoListener(this, context, listener));
		}
	}

	private boolean isAuthorized()
	{
	    // All three conditions are needed because UserInfo is built from the token that carries
	    // the session and the open id.
	    return tencent != null && tencent.isSessionValid() && tencent.getQQToken().getOpenId() != null;
	}

}
