/*
 * Adapts the Baidu Mobads SDK to AdSlot under vendor code 5, with the path chosen by type. Type 1
 * builds a banner AdView stored in view, type 3 loads an interstitial that isLoaded shows later,
 * and type 4 starts a splash ad inside the given container. Each path first passes the same
 * totalId to the SDK as both app sid and app secret. Callbacks are forwarded to the shared
 * AdEventListener with slotId: clicks become onAdClose, dismissals onAdPause, failures
 * onAdComplete with code 0, presentation onAdStart and readiness onAdExposed.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdSlot;

import org.json.JSONObject;

public class AdBaidu extends AdSlot implements AdViewListener, InterstitialAdListener, SplashAdListener {
    /**
     * Set only for type 3, because showAd needs an activity to present in.
     */
    private Activity activity;
    private InterstitialAd interstitialAd;
    /**
     * Set by the no-argument onAdReady; isLoaded shows nothing until it is true.
     */
    private boolean adReady;

    /**
     * @param container     Splash container
     */
    AdBaidu(
            String totalId,
            Activity activity, ViewGroup container,
            AdEventListener listener, int type) {
        super(5, listener);

        if (type == 1) {
            AdView.setAppSid(activity, totalId);
            AdView.setAppSec(activity, totalId);

            AdView adView = new AdView(activity, AdSize.Banner, totalId);
            adView.setListener(this);
            view = adView;
        } else if (type == 3) {
            InterstitialAd.setAppSid(activity, totalId);
            InterstitialAd.setAppSec(activity, totalId);

            this.activity = activity;
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setListener(this);
            adReady = false;
            interstitialAd.loadAd();
        } else if (type == 4) {
            SplashAd.setAppSid(activity, totalId);
            SplashAd.setAppSec(activity, totalId);

            // The splash object is not kept in a field, so its progress arrives only through the
            // callbacks below.
            new SplashAd(
                    activity,
                    container,
                    this,
                    "",
                    true,
                    SplashAd.SplashType.CACHE);
        }
    }

    @Override
    public void release() {
        interstitialAd = null;
        super.release();
    }

    @Override
    public boolean isLoaded() {
        boolean b = false;
        if (interstitialAd != null && adReady && interstitialAd.isAdReady()) {
            interstitialAd.showAd(activity);
            b = true;
        }
        return b;
    }

    @Override
    public void onAdClick() {
        if (listener != null) {
            listener.onAdClose(slotId);
        }
    }

    @Override
    public void onAdClick(InterstitialAd interstitialAd) {

    }

    @Override
    public void onAdDismissed() {
        if (listener != null) {
            listener.onAdPause(slotId);
        }
    }

    @Override
    public void onAdFailed(String error) {
        if (listener != null) {
            listener.onAdComplete(slotId, 0);
        }
    }

    @Override
    public void onAdPresent() {
        if (listener != null) {
            listener.onAdStart(slotId);
        }
    }

    @Override
    public void onAdReady() {
        adReady = true;
        if (listener != null) {
            listener.onAdExposed(slotId);
        }
    }

    @Override
    public void onAdReady(AdView adView) {
        if (listener != null) {
            listener.onAdExposed(slotId);
        }
    }

    @Override
    public void onAdClick(JSONObject jsonObject) {
        if (listener != null) {
            listener.onAdClose(slotId);
        }
    }

    @Override
    public void onAdShow(JSONObject jsonObject) {
        if (listener != null) {
            listener.onAdStart(slotId);
        }
    }

    @Override
    public void onAdSwitch() {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoFinish() {

    }

    @Override
    public void onVideoClickAd() {
        if (listener != null) {
            listener.onAdClose(slotId);
        }
    }

    @Override
    public void onVideoClickClose() {

    }

    @Override
    public void onVideoClickReplay() {

    }

    @Override
    public void onVideoError() {

    }

    static {
        // Registers the factory under the name AdManager gives vendor code 5 when the class is
        // initialized.
        AdManager.registerVendorFactory(AdManager.getVendorName(5), new AdBaiduFactory());
    }
}
