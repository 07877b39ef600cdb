/*
 * Holds one vendor interstitial slot and keeps itself GONE until showIfReady finds the slot
 * loaded. The slot is requested in the constructor, but only when AdManager.shouldShowAd allows
 * type 3 at that moment. Creating the slot (loadVendor) and adding its view (attachVendorView) are
 * separate steps; the view is added on onAttachedToWindow, or by AdInterstitialRunnable after a
 * retry. Vendor callbacks go to the optional listener and to AdSiteUtils. showIfReady stores the
 * show time that the next shouldShowAd call compares against.
 */
package com.bravovio.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravovio.ad.modules.ApiSitesResult;

import java.util.ArrayList;

/**
 * A interstitial ad view.
 */
public class AdInterstitialView extends FrameLayout implements AdEventListener {

    Activity activity;

    private AdSlot vendorView;

    private int videoId = -1;

    private String position;

    private AdEventListener listener;

    private String preferredVendor;

    private ApiSitesResult.TCApiSitesResultVendorConfigItem currentItem;

    /**
     * Keys of vendors that completed on this view; weighted picks exclude them. No retry count is
     * kept, and each completion adds one key, so picks run out once every configured interstitial
     * vendor has been excluded.
     */
    private ArrayList failedVendors;

    /**
     * Guards the one-time AdSiteUtils.recordShow call made from onAdStart.
     */
    private boolean impressionSent = false;

    /**
     * Guards the one-time successful recordRequest call made from onAdExposed.
     */
    private boolean clickSent = false;

    private Runnable retryRunnable = new AdInterstitialRunnable(this);

    public AdInterstitialView(Context context, int videoId) {
        this(context, null, videoId, null);
    }

    public AdInterstitialView(Context context, int videoId, String vendor) {
        this(context, null, videoId, vendor);
    }

    /**
     * The slot is created before the view is shown so it can load ahead of time; when the interval
     * check fails or no config is set, no slot exists and showIfReady returns false.
     */
    public AdInterstitialView(Context context, AttributeSet attrs, int videoId,
                              String vendor) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        this.videoId = videoId;
        preferredVendor = vendor;

        if (AdManager.shouldShowAd(activity, 3)) {
            loadVendor();
        }

        setVisibility(View.GONE);
    }

    private void addFailedVendor(
            ApiSitesResult.TCApiSitesResultVendorConfigItem vendor) {
        if (vendor != null) {
            if (failedVendors == null) {
                failedVendors = new ArrayList();
            }
            failedVendors.add(vendor.vendor);
        }
    }

    /**
     * Creates the slot without adding its view, so attachVendorView must follow before it can
     * appear. A preferred key bypasses the failed list.
     */
    final void loadVendor() {
        int vendorIndex = AdManager.indexOfVendor(preferredVendor);
        if (vendorIndex >= 0) {
            currentItem = AdManager.getVendorItemAt(3, vendorIndex);
        } else {
            currentItem = AdManager.pickVendor(3, failedVendors);
        }
        if (currentItem != null) {
            Bundle params = new Bundle();
            params.putInt("video_id", videoId);
            vendorView = AdManager.getVendorFactory(currentItem)
                    .create(3,
                            currentItem.key, params, activity, this, this);
        }
    }

    /**
     * Does nothing once activity is cleared on detach; earlier children are removed so a retried
     * vendor's view replaces the old one.
     */
    final void attachVendorView() {
        if (activity != null) {

            removeAllViews();

            if (vendorView != null && vendorView.getView() != null) {
                View view = vendorView.getView();
                ViewGroup.LayoutParams params1 = view.getLayoutParams();
                if (params1 == null || !(params1 instanceof LayoutParams)) {
                    params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                }
                ((LayoutParams) params1).gravity = Gravity.CENTER;
                addView(view, params1);
            }
        }
    }

    @Override
    public void onAdClose(int vendor) {
        if (listener != null) {
            listener.onAdClose(vendor);
        }
        AdSiteUtils.recordClick(AdManager.getVendorName(vendor),
                3, position);
    }

    @Override
    public void onAdComplete(int vendor, int reason) {
        // without a fixed vendor, retry with another one
        if (AdManager.indexOfVendor(preferredVendor) < 0) {
            addFailedVendor(currentItem);

            // With no fixed vendor, every completion posts a retry; unlike the banner, this does
            // not check which vendor completed.
            AdInterstitialView.this.post(retryRunnable);
        }

        if (listener != null) {
            listener.onAdComplete(vendor, reason);
        }

        AdSiteUtils.recordRequest(AdManager.getVendorName(vendor),
                3, position, false);
    }

    @Override
    public void onAdClick(String url) {
        if (listener != null) {
            listener.onAdClick(url);
        }
    }

    @Override
    public void onAdExposed(int vendor) {
        if (listener != null) {
            listener.onAdExposed(vendor);
        }
        if (!clickSent) {
            clickSent = true;
            AdSiteUtils.recordRequest(AdManager.getVendorName(vendor),
                    3, position, true);
        }
    }

    @Override
    public void onAdPause(int vendor) {
        if (listener != null) {
            listener.onAdPause(vendor);
        }
    }

    @Override
    public void onAdStart(int vendor) {
        if (listener != null) {
            listener.onAdStart(vendor);
        }

        if (!impressionSent) {
            impressionSent = true;
            AdSiteUtils.recordShow(AdManager.getVendorName(vendor),
                    3, position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachVendorView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing activity makes a retry that is already posted stop at its null check.
        if (vendorView != null) {
            vendorView.release();
        }
        currentItem = null;
        activity = null;
        super.onDetachedFromWindow();
    }

    public void pauseAd() {
        if (vendorView != null) {
            vendorView.onPause();
        }
    }

    @Override
    public boolean performClick() {
        // Clicks go to the slot's own view when it has one, so the vendor view handles the click
        // instead of this container.
        if (vendorView != null && vendorView.view != null) {
            return vendorView.view.performClick();
        } else {
            return super.performClick();
        }
    }

    public void resumeAd() {
        if (vendorView != null) {
            vendorView.onResume();
        }
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true and records the show time only when a slot exists and reports itself loaded;
     * otherwise the view stays GONE.
     */
    public boolean showIfReady() {
        if (vendorView != null && vendorView.isLoaded()) {
            setVisibility(View.VISIBLE);
            AdManager.markAdShown(activity, 3);
            return true;
        }
        return false;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void stopAd() {
        if (vendorView != null) {
            vendorView.notifyListener();
        }
    }
}
