// Stand-in for the Tencent GDT SDK: the listener of a banner.
package com.qq.e.ads;

public interface AdListener {
    void onAdReceiv();

    void onNoAd();

    void onAdExposure();

    void onClicked();

    void onBannerClosed();
}
