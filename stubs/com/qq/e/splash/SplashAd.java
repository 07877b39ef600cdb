// Stand-in for the Tencent GDT SDK: a splash that always reports "no ad".
package com.qq.e.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    public SplashAd(Activity activity, ViewGroup container, String appId, String posId,
            SplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(0));
    }
}
