// Stand-in for the Baidu mobads SDK: a splash that always reports "no ad".
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    public enum SplashType {
        CACHE
    }

    public SplashAd(Activity activity, ViewGroup container, SplashAdListener listener, String adPlaceId,
            boolean canClick, SplashType type) {
        // Fails at once and leaves the container empty; the real splash loads an ad into it.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("no ad"));
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public static void setAppSec(Context context, String appSec) {
    }
}
