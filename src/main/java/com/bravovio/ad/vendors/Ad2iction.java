/*
 * Adapts the Ad2iction SDK to the AdSlot contract under vendor code 12, with the path chosen by
 * type. Type 1 builds a 320x50 banner, starts loading it and stores it in view. Type 3 starts
 * loading an interstitial that isLoaded shows later. Type 5 wraps a caller-supplied adapter for
 * native ads and posts the actual load to a Handler. This object is registered as both banner and
 * interstitial listener, and each SDK callback is forwarded to the shared AdEventListener with
 * slotId. The static block registers the factory with AdManager when the class is initialized.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.ad2iction.b.by;
import com.ad2iction.mobileads.Ad2ictionErrorCode;
import com.ad2iction.mobileads.Ad2ictionInterstitial;
import com.ad2iction.mobileads.Ad2ictionView;
import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdSlot;

import java.util.HashMap;

public class Ad2iction extends AdSlot implements
        Ad2ictionInterstitial.InterstitialAdListener,
        Ad2ictionView.BannerAdListener
{
    private Ad2ictionInterstitial interstitial;
    /**
     * Set only by onInterstitialLoaded. isLoaded also requires it besides isReady, so the
     * interstitial is never shown before the load callback has run.
     */
    private boolean interstitialLoaded;

    /**
     * The no-argument Handler binds to the Looper of the thread running the constructor, so posted
     * work runs later on that thread's queue.
     */
    private Handler handler = new Handler();
    private BaseAdapter childAdapter;
    /**
     * Holds the numeric first part of the native seat id. getPreferredHeight returns it, and
     * Ad2ictionAdListener.a overwrites it with -1.
     */
    int slotId2;
    com.ad2iction.b.a_2 nativeAd;

    Ad2iction(String adId,
                 Activity activity,
                 Object tag,
                 AdEventListener adEventListener,
                 int type) {
        super(12, adEventListener);

        if (type == 1) {
            Ad2ictionView banner = new Ad2ictionView(activity);
            banner.setAdBannerId(adId);
            banner.setAdBannerSize("320x50");
            banner.setBannerAdListener(this);
            banner.loadAd();
            view = banner;

        }
        else if (type == 3) {
            interstitial = new Ad2ictionInterstitial(activity, adId);
            interstitial.setInterstitialAdListener(this);
            interstitialLoaded = false;
            interstitial.load();

        }
        else if (type == 5) {
            // For type 5, tag must be a HashMap with child_adapter plus the layout and view id
            // entries read below. ad_height and title_id are unboxed explicitly, so a missing
            // entry there throws NullPointerException.
            HashMap<String, Object> map = (HashMap<String, Object>) tag;
            // adId is a comma list: the first part is parsed as an int, and the second is passed
            // to the load task. For example, "7,abc" gives slotId2 7 and loads with "abc". A
            // non-numeric first part throws NumberFormatException. With fewer than two parts, or
            // no child_adapter, nothing is built and createAdapter returns null.
            String[] ids = adId.split(",");
            if (ids.length >= 2)
            {
                childAdapter = (BaseAdapter) map.get("child_adapter");
                ((Integer) map.get("ad_height")).intValue();

                if (childAdapter != null) {
                    slotId2 = Integer.valueOf(ids[0]);
                    nativeAd = new com.ad2iction.b.a_2(activity, childAdapter, com.ad2iction.b.s.a().a(slotId2));
                    nativeAd.a(new Ad2ictionAdListener(this));

                    com.ad2iction.b.u renders = new com.ad2iction.b.u(
                            new by((Integer)map.get("layout_id"))
                                    .a(((Integer)map.get("title_id")).intValue())
                                    .b((Integer)map.get("desc_id"))
                                    .d((Integer)map.get("image_id"))
                                    .e((Integer)map.get("icon_id"))
                                    .c((Integer)map.get("download_id")).a());
                    nativeAd.a(renders);
                    // Posting instead of calling directly makes the load and its exposure report
                    // run after the constructor has returned.
                    handler.post(new Ad2ictionLoadTask(this, ids));
                }
            }

        }
    }

    @Override
    public BaseAdapter createAdapter() {
        // Null unless type 5 got a seat with two parts and a child_adapter.
        return nativeAd;
    }

    @Override
    public int getPreferredHeight() {
        return slotId2;
    }

    @Override
    public void release() {
        if (view != null && view instanceof Ad2ictionView)
            ((Ad2ictionView)view).destroy();

        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }

        super.release();
    }

    @Override
    public boolean isLoaded() {
        boolean b = false;
        if (interstitialLoaded && interstitial != null && interstitial.isReady()) {
            interstitial.show();
            b = true;
        }
        return b;
    }

    @Override
    public void onBannerClicked(Ad2ictionView banner) {
        if (listener != null)
            listener.onAdClose(slotId);
    }

    @Override
    public void onBannerCollapsed(Ad2ictionView banner) {
    }

    @Override
    public void onBannerExpanded(Ad2ictionView banner) {
    }

    @Override
    public void onBannerFailed(Ad2ictionView banner, Ad2ictionErrorCode error) {
        if (view != null && view instanceof Ad2ictionView) {
            ((Ad2ictionView)view).destroy();
        }

        if (listener != null)
            listener.onAdComplete(slotId, 0);
    }

    @Override
    public void onBannerLoaded(Ad2ictionView banner) {
        if (listener != null)
            listener.onAdExposed(slotId);
    }

    @Override
    public void onInterstitialClicked(Ad2ictionInterstitial interstitial) {
        if (listener != null)
            listener.onAdClose(slotId);
    }

    @Override
    public void onInterstitialDismissed(Ad2ictionInterstitial interstitial) {
        if (listener != null)
            listener.onAdPause(slotId);
    }

    @Override
    public void onInterstitialFailed(Ad2ictionInterstitial interstitial, Ad2ictionErrorCode error) {
        if (this.interstitial != null) {
            this.interstitial.destroy();
            this.interstitial = null;
        }

        if (listener != null)
            listener.onAdComplete(slotId, 0);
    }

    @Override
    public void onInterstitialLoaded(Ad2ictionInterstitial interstitial) {
        interstitialLoaded = true;
        if (listener != null)
            listener.onAdExposed(slotId);
    }

    @Override
    public void onInterstitialShown(Ad2ictionInterstitial interstitial) {
        if (listener != null)
            listener.onAdStart(slotId);
    }

    static {
        // Runs once on class initialization, registering the factory under the name AdManager
        // gives vendor code 12.
        AdManager.registerVendorFactory(AdManager.getVendorName(12), new Ad2ictionFactory());
    }
}
