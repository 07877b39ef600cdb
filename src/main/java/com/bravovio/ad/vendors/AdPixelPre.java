/*
 * Builds a VideoAd under vendor code 10 from a comma-separated seat string and starts its request
 * in the constructor. The VideoAd becomes view and receives the caller's listener directly. Pause,
 * resume and notifyListener are forwarded to it, with notifyListener dismissing it.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.splashcache.VideoAd;

public class AdPixelPre extends AdSlot {

    AdPixelPre(String seatINfo, int adId, Activity activity, AdEventListener listener) {
        super(10, listener);

        // The parts, in order, are display duration, cache flag, image URL and forced skip
        // interval. Missing or non-numeric numbers become -1: for example, "5,true,u" gives
        // duration 5, caching on, URL u and skip -1.
        String[] params = seatINfo.split(",");
        int displayDuration = params.length >= 1 ? parseIntOr(params[0], -1) : -1;
        boolean cachable = params.length >= 2 ? parseBooleanOr(params[1], false) : false;
        String startPhotoURL = params.length >= 3 ? params[2] : "";
        int skipInterval = params.length >= 4 ? parseIntOr(params[3], -1) : -1;

        VideoAd videoAd = new VideoAd(activity, slotId);
        videoAd.setAdUrl(startPhotoURL);
        // The first part goes to setSkipInterval, while the fourth goes to setForceSkipInterval.
        videoAd.setSkipInterval(displayDuration);
        videoAd.setAdListener(listener);
        videoAd.setVideoId(adId);
        videoAd.setForceSkipInterval(skipInterval);
        videoAd.setCacheMediaFile(cachable);
        videoAd.requestAd();
        view = videoAd;
    }

    @Override
    public void notifyListener() {
        if (view != null && view instanceof VideoAd) {
            ((VideoAd) view).dismiss();
        }
    }

    @Override
    public void onPause() {
        if (view != null && view instanceof VideoAd) {
            ((VideoAd) view).pause();
        }
    }

    @Override
    public void onResume() {
        if (view != null && view instanceof VideoAd) {
            ((VideoAd) view).resume();
        }
    }

    /**
     * Returns the parsed value, or dftVal when str is null or not a decimal int.
     */
    private static int parseIntOr(String str, int dftVal) {
        if (str != null)
        {
            try {
                dftVal = Integer.parseInt(str);
            } catch (NumberFormatException e) {}
        }
        return dftVal;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" ignoring case and false for anything else,
     * null included.
     */
    private static boolean parseBooleanOr(String str, boolean dftVal) {
        try {
            dftVal = Boolean.parseBoolean(str);
        } catch (NumberFormatException e) {}
        return dftVal;
    }

    static {
        // Registers the factory under the name AdManager gives vendor code 10 at class
        // initialization.
        AdManager.registerVendorFactory(AdManager.getVendorName(10), new PixelPreAdFactory());
    }
}
