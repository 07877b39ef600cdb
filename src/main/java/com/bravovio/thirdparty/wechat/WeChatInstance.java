/*
 * WeChat vendor that registers the app with WeChat when constructed and turns share requests into
 * background tasks, chosen by the content's mode. Login only checks whether the installed WeChat
 * supports the API. No token, expiry or user id is stored, so the account methods return fixed
 * values or do nothing.
 */
package com.bravovio.thirdparty.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bravovio.thirdparty.ResultCallback;
import com.bravovio.thirdparty.ShareContent;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyVendor;

public class WeChatInstance implements ThirdPartyVendor {
    /**
     * Package-private so the share tasks can send their requests through it.
     */
    IWXAPI api;

    public WeChatInstance(Context context) {
        api = WXAPIFactory.createWXAPI(context, null);
        String appId = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The app id comes from the manifest meta-data key WECHAT_APP_ID. If the package
            // lookup fails, the empty default is registered instead.
            appId = ai.metaData.getString("WECHAT_APP_ID");
        } catch (PackageManager.NameNotFoundException ex) {
        }

        api.registerApp(appId);
    }

    static String makeTransactionId(String type) {
        // The id is the type plus the current milliseconds, so "img" at 12345 ms gives "img12345".
        // A null type yields the digits alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(Activity activity, int type, int resultCode, Intent intent) {
    }

    @Override
    public void share(Activity activity, ShareContent content, ThirdPartyCallback callback) {
        // Mode 0 sends an app message and mode 2 an image. Mode 1 sends music, using kind as the
        // thumbnail drawable and quote as the jump URL. Any other mode sends nothing and never
        // calls the callback.
        switch (content.mode) {
            case 0:
                WeChatUtils.execute(new AppShareTask(this, activity, content.title, content.description, content.imageUrl, content.url, content.level, callback));
                break;
            case 2:
                WeChatUtils.execute(new ImageShareTask(this, activity, content.title, content.description, content.image, content.url, content.level, callback));
                break;
            case 1:
                WeChatUtils.execute(new MusicShareTask(this, activity, content.kind, content.title, content.description, content.url, content.quote, content.level, callback));
                break;
        }
    }

    @Override
    public void login(Activity activity, ThirdPartyCallback callback) {
        if (callback != null) {
            // Success carries no user data; it only means the installed WeChat supports the API.
            if (api.isWXAppSupportAPI()) {
                callback.onSuccess(3, null);
            } else {
                callback.onError(3, 0, "no support wx api");
            }
        }
    }

    @Override
    public boolean isLoggedIn() {
        return api.isWXAppSupportAPI();
    }

    @Override
    public void logOut(Context context) {
    }

    @Override
    public void getFriends(Activity activity, final ResultCallback callback) {
    }

    @Override
    public String getAccessToken() {
        return null;
    }

    @Override
    public long getExpiresAt() {
        return 0;
    }

    @Override
    public boolean hasSavedUser(Context context) {
        return false;
    }

    @Override
    public void saveUserId(Context context, String userId) {
    }
}
