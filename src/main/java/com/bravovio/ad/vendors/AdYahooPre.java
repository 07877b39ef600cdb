/*
 * Builds a VideoAd under vendor code 19 from a comma-separated seat string, parsed the same way as
 * in AdPixelPre, and also sets its ad type to 1. The request starts in the constructor and the
 * VideoAd becomes view with the caller's listener. Pause, resume and notifyListener are forwarded
 * to it, with notifyListener dismissing it.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.splashcache.VideoAd;

public class AdYahooPre extends AdSlot {
    AdYahooPre(String seatINfo, int adId, Activity activity, AdEventListener listener) {
        super(19, listener);

        // Parts are display duration, cache flag, image URL and forced skip interval. An empty
        // string splits to one empty part, giving duration -1, no caching, an empty URL and skip
        // -1.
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

        // The ad type is set after requestAd(), unlike the other setters, which are all called
        // before it.
        videoAd.setAdType(1);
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
        // Registers the factory under the name AdManager gives vendor code 19 at class
        // initialization.
        AdManager.registerVendorFactory(AdManager.getVendorName(19), new YahooPreAdFactory());
    }
}
