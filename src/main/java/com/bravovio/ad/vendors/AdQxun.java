/*
 * Adapts ReadyCheckAd objects to AdSlot under vendor code 0. Types 1, 3 and 4 each build a
 * ReadyCheckAd from the seat id and count, hand it the caller's listener and store it as view.
 * Type 3 also keeps it in readyCheckAd so isLoaded can show it. Type 5 requests native ads through
 * AdSiteUtils with page values taken from tag, giving a QxunNativeAdLoader this slot.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.view.View;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdSiteUtils;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.AdVendorFactory;
import com.bravovio.ad.NativeAdView;
import com.bravovio.ad.splashcache.ReadyCheckAd;

import java.util.HashMap;

public class AdQxun extends AdSlot {
    /**
     * A single shared instance, returned by getVendorFactory and registered in the static block.
     */
    private static final AdVendorFactory vendorFactory = new QxunAdFactory();

    AdQxun(int type, String adsId, int count, Object tag, Activity activity, AdEventListener listener) {
        super(0, listener);

        if (type == 1) {
            ReadyCheckAd vendorAd = new ReadyCheckAd(activity, adsId, count);
            vendorAd.setAdListener(listener);
            view = vendorAd;
        } else if (type == 3) {
            ReadyCheckAd requestAd = new ReadyCheckAd(activity, adsId, count);
            requestAd.setAdListener(listener);
            readyCheckAd = requestAd;
            view = readyCheckAd;
        } else if (type == 4) {
            ReadyCheckAd vAd = new ReadyCheckAd(activity, adsId, count);
            vAd.setAdListener(listener);
            view = vAd;
        } else if (type == 5) {
            // For type 5, tag must be a map holding page_name, condition and page_type; an absent
            // key passes null on.
            HashMap<String, String> map = (HashMap<String, String>) tag;
            AdSiteUtils.requestNativeAds(
                    activity,
                    adsId,
                    map.get("page_name"),
                    map.get("condition"),
                    map.get("page_type"),
                    new QxunNativeAdLoader(this, activity, adsId, map));
        }
    }

    public static AdVendorFactory getVendorFactory() {
        return vendorFactory;
    }

    @Override
    public View createView() {
        return adView;
    }

    @Override
    public boolean isLoaded() {
        boolean b = false;
        if (readyCheckAd != null && readyCheckAd.isReady()) {
            readyCheckAd.show();
            b = true;
        }
        return b;
    }


    /**
     * Returned by createView; the constructor never assigns it.
     */
    NativeAdView adView=null;

    private ReadyCheckAd readyCheckAd;

    // runs after vendorFactory is initialized, so a non-null factory is registered
    static {
        AdManager.registerVendorFactory(AdManager.getVendorName(0), getVendorFactory());
    }
}
