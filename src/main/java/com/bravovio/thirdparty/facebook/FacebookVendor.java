/*
 * Adapts the Facebook SDK to the vendor contract. The constructor starts the SDK, makes one
 * CallbackManager and restores the cached token, expiry and user from FacebookPreferences. Login
 * either fetches the profile at once, if the SDK already holds a token, or opens the login dialog.
 * Either path ends in ProfileCallback, which calls saveProfile to refresh the fields and
 * preferences. Share opens a link dialog, logging in first when there is no token. Results from
 * the login and share dialogs come back only through onActivityResult, which feeds the
 * CallbackManager.
 */
package com.bravovio.thirdparty.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import com.bravovio.thirdparty.ResultCallback;
import com.bravovio.thirdparty.ShareContent;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyVendor;

/**
 * Keeps a cached token and expiry alongside the SDK's current AccessToken; the two can disagree
 * until saveProfile or logOut runs.
 */
public class FacebookVendor implements ThirdPartyVendor {
    /**
     * The class's runtime name, taken from the class object so it follows any rename.
     */
    public static String className = FacebookVendor.class.getName();
    /**
     * Package-visible so ProfileCallback can read it; null until loaded from preferences or built
     * by saveProfile, and reset by logOut.
     */
    FacebookUserInfo user;
    /**
     * Both the login and share callbacks are registered on this manager, and onActivityResult
     * feeds it.
     */
    private CallbackManager callbackManager;
    private String accessToken;
    private long expiresAt;

    /**
     * The SDK must start before anything else touches it. The user is restored only when a
     * non-empty token is stored, so a saved uid with no token leaves user null.
     */
    public FacebookVendor(Activity context) {
        initSdk(context);
        accessToken = FacebookPreferences.getAccessToken(context);
        expiresAt = FacebookPreferences.getExpiresAt(context);
        if (FacebookPreferences.hasToken(context)) {
            user = FacebookPreferences.loadUser(context);
        }
    }

    private void initSdk(Activity context) {
        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * If the dialog cannot show this content, nothing is shown and the callback is never called.
     */
    final void shareLink(Activity context, String title, String quote, String description, String url, String imageUrl, ThirdPartyCallback callback) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder
                .setContentTitle(title)
                .setContentDescription(description);
        // url and imageUrl are optional; a null leaves that part of the link content unset.
        if (url != null) {
            builder.setContentUrl(Uri.parse(url));
        }
        if (imageUrl != null) {
            builder.setImageUrl(Uri.parse(imageUrl));
        }

        ShareLinkContent linkContent = builder.build();

        ShareDialog shareDialog = new ShareDialog(context);
        if (shareDialog.canShow(linkContent)) {
            shareDialog.registerCallback(callbackManager, new ShareCallback(this, callback));
            shareDialog.show(linkContent);
        }
    }

    /**
     * Requires a current SDK AccessToken, which holds after a login or an isLoggedIn check. The
     * token and expiry fields are updated before parsing, so they change even when parsing stops
     * early.
     */
    void saveProfile(Context context, JSONObject object) {
        accessToken = AccessToken.getCurrentAccessToken().getToken();
        expiresAt = AccessToken.getCurrentAccessToken().getExpires().getTime();
        if (user == null) {
            user = new FacebookUserInfo();
        }
        try {
            // Reading stops at a missing id or name; fields after it keep their earlier values, yet
            // the user is still saved.
            user.uid = object.getString("id");
            user.nickname = object.getString("name");
            user.profileUrl = String.format("https://graph.facebook.com/%s/picture?width=200&height=200", user.uid);
            // optString keeps the earlier birthday, or gender below, when the response leaves that
            // field out.
            user.birthday = object.optString("birthday", user.birthday);
            user.gender = object.optString("gender", user.gender);
            user.accessToken = accessToken;
        } catch (JSONException ignored) {
            // Fields read before the missing one are kept
        }

        // Two separate commits: user fields first, then the expiry in milliseconds.
        FacebookPreferences.saveUser(context, user);
        FacebookPreferences.saveExpiresAt(context, expiresAt);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent intent) {
        // Without this forwarding, LoginCallback and ShareCallback would never be called.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void getFriends(Activity context, ResultCallback callback) {
        // Uses the SDK's current token; FriendIdsCallback turns the friend list into a
        // comma-joined id string.
        GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new FriendIdsCallback(this, callback));
        request.executeAsync();
    }

    @Override
    public void share(Activity context, ShareContent shareContent, ThirdPartyCallback callback) {
        // A null activity or null content returns without calling the callback.
        if (context == null || shareContent == null) {
            return;
        }
        if (AccessToken.getCurrentAccessToken() != null) {
            shareLink(context, shareContent.title, shareContent.quote, shareContent.description, shareContent.url, shareContent.imageUrl, callback);
        } else {
            // LoginThenShareCallback opens the share dialog once login and the profile fetch
            // succeed.
            login(context, new LoginThenShareCallback(this, context, shareContent, callback));
        }
    }

    @Override
    public void login(Activity context, ThirdPartyCallback callback) {
        if (context != null) {
            // With an SDK token already present, the dialog is skipped and only the profile is
            // fetched.
            if (isLoggedIn()) {
                fetchProfile(context, callback);
            } else {
                LoginManager.getInstance()
                        .registerCallback(callbackManager, new LoginCallback(this, context, callback));
                // user_friends is requested so that getFriends can read the friend list.
                LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile", "user_friends"));
            }
        }
    }

    public void fetchProfile(Context context, ThirdPartyCallback callback) {
        // ProfileCallback saves the response via saveProfile and then reports the summary.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new ProfileCallback(this, context, callback));
        request.executeAsync();
    }

    @Override
    public void saveUserId(Context context, String uid) {
        // Writes only the preference; the in-memory user is not updated.
        FacebookPreferences.saveUid(context, uid);
    }

    @Override
    public boolean isLoggedIn() {
        // Checks the SDK token, not the cached field, so a token restored from preferences alone
        // does not count.
        return AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    public boolean hasSavedUser(Context context) {
        // True once a uid is stored, whether by saveUser or saveUserId.
        return FacebookPreferences.getUid(context) != null;
    }

    @Override
    public String getAccessToken() {
        // Returns the cached token, which may come from preferences rather than the SDK.
        return accessToken;
    }

    @Override
    public void logOut(Context context) {
        // Ends the SDK session, clears the cached state, then removes every facebook_ preference
        // key.
        LoginManager.getInstance().logOut();
        accessToken = null;
        user = null;
        expiresAt = 0;
        FacebookPreferences.clear(context);
    }

    @Override
    public long getExpiresAt() {
        // Epoch milliseconds taken from the token's expiry date; 0 after logOut or when none was
        // saved.
        return expiresAt;
    }
}
