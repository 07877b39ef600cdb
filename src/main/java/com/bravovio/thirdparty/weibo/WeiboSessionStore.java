/*
 * Persists the Weibo session in the preferences file third_party_preferences, which QqSessionStore
 * also uses, keeping every key under the weibo_ prefix. Each method opens the file and commits its
 * change synchronously. The getters return null or zero for absent keys, which WeiboAuth uses to
 * decide whether to restore a token and hasSavedUser uses to test for a stored uid.
 */
package com.bravovio.thirdparty.weibo;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboSessionStore {


	/**
	 * The editor applies nothing until commit, so queuing removals while looping over the key set
	 * leaves the loop unaffected.
	 */
	public static void clearSession(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"third_party_preferences",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();

		// Removes only the Weibo entries, so QQ entries in the shared file are kept.
		for (String key : sp.getAll().keySet()) {
			if (key.startsWith("weibo_")) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	public static void saveExpireAt(Context context, long expireAt) {
		SharedPreferences sp = context.getSharedPreferences(
				"third_party_preferences",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();

		// Stores the token's expires time passed by WeiboLoginListener; getExpireAt reads it back
		// in the WeiboAuth constructor.
		editor.putLong("weibo_expire_at", expireAt);
		editor.commit();
	}

	public static void saveUser(Context context, WeiboUser user) {
		SharedPreferences sp = context.getSharedPreferences(
				"third_party_preferences",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();

		// The token and profile go into one commit, so loadUser reads them back as a matching set.
		editor.putString("weibo_access_token", user.accessToken);
		editor.putString("weibo_uid", user.uid);
		editor.putString("weibo_nickname", user.nickname);
		editor.putString("weibo_profile_url", user.profileUrl);
		editor.commit();
	}

	public static void saveUid(Context context, String uid) {
		SharedPreferences sp = context.getSharedPreferences(
				"third_party_preferences", Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString("weibo_uid", uid);
		editor.commit();
	}
	
	public static String getAccessToken(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("third_party_preferences", Context.MODE_APPEND);

		String accessToken = sp.getString("weibo_access_token", null);

	    return accessToken;
	}

	public static String getUid(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("third_party_preferences", Context.MODE_APPEND);

		String accessToken = sp.getString("weibo_uid", null);

	    return accessToken;
	}

	public static long getExpireAt(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("third_party_preferences", Context.MODE_APPEND);

		// Zero when nothing was saved or after clearSession.
		return sp.getLong("weibo_expire_at", 0);
	}

	public static WeiboUser loadUser(Context context) {
		WeiboUser user = new WeiboUser();
		SharedPreferences sp = context.getSharedPreferences(
				"third_party_preferences",
				Context.MODE_APPEND);
		// Absent keys become empty strings here, whereas getAccessToken and getUid return null.
		user.accessToken = sp.getString("weibo_access_token", "");
		user.uid = sp.getString("weibo_uid", "");
		user.nickname = sp.getString("weibo_nickname", "");
		user.profileUrl = sp.getString("weibo_profile_url", "");

		return user;
	}
}
