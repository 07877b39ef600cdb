// Stand-in for the Tencent GDT SDK: the listener of an interstitial.
package com.qq.e.ads;

public interface InterstitialAdListener {
    void onAdReceive();

    void onFail();

    void onExposure();

    void onClicked();

    void onBack();
}
