/*
 * Three calls share one preferences file. saveToken writes the uid, the token and the absolute
 * expiry time; loadToken turns them back into an SDK token; clearToken empties the file. commit
 * writes synchronously, so the change is on disk when each call returns.
 */
package com.bravovio.thirdparty.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo OAuth token in its own preferences file, apart from WeiboSessionStore.
 */
public class WeiboTokenStore {
	private static final String PREFERENCES = "weibo_token";

	public static void saveToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_APPEND).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_time", token.getExpiresTime());
		editor.commit();
	}

	/**
	 * Rebuilds the token as the SDK parses it, with the time left in seconds as expires_in.
	 */
	public static Oauth2AccessToken loadToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_APPEND);
		Bundle bundle = new Bundle();
		bundle.putString("uid", sp.getString("uid", ""));
		bundle.putString("access_token", sp.getString("access_token", ""));
		// The file keeps absolute expiry in milliseconds, but the bundle needs seconds left. For
		// example, an expiry 90,000 ms ahead gives "90". With nothing saved, 0 minus the current
		// time gives a large negative number.
		bundle.putString("expires_in", String.valueOf((sp.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000));
		return Oauth2AccessToken.parseAccessToken(bundle);
	}

	public static void clearToken(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_APPEND).edit();
		editor.clear();
		editor.commit();
	}
}
