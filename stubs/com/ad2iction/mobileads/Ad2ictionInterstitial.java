// Stand-in for the Ad2iction SDK: an interstitial that always reports "no ad".
package com.ad2iction.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Ad2ictionInterstitial {
    private InterstitialAdListener listener;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(Ad2ictionInterstitial interstitial);

        void onInterstitialFailed(Ad2ictionInterstitial interstitial, Ad2ictionErrorCode errorCode);

        void onInterstitialShown(Ad2ictionInterstitial interstitial);

        void onInterstitialClicked(Ad2ictionInterstitial interstitial);

        void onInterstitialDismissed(Ad2ictionInterstitial interstitial);
    }

    public Ad2ictionInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialFailed(this, Ad2ictionErrorCode.NO_FILL);
            }
        });
    }

    /**
     * Always false here, even after load; the real interstitial reports ready once an ad has
     * loaded.
     */
    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
