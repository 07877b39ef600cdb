/*
 * Adapts the Vpon SDK to AdSlot under vendor code 8, with the region fixed to "TW". Type 1 builds
 * an auto-refreshing smart banner stored in view. Type 3 loads an interstitial kept in a field,
 * and isLoaded shows it and then asks the activity for portrait orientation. Callbacks from both
 * forward to the shared AdEventListener with slotId.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdSlot;
import com.vpadn.ads.VpadnAd;
import com.vpadn.ads.VpadnAdListener;
import com.vpadn.ads.VpadnAdRequest;
import com.vpadn.ads.VpadnAdSize;
import com.vpadn.ads.VpadnBanner;
import com.vpadn.ads.VpadnInterstitialAd;

public class Vpon extends AdSlot implements VpadnAdListener {
    private static final String TAG = Vpon.class.getName();
    /**
     * Kept for isLoaded, which changes this activity's requested orientation after a show.
     */
    private Activity activity;
    private VpadnInterstitialAd interstitial;

    Vpon(String totalId, Activity activity, AdEventListener listener,int type) {
        super(8, listener);

        this.activity = activity;

        if (type == 1) {
            VpadnBanner banner = new VpadnBanner(
                    activity,
                    totalId,
                    VpadnAdSize.SMART_BANNER,
                    "TW");
            banner.setAdListener(this);

            VpadnAdRequest request = new VpadnAdRequest();
            request.setEnableAutoRefresh(true); // enable auto refresh
            banner.loadAd(request);
            view = banner;
        } else if (type == 3) {
            interstitial = new VpadnInterstitialAd(
                    activity,
                    totalId, "TW");
            interstitial.setAdListener(this);
            // Unlike the banner request, this one leaves auto refresh at its default.
            VpadnAdRequest request = new VpadnAdRequest();
            interstitial.loadAd(request);
        }
    }

    @Override
    public void onVpadnDismissScreen(VpadnAd arg0) {
        if (listener != null)
            listener.onAdPause(slotId);
    }

    @Override
    public void onVpadnFailedToReceiveAd(VpadnAd arg0, VpadnAdRequest.VpadnErrorCode arg1) {
        // The error is reported as its enum ordinal, so the first declared constant gives code 0.
        if (listener != null)
            listener.onAdComplete(slotId, arg1.ordinal());
    }

    @Override
    public void onVpadnLeaveApplication(VpadnAd arg0) {
    }

    @Override
    public void onVpadnPresentScreen(VpadnAd arg0) {
        if (listener != null)
            listener.onAdStart(slotId);
    }

    @Override
    public void onVpadnReceiveAd(VpadnAd arg0) {
        if (listener != null)
            listener.onAdExposed(slotId);
    }

    @Override
    public void release() {
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }

        super.release();
    }

    @Override
    public boolean isLoaded() {
        boolean b = false;
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
            b = true;
            if (activity!=null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return b;
    }

    static {
        // Registers the factory under the name AdManager gives vendor code 8 at class
        // initialization.
        AdManager.registerVendorFactory(AdManager.getVendorName(8), new VponAdFactory());
    }
}
