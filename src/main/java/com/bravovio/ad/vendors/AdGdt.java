/*
 * Adapts the GDT SDK to AdSlot under vendor code 7. totalId is a comma list whose first two parts
 * feed every SDK constructor; with fewer than two parts the constructor returns early and nothing
 * is created. Types 1, 3, 4 and 5 build a refreshing banner, an interstitial, a splash in the
 * container and a native request. Type 7 takes the same interstitial path as type 3. Banner,
 * interstitial and splash callbacks are forwarded to the shared AdEventListener with slotId.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;
import com.qq.e.gdtnativead.GDTNativeAd;
import com.qq.e.splash.SplashAd;
import com.qq.e.splash.SplashAdListener;
import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.NativeAdView;

import java.util.HashMap;

/**
 * Tencent GDT
 *
 */
public class AdGdt extends AdSlot implements AdListener, InterstitialAdListener, SplashAdListener {
    private InterstitialAd interstitial;
    private boolean interstitialLoaded;

    /**
     * Package-private and returned by createView. The constructor never assigns it, though the
     * native listener is given this slot.
     */
    NativeAdView adView=null;

    /**
     * @param container
     *            Splash container
     */
    AdGdt(String totalId,Activity context,Object tag, ViewGroup container,AdEventListener listener,
          int type) {
        super(7, listener);
        // For example, "app,pos" gives multiId ["app","pos"]. Type 5 needs at least three parts,
        // because it parses the first as an int width and passes the next two to GDTNativeAd, so
        // the first part must be numeric there.
        String[] multiId = totalId.split(",");

        if (multiId.length < 2)
            return;

        if (type == 1) {
            AdView adView = new AdView(context,
                    AdSize.BANNER,
                    multiId[0],
                    multiId[1]);
            AdRequest adRequest = new AdRequest();
            adView.setAdListener(this);
            adRequest.setRefresh(30); // Refresh interval in seconds
            adView.fetchAd(adRequest);
            view = new GdtBannerContainer(context, adView);
        } else if (type == 3) {
            interstitial = new InterstitialAd(context, multiId[0], multiId[1]);//创建插屏Activity对象
            interstitial.setAdListener(this);//设置ADListener,监听广告状态
            interstitialLoaded = false;
            interstitial.loadAd();
        } else if (type == 7) {
            interstitial = new InterstitialAd(
                    context,
                    multiId[0], multiId[1]);
            interstitial.setAdListener(this);
            interstitialLoaded = false;
            interstitial.loadAd();
        } else if (type == 4) {
            container.setVisibility(View.VISIBLE);
            new SplashAd(context, container, multiId[0], multiId[1], this);
        } else if (type == 5) {
            HashMap<String, Object> map = (HashMap<String, Object>) tag;
            int width = Integer.valueOf(multiId[0]);

            GDTNativeAd gdtNativeAd = new GDTNativeAd(
                    context, multiId[1], multiId[2],
                    new GdtNativeAdListener(this, context, map, width));
            gdtNativeAd.loadAd(4);
        }
    }

    @Override
    public View createView() {
        return adView;
    }

    @Override
    public void release() {
        interstitial = null;
        super.release();
    }

    @Override
    public boolean isLoaded() {
        boolean b = false;
        if (interstitial!=null&&interstitialLoaded) {
            interstitial.show();
            b = true;
        }

        return b;

    }

    @Override
    public void onAdReceive() {
        interstitialLoaded=true;

        if (listener != null)
            listener.onAdExposed(slotId);
    }

    @Override
    public void onNoAd() {
        if (listener != null)
            listener.onAdComplete(slotId, 0);
    }

    @Override
    public void onClicked() {
    }

    @Override
    public void onAdExposure() {
    }

    @Override
    public void onBack() {
        if (listener != null)
            listener.onAdPause(slotId);
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {
        if (listener != null)
            listener.onAdPause(slotId);
    }

    @Override
    public void onAdFailed(int arg0) {
        if (listener != null)
            listener.onAdComplete(slotId, arg0);
    }

    @Override
    public void onAdPresent() {
        if (listener != null)
            listener.onAdStart(slotId);
    }

    @Override
    public void onBannerClosed() {
        if (listener != null)
            listener.onAdPause(slotId);
    }

    @Override
    public void onExposure() {
    }

    @Override
    public void onFail() {
        if (listener != null)
            listener.onAdComplete(slotId, 0);
    }

    @Override
    public void onAdReceiv() {
        if (listener != null)
            listener.onAdExposed(slotId);
    }


    static {
        // Registers the factory under the name AdManager gives vendor code 7 at class
        // initialization.
        AdManager.registerVendorFactory(AdManager.getVendorName(7), new GdtAdFactory());
    }
}
