// Stand-in for the Tencent GDT SDK: native ads, which always report "no ad".
package com.qq.e.gdtnativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GDTNativeAd {
    private final GDTNativeAdListener listener;

    public interface GDTNativeAdListener {
        void onGDTNativeAdLoaded(List ads);

        void onGDTNativeAdFail(int errorCode);
    }

    public GDTNativeAd(Activity activity, String appId, String posId, GDTNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGDTNativeAdFail(0));
    }
}
