// Stand-in for the Sina Weibo open API (3.x): statuses/upload_url_text keeps what it was given in
// `given` and answers with the new status, or with the error a test asked for through failNext.
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.Arrays;
import java.util.List;

public class StatusesAPI {
    /** The app key, status and image URL of the last upload. */
    public static List<String> given;
    private static String failure;
    private final String appKey;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
    }

    public static void failNext(String error) {
        failure = error;
    }

    /**
     * Ignores picId, lat and lon and answers before returning; the Weibo SDK sends them and
     * answers after the request.
     */
    public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon, RequestListener listener) {
        given = Arrays.asList(appKey, status, imageUrl);
        String error = failure;
        failure = null;
        if (error != null) {
            listener.onWeiboException(new WeiboException("{\"error\":\"" + error + "\"}"));
        } else {
            listener.onComplete("{\"created_at\":\"now\"}");
        }
    }
}
