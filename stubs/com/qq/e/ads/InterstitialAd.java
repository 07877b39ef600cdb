// Stand-in for the Tencent GDT SDK: an interstitial that always reports "no ad".
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Activity activity, String appId, String posId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFail();
            }
        });
    }

    /**
     * Does nothing here; the GDT SDK displays the loaded interstitial.
     */
    public void show() {
    }
}
