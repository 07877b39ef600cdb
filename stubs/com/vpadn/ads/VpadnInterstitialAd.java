// Stand-in for the Vpon SDK: an interstitial that always reports "no ad".
package com.vpadn.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class VpadnInterstitialAd implements VpadnAd {
    private VpadnAdListener listener;

    public VpadnInterstitialAd(Activity activity, String bannerId, String platform) {
    }

    public void setAdListener(VpadnAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(VpadnAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onVpadnFailedToReceiveAd(this, VpadnAdRequest.VpadnErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Shows nothing, while the Vpon SDK displays a loaded interstitial full screen.
     */
    public void show() {
    }

    public void destroy() {
    }
}
