/*
 * Persists the QQ session in the preferences file third_party_preferences, with every key prefixed
 * qq_ so it can sit beside the Weibo entries in the same file. Each method opens the file, reads
 * or writes, and commits synchronously.
 */
package com.bravovio.thirdparty.qq;

import android.content.Context;
import android.content.SharedPreferences;

public class QqSessionStore {


	public static void clearSession(Context context)
	{
		// Removes only the QQ entries, so Weibo entries in the shared file are kept.
		SharedPreferences sp = context.getSharedPreferences("third_party_preferences", Context.MODE_APPEND);
	    SharedPreferences.Editor editor = sp.edit();

	    // The editor applies nothing until commit, so queuing removals while looping over the key
	    // set does not disturb the loop.
	    for (String key : sp.getAll().keySet()) {
	    	if (key.startsWith("qq_")) {
	    		editor.remove(key);
	    	}
	    }
	    editor.commit();
	}
	
	public static void saveExpireAt(Context context, long expireAt)
	{
		SharedPreferences sp = context.getSharedPreferences("third_party_preferences", Context.MODE_APPEND);
	    SharedPreferences.Editor editor = sp.edit();

	    editor.putLong("qq_expire_at", expireAt);
	    editor.commit();
	}
	
	public static void saveUser(Context context, QqUser user)
	{
		SharedPreferences sp = context.getSharedPreferences("third_party_preferences", Context.MODE_APPEND);
	    SharedPreferences.Editor editor = sp.edit();

	    // The token is written with the profile in one commit; the expiry is kept apart by
	    // saveExpireAt.
	    editor.putString("qq_access_token", user.accessToken);
	    editor.putString("qq_uid", user.uid);
	    editor.putString("qq_nickname", user.nickname);
	    editor.putString("qq_profile_url", user.profileUrl);
	    editor.commit();
	}
	
	public static void saveUid(Context context, String uid)
	{
		SharedPreferences sp = context.getSharedPreferences("third_party_preferences", Context.MODE_APPEND);
	    SharedPreferences.Editor editor = sp.edit();

	    editor.putString("qq_uid", uid);
	    editor.commit();
	}

	public static String getAccessToken(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("third_party_preferences", Context.MODE_APPEND);

		String accessToken = sp.getString("qq_access_token", null);

	    return accessToken;
	}

	public static String getUid(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("third_party_preferences", Context.MODE_APPEND);

		String accessToken = sp.getString("qq_uid", null);

	    return accessToken;
	}

	public static long getExpireAt(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("third_party_preferences", Context.MODE_APPEND);

		// Zero when no expiry was ever saved or after clearSession.
		return sp.getLong("qq_expire_at", 0);
	}

	public static QqUser loadUser(Context context)
	{
		QqUser user = new QqUser();
		SharedPreferences sp = context.getSharedPreferences("third_party_preferences", Context.MODE_APPEND);
	    // Absent keys become empty strings here, whereas getAccessToken and getUid return null,
	    // which hasSavedUser relies on.
	    user.accessToken = sp.getString("qq_access_token", "");
	    user.uid = sp.getString("qq_uid", "");
	    user.nickname = sp.getString("qq_nickname", "");
	    user.profileUrl = sp.getString("qq_profile_url", "");
	    
	    return user;
	}
}
