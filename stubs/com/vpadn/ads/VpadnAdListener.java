// Stand-in for the Vpon SDK: the listener of a banner or an interstitial.
package com.vpadn.ads;

public interface VpadnAdListener {
    void onVpadnReceiveAd(VpadnAd ad);

    void onVpadnFailedToReceiveAd(VpadnAd ad, VpadnAdRequest.VpadnErrorCode errorCode);

    void onVpadnPresentScreen(VpadnAd ad);

    void onVpadnDismissScreen(VpadnAd ad);

    void onVpadnLeaveApplication(VpadnAd ad);
}
