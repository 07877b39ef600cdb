// Stand-in for the Baidu mobads SDK: the listener of a banner.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdSwitch();

    void onVideoStart();

    void onVideoFinish();

    void onVideoClickAd();

    void onVideoClickClose();

    void onVideoClickReplay();

    void onVideoError();
}
