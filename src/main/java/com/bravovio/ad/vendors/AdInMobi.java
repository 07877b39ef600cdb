/*
 * Wraps an InMobi banner as an AdSlot under vendor code 2, loading it in the constructor with a
 * 30-second refresh interval. If building or loading the banner throws InflateException,
 * IllegalArgumentException or NullPointerException, view is left null and the exception does not
 * escape. Banner callbacks go to the shared AdEventListener with slotId.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.view.InflateException;

import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdSlot;

import java.util.Map;

public class AdInMobi extends AdSlot implements IMBannerListener {
    AdInMobi(String totalId, Activity activity, AdEventListener listener) {
        super(2, listener);

        try {
            IMBanner banner = new IMBanner(activity, totalId, 15);
            banner.setIMBannerListener(this);
            banner.setRefreshInterval(30);
            banner.loadBanner();
            view = banner;
        }
        catch (InflateException e) {
            // Callers then get no view rather than a half-built banner.
            view = null;
        }
        catch (IllegalArgumentException e) {
            view = null;
        }
        catch (NullPointerException e) {
            view = null;
        }
    }

    @Override
    public void onBannerInteraction(IMBanner arg0, Map<String, String> arg1) {
        // DO NOTHING
    }

    @Override
    public void onBannerRequestFailed(IMBanner arg0, IMErrorCode arg1) {
        // The completion code sent is the error object's hashCode.
        if (listener != null)
            listener.onAdComplete(slotId, arg1.hashCode());
    }

    @Override
    public void onBannerRequestSucceeded(IMBanner arg0) {
        if (listener != null)
            listener.onAdExposed(slotId);
    }

    @Override
    public void onDismissBannerScreen(IMBanner arg0) {
        // Closing the banner's full-screen view is reported as a pause.
        if (listener != null)
            listener.onAdPause(slotId);
    }

    @Override
    public void onLeaveApplication(IMBanner arg0) {
        // DO NOTHING
    }

    @Override
    public void onShowBannerScreen(IMBanner arg0) {
        if (listener != null)
            listener.onAdStart(slotId);
    }


    static boolean initialized = false;

    static
    {
        // Registers the factory under the name AdManager gives vendor code 2 at class
        // initialization.
        AdManager.registerVendorFactory(AdManager.getVendorName(2), new InMobiAdFactory());


        initialized = false;
    }
}
