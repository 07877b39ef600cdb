/*
 * Hosts a slot-7 ad in a FrameLayout that starts hidden, and loads a vendor at construction when
 * AdManager.shouldShowAd allows it. loadAd passes itemHistory to AdManager.pickVendor and creates
 * an AdSlot for the chosen item. attachAdView, run on attach and by RefreshTask, puts that slot's
 * view in the center. When the slot reports onAdComplete, the vendor is added to itemHistory and
 * RefreshTask is posted, which loads and attaches the next pick. tryShow makes the view visible
 * once the slot has loaded. Events go to the optional listener and to AdSiteUtils, with start and
 * exposure reported once per instance.
 */
package com.bravovio.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravovio.ad.modules.ApiSitesResult;

import java.util.ArrayList;

/**
 * Wrapper for different ad view
 * <p/>
 * When a vendor fails, the next vendor is loaded
 */
@SuppressLint("ViewConstructor")
public class AdContainerView extends FrameLayout implements AdEventListener {
    /**
     * Package-visible so RefreshTask can read it. It is null when the context is not an Activity
     * and after detach, and while null both attachAdView and RefreshTask do nothing.
     */
    Activity activity;
    private AdSlot adProvider;

    /**
     * Vendor values of items that have completed, created on the first record and passed to
     * pickVendor on every load.
     */
    private ArrayList itemHistory;
    /**
     * This flag and exposeReported limit recordShow and the exposure recordRequest to one call per
     * view instance, even after later vendors start.
     */
    private boolean startReported = false;
    private boolean exposeReported = false;
    /**
     * One Runnable, reused for every post from onAdComplete.
     */
    private Runnable refreshTask = new RefreshTask(this);
    private String position;
    private AdEventListener listener;
    private ApiSitesResult.TCApiSitesResultVendorConfigItem vendorItem;

    public AdContainerView(Context context) {

        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Only loads when the manager allows slot 7 for this activity; a null activity goes to
        // shouldShowAd unchanged.
        if (AdManager.shouldShowAd(activity, 7)) {
            loadAd();
        }
        // Hidden whether or not a slot was created; only tryShow makes it visible.
        setVisibility(GONE);
    }

    /**
     * Keep the id of ad vendor already
     */
    private void recordItem(ApiSitesResult.TCApiSitesResultVendorConfigItem vendorItem2) {
        if (vendorItem2 != null) {
            if (itemHistory == null) {
                itemHistory = new ArrayList();
            }
            // Only the vendor field is stored, so a vendor that completes twice appears twice.
            itemHistory.add(vendorItem2.vendor);
        }
    }

    /**
     * Load the ad
     * <p/>
     * The actual ad view will be created in {@link #attachAdView()}
     */
    final void loadAd() {
        // A null pick leaves adProvider holding the previous slot.
        vendorItem = AdManager.pickVendor(7, itemHistory);
        if (vendorItem != null) {
            adProvider = AdManager.getVendorFactory(vendorItem).create(7, vendorItem.key, null, activity, this, this);

        }
    }

    /**
     * Adds the view of {@link #adProvider}, centered
     */
    final void attachAdView() {
        // Without an activity the current children are left in place.
        if (activity != null) {
            // Drops the previous vendor's view so the new one is the only child.
            removeAllViews();
            if (adProvider != null && adProvider.getView() != null) {
                View view = adProvider.getView();
                ViewGroup.LayoutParams params = view.getLayoutParams();

                LayoutParams newParams;
                // Keeps the view's own FrameLayout params. Any other params type is replaced with
                // wrap-content params, which can carry gravity.
                if (params != null && params instanceof LayoutParams) {
                    newParams = (LayoutParams) params;
                } else {
                    newParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                newParams.gravity = Gravity.CENTER;
                addView(view, newParams);
            }
        }

    }

    @Override
    public void onAdExposed( int type) {
        if (listener != null) {
            listener.onAdExposed( type);
        }
        // The listener hears every exposure, but only the first is reported with the true flag.
        if (!exposeReported) {
            exposeReported = true;
            AdSiteUtils.recordRequest(AdManager.getVendorName(type), 7, position, true);
        }
    }

    @Override
    public void onAdComplete( int type,  int rank) {
        // The vendor that just completed goes into the history before the next pickVendor call.
        recordItem(vendorItem);
        // Posting runs loadAd and attachAdView from the message queue, after this callback returns
        // rather than inside it.
        post(refreshTask);
        if (listener != null) {
            listener.onAdComplete( type,  rank);
        }
        // Every completion is reported with the false flag, unlike the once-only exposure report.
        AdSiteUtils.recordRequest(AdManager.getVendorName(type), 7, position, false);

    }

    @Override
    public void onAdClick(String url) {
        if (listener != null) {
            listener.onAdClick( url);
        }
    }

    /**
     * True as soon as a slot exists, even before its ad has loaded; tryShow checks isLoaded as
     * well.
     */
    public boolean isAdLoaded() {
        if (adProvider != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAdStart(int type) {
        if (listener != null) {
            listener.onAdStart( type);
        }
        if (!startReported) {
            startReported = true;
            AdSiteUtils.recordShow(AdManager.getVendorName(type), 7, position);
        }
    }

    /**
     * Try to show this view
     *
     * @return True if ad has already loaded, or false
     */
    public boolean tryShow() {
        // Needs both a slot and isLoaded; otherwise visibility is unchanged and false is returned.
        if (adProvider != null && adProvider.isLoaded()) {
            setVisibility(VISIBLE);
            // Lets the manager count this showing for slot 7 when shouldShowAd is next asked.
            AdManager.markAdShown(activity, 7);
            return true;
        }
        return false;
    }

    public void pauseAd() {
        if (adProvider != null) {
            adProvider.notifyListener();
        }
    }

    @Override
    public void onAdPause( int vendor) {
        if (listener != null) {
            listener.onAdPause( vendor);
        }
    }

    @Override
    public void onAdClose(int vendor) {
        if (listener != null) {
            listener.onAdClose( vendor);
        }
        AdSiteUtils.recordClick(AdManager.getVendorName(vendor), 7, position);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor may already have created a slot; its view is added only once this view
        // is attached.
        attachAdView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Because activity is cleared here, a later attach or RefreshTask run adds and loads
        // nothing.
        if (adProvider != null) {
            adProvider.release();
        }
        vendorItem = null;
        activity = null;
        super.onDetachedFromWindow();
    }


    @Override
    public boolean performClick() {
        // Reads the slot's view field, not getView, and falls back to the default click handling
        // when it is null.
        if (adProvider != null && adProvider.view != null) {
            return adProvider.view.performClick();
        } else {
            return super.performClick();
        }
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setPosition(String position) {
        this.position = position;
    }


}
