/*
 * Hosts one vendor-supplied banner inside a FrameLayout and keeps itself GONE until a vendor
 * reports exposure. Attaching to a window calls loadVendorView, which picks a config item, asks
 * that item's factory for an AdSlot and adds the slot's view centered. Vendor callbacks return
 * through the AdEventListener methods: onAdExposed posts AdShowRunnable, and onAdComplete can mark
 * the vendor failed and post AdRetryRunnable. Each callback is passed on to the optional listener
 * and reported to AdSiteUtils. Visibility depends on three flags shared with the runnables:
 * disabled, loaded and visibleRequested.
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
 * 广告条控件类
 */
public class AdBannerView extends FrameLayout implements AdEventListener {

    /**
     * Set only when the construction context is an Activity and cleared on detach; while null,
     * loadVendorView and AdRetryRunnable do nothing.
     */
    Activity activity;

    /**
     * Slot built by the vendor factory; replaced on each successful pick and released on detach.
     */
    private AdSlot vendorView;

    /**
     * Passed to the factory as "video_id" in the params Bundle.
     */
    private int videoId = -1;

    /**
     * Label passed to every AdSiteUtils report; null until setPosition is called.
     */
    private String position;

    private AdEventListener listener;

    /**
     * A key from AdManager's key table; if it matches no key, vendors are chosen by weight and
     * failures lead to retries.
     */
    private String preferredVendor;

    private ApiSitesResult.TCApiSitesResultVendorConfigItem currentItem;

    /**
     * Keys of vendors that completed on this view, so later weighted picks leave them out; this
     * class only adds to it.
     */
    private ArrayList failedVendors;

    private Runnable showRunnable = new AdShowRunnable(this);

    /**
     * Makes the successful-request report go out once per view, even if the vendor reports
     * exposure more than once.
     */
    private boolean impressionSent = false;

    /**
     * Counted up by AdRetryRunnable from 0; reloading stops once it reaches 3, so at most two
     * retry loads happen.
     */
    int retryCount;

    private Runnable retryRunnable = new AdRetryRunnable(this);

    /**
     * Guards the one-time AdSiteUtils.recordShow call made from onAdStart.
     */
    private boolean clickSent = false;

    /**
     * While true the banner stays GONE whatever the other flags say.
     */
    boolean disabled;

    /**
     * True from onAdExposed until the next onAdComplete or reload.
     */
    boolean loaded;

    /**
     * Cleared by hide and set by show; it starts true, so an exposed ad appears without an
     * explicit show call.
     */
    boolean visibleRequested;

    public AdBannerView(Context context, int videoId) {
        this(context, null, videoId, null);
    }

    public AdBannerView(Context context, int videoId, String vendor) {
        this(context, null, videoId, vendor);
    }

    /**
     * Loading is deferred to onAttachedToWindow, so a view that is never attached requests no ad.
     */
    public AdBannerView(Context context, AttributeSet attrs, int videoId,
                        String vendor) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        this.videoId = videoId;
        preferredVendor = vendor;
        retryCount = 0;
        disabled = false;
        loaded = false;
        visibleRequested = true;
        setVisibility(View.GONE);
    }

    /**
     * A null item is ignored; the same key can be added twice.
     */
    private void addFailedVendor(
            ApiSitesResult.TCApiSitesResultVendorConfigItem vendorItem) {
        if (vendorItem != null) {
            if (failedVendors == null) {
                failedVendors = new ArrayList();
            }
            failedVendors.add(vendorItem.vendor);
        }
    }

    /**
     * Old children are removed first so a retry replaces the previous vendor view instead of
     * stacking on it. A preferred key found in the table selects that vendor's banner item
     * directly, even if it has failed before; otherwise pickVendor draws by weight. When no item
     * is found, nothing is created.
     */
    final void loadVendorView() {
        if (activity != null) {
            removeAllViews();
            int vendorIndex = AdManager.indexOfVendor(preferredVendor);
            if (vendorIndex >= 0) {
                currentItem = AdManager.getVendorItemAt(1, vendorIndex);
            } else {
                currentItem = AdManager.pickVendor(1, failedVendors);
            }
            if (currentItem != null) {
                loaded = false;

                Bundle params = new Bundle();
                params.putInt("video_id", videoId);
                vendorView = AdManager.getVendorFactory(currentItem)
                        .create(1,
                                currentItem.key, params, activity, this, this);
                if (vendorView != null && vendorView.getView() != null) {
                    View view = vendorView.getView();
                    ViewGroup.LayoutParams params1 = view.getLayoutParams();
                    // Other LayoutParams types are replaced because gravity exists only on
                    // FrameLayout.LayoutParams; the replacement wraps content in both directions.
                    if (params1 == null
                            || !(params1 instanceof LayoutParams)) {
                        params1 = new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                    }
                    ((LayoutParams) params1).gravity = Gravity.CENTER;
                    addView(view, params1);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadVendorView();
    }

    @Override
    public void onAdClose(int vendor) {
        if (listener != null) {
            listener.onAdClose(vendor);
        }
        AdSiteUtils.recordClick(AdManager.getVendorName(vendor),
                1, position);
    }

    @Override
    public void onAdComplete(int vendor, int reason) {
        loaded = false;
        // without a fixed vendor, retry with another one
        if (AdManager.indexOfVendor(preferredVendor) < 0) {
            addFailedVendor(currentItem);

            // Only a completion from the vendor currently loaded posts a retry, so a late callback
            // from a replaced vendor does not start another load.
            if (vendor == AdManager.getVendorIndex(currentItem)) {
                // Posted rather than run directly, so the reload happens after the vendor callback
                // has returned.
                AdBannerView.this.post(retryRunnable);
            }
        }

        if (listener != null) {
            listener.onAdComplete(vendor, reason);
        }

        // Every completion is reported as an unsuccessful request, including ones followed by a
        // retry.
        AdSiteUtils.recordRequest(AdManager.getVendorName(vendor),
                1, position, false);
    }

    @Override
    public void onAdClick(String url) {
        if (listener != null) {
            listener.onAdClick(url);
        }
    }

    @Override
    public void onAdExposed(int vendor) {
        loaded = true;
        // Visibility is applied by the posted runnable, which checks disabled and visibleRequested
        // again when it runs.
        AdBannerView.this.post(showRunnable);
        if (listener != null) {
            listener.onAdExposed(vendor);
        }
        if (!impressionSent) {
            impressionSent = true;
            AdSiteUtils.recordRequest(AdManager.getVendorName(vendor),
                    1, position, true);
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

        if (!clickSent) {
            clickSent = true;
            AdSiteUtils.recordShow(AdManager.getVendorName(vendor),
                    1, position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (vendorView != null) {
            // After activity is cleared, a retry that is already posted returns at its null check.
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

    public void resumeAd() {
        if (vendorView != null) {
            vendorView.onResume();
        }
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        if (disabled) {
            setVisibility(View.GONE);
        } else {
            // Re-enabling shows the banner only when an ad is exposed and hide has not been called
            // since.
            if (loaded && visibleRequested) {
                setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void show() {
        visibleRequested = true;
        if ((!disabled) && loaded) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        visibleRequested = false;
        setVisibility(View.GONE);
    }

    /**
     * Does nothing until a load has created a slot.
     */
    public void refresh() {
        if (vendorView != null) {
            vendorView.onShow();
        }
    }
}
