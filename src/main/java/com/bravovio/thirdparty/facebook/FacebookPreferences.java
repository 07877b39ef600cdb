/*
 * Stores Facebook login data in a preferences file that other vendors share, using keys that all
 * start with "facebook_". saveUser and saveExpiresAt write separately, each with its own
 * synchronous commit, and saveUid can set the uid alone. The readers differ on missing values: the
 * single-key getters return null or 0, while loadUser fills in "". SharedPreferences treats
 * putString with null as a removal, so a null field in saveUser deletes its key, and a later
 * loadUser reads that field back as "".
 */
package com.bravovio.thirdparty.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class FacebookPreferences {
    /**
     * Name of the shared preferences file; every method here opens it.
     */
    public static final String USER_INFO = "third_party_preferences";
    public static final String FACEBOOK_ACCESS_TOKEN = "facebook_access_token";
    public static final String FACEBOOK_UID = "facebook_uid";
    public static final String FACEBOOK_NICKNAME = "facebook_nickname";
    public static final String FACEBOOK_PROFILE_URL = "facebook_profile_url";
    public static final String FACEBOOK_GENDER = "facebook_gender";
    public static final String FACEBOOK_BIRTHDAY = "facebook_birthday";
    /**
     * Stored as a long in milliseconds, and written only by saveExpiresAt, not by saveUser.
     */
    public static final String FACEBOOK_EXPIRE_AT = "facebook_expire_at";

    /**
     * Writes six string keys in one commit; expiry is left untouched.
     */
    public static void saveUser(Context context, FacebookUserInfo user) {
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO, Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FACEBOOK_ACCESS_TOKEN, user.accessToken);
        editor.putString(FACEBOOK_UID, user.uid);
        editor.putString(FACEBOOK_NICKNAME, user.nickname);
        editor.putString(FACEBOOK_PROFILE_URL, user.profileUrl);
        editor.putString(FACEBOOK_GENDER, user.gender);
        editor.putString(FACEBOOK_BIRTHDAY, user.birthday);
        editor.commit();
    }

    public static void saveExpiresAt(Context context, long expiresAt) {
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO, Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(FACEBOOK_EXPIRE_AT, expiresAt);
        editor.commit();
    }

    /**
     * Overwrites only the uid, so hasSavedUser can become true while no token is stored.
     */
    public static void saveUid(Context context, String uid) {
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO, Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FACEBOOK_UID, uid);
        editor.commit();
    }

    /**
     * A missing token (null) and an empty string both count as no token.
     */
    public static boolean hasToken(Context context) {
        return !TextUtils.isEmpty(getAccessToken(context));
    }

    /**
     * Removes the Facebook keys, keeping those that the other vendors write to the same file.
     */
    public static void clear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO, Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        // getAll gives the key set as it stands now, and the removals take effect only at commit,
        // so removing keys while looping is allowed.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("facebook_")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * Null when no token has been saved.
     */
    public static String getAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO, Context.MODE_APPEND);
        return prefs.getString(FACEBOOK_ACCESS_TOKEN, null);
    }

    public static String getUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO, Context.MODE_APPEND);
        return prefs.getString(FACEBOOK_UID, null);
    }

    /**
     * 0 when no expiry has been saved.
     */
    public static long getExpiresAt(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO, Context.MODE_APPEND);
        return prefs.getLong(FACEBOOK_EXPIRE_AT, 0);
    }

    /**
     * Unlike the single getters, missing keys come back as "", so a field on the result is never
     * null.
     */
    public static FacebookUserInfo loadUser(Context context) {
        FacebookUserInfo result = new FacebookUserInfo();
        SharedPreferences prefs = context.getSharedPreferences(USER_INFO, Context.MODE_APPEND);
        result.accessToken = prefs.getString(FACEBOOK_ACCESS_TOKEN, "");
        result.uid = prefs.getString(FACEBOOK_UID, "");
        result.nickname = prefs.getString(FACEBOOK_NICKNAME, "");
        result.profileUrl = prefs.getString(FACEBOOK_PROFILE_URL, "");
        result.gender = prefs.getString(FACEBOOK_GENDER, "");
        result.birthday = prefs.getString(FACEBOOK_BIRTHDAY, "");
        return result;
    }
}
