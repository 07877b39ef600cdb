// Stand-in for the Baidu mobads SDK: an interstitial that always reports "no ad".
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Activity activity) {
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public static void setAppSec(Context context, String appSec) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed("no ad");
            }
        });
    }

    /**
     * Always false here; the real interstitial is ready after onAdReady.
     */
    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }
}
