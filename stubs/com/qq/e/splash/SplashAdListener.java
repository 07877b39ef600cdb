// Stand-in for the Tencent GDT SDK: the listener of a splash.
package com.qq.e.splash;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
