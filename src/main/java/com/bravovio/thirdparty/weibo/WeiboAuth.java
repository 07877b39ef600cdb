/*
 * Implements the vendor interface for Weibo. The constructor reads WEIBO_APP_ID and
 * WEIBO_REDIRECT_URL from manifest meta-data into an AuthInfo, then restores the expiry, token and
 * user from the session stores. login starts SSO through an SsoHandler kept in a field, so
 * onActivityResult can forward the authorization result to it. WeiboLoginListener then fills
 * accessToken and fetches the profile, and friend ids and sharing run only while isLoggedIn holds.
 */
package com.bravovio.thirdparty.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.bravovio.thirdparty.ResultCallback;
import com.bravovio.thirdparty.ShareContent;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyVendor;

public class WeiboAuth implements ThirdPartyVendor {

	public static final String TAG = WeiboAuth.class.getName();
		
	private AuthInfo authInfo;
	/**
	 * Package-visible so WeiboLoginListener can build UsersAPI; it stays null if the package
	 * lookup fails.
	 */
	String appId;
	private SsoHandler ssoHandler;

	/**
	 * Written by WeiboLoginListener after authorization and read by WeiboUserInfoListener; null
	 * until a token is restored or granted.
	 */
	Oauth2AccessToken accessToken;
	private long expireAt;

	WeiboUser user;

	public WeiboAuth(Context context) {
		initAuthInfo(context);

		expireAt = WeiboSessionStore.getExpireAt(context);

		// The token object is restored only when a weibo_access_token entry exists in the session
		// store.
		if (WeiboSessionStore.getAccessToken(context) != null) {
			accessToken = WeiboTokenStore.loadToken(context);
		}

		user = WeiboSessionStore.loadUser(context);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		if (ssoHandler != null) {
			// Does nothing until login has created the handler.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	public void getFriends(Activity activity, ResultCallback listener) {
		if (isLoggedIn()) {
			FriendshipsAPI friendsApi = new FriendshipsAPI(activity, appId, accessToken);
			// The uid in the token is parsed as a long, and WeiboFriendIdsListener turns the
			// response into one comma-joined string.
			friendsApi.friendsIds(Long.parseLong(accessToken.getUid()), 500, 0,
					new WeiboFriendIdsListener(this, listener));
		}
	}

	@Override
	public void share(Activity activity, ShareContent shareContent,
			ThirdPartyCallback listener) {
		if (isLoggedIn()) {
			StatusesAPI statusesAPI = new StatusesAPI(activity, appId, accessToken);
			// Only the description and imageUrl are sent; the title and url of ShareContent are
			// not used here.
			statusesAPI.uploadUrlText(shareContent.description,
					shareContent.imageUrl, null, null, null,
					new WeiboShareListener(this, listener));
		}
	}

	@Override
	public void login(Activity activity, ThirdPartyCallback listener) {
		if (activity != null) {
			// 初始化新浪微博SSO实例
			ssoHandler = new SsoHandler(activity, authInfo);
			// 使用SSO授权
			ssoHandler.authorize(new WeiboLoginListener(this, activity, listener));
		}
	}

	@Override
	public void saveUserId(Context context, String uid) {
		WeiboSessionStore.saveUid(context, uid);
	}

	@Override
	public boolean isLoggedIn() {
		// False when no token was restored, and after logOut.
		return accessToken == null ? false : accessToken.isSessionValid();
	}

	@Override
	public boolean hasSavedUser(Context context) {
		return WeiboSessionStore.getUid(context) != null;
	}

	@Override
	public String getAccessToken() {
		// A token must be held: accessToken is null after logOut or when none was stored.
		return accessToken.getToken();
	}

	@Override
	public void logOut(Context context) {
		accessToken = null;
		user = null;
		expireAt = 0;

		WeiboSessionStore.clearSession(context);
		// Both the weibo_ session keys and the token kept by WeiboTokenStore are removed, so the
		// constructor restores neither on the next start.
		WeiboTokenStore.clearToken(context);
	}

	@Override
	public long getExpiresAt() {
		return expireAt;
	}


	/**
	 * 初始化 授权信息
	 * 
	 * @param context
	 */
	private void initAuthInfo(Context context) {
		ApplicationInfo info = null;
		try {
			info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		appId = info.metaData.getString("WEIBO_APP_ID");
		// 第三方应用的回调页面
		String redirectUrl = info.metaData.getString("WEIBO_REDIRECT_URL");
		// 应用申请的高级权限
		String scope = "statuses_to_me_read,friendships_groups_read";
		
		// The scope string lists the extra permissions requested with the authorization.
		authInfo = new AuthInfo(context, appId, redirectUrl, scope);

	}
}
