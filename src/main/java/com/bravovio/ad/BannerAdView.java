/*
 * Shows a slot-4 banner, loading it each time the view is attached to a window and releasing it on
 * detach. loadAd takes the first configured vendor when preferFirst is set, or otherwise one from
 * AdManager.pickVendor. It creates an AdSlot for that vendor and adds the slot's view. A
 * TimeoutTask is posted on attach and calls the slot's notifyListener after 10 seconds; detaching
 * cancels it. Events go to the optional listener and to AdSiteUtils, with start and exposure
 * logged once per instance, and a completion never triggers another vendor.
 */
package com.bravovio.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravovio.ad.modules.ApiSitesResult;

public class BannerAdView extends FrameLayout implements AdEventListener {
    private Activity activity;
    private Runnable timeoutTask = new TimeoutTask(this);
    private boolean startReported = false;
    private boolean exposeReported = false;
    /**
     * True pins the vendor to index 0 of slot 4's list.
     */
    private boolean preferFirst;
    AdSlot adProvider;

    private AdEventListener listener;
    private String position;

    public BannerAdView(Context context, AttributeSet attrs, boolean preferFirst2) {
        super(context, attrs);
        this.preferFirst = preferFirst2;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public BannerAdView(Context context, boolean preferFirst2) {
        this(context, null, preferFirst2);
    }

    private void loadAd() {
        // Needs an Activity; onAttachedToWindow tries to set it from the context first.
        if (this.activity != null) {
            // Every attach reloads, so the previous banner's view is removed first.
            removeAllViews();
            ApiSitesResult.TCApiSitesResultVendorConfigItem vendorItem;
            if (this.preferFirst) {
                vendorItem = AdManager.getVendorItemAt(4, 0);
            } else {
                // No history is passed, so earlier vendors are not excluded by this view.
                vendorItem = AdManager.pickVendor(4, null);
            }
            if (vendorItem != null) {
                this.adProvider = AdManager.getVendorFactory(vendorItem).create(4, vendorItem.key, null, this.activity, this, this);
                // If there is no slot or no view, nothing is added and the view stays empty.
                if (this.adProvider == null || this.adProvider.getView() == null) {
                } else {
                    View view = this.adProvider.getView();
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Reuses the view's FrameLayout params or makes new ones, then sets gravity
                    // before adding.
                    LayoutParams newParams;
                    if (params == null || !(params instanceof LayoutParams)) {
                        newParams = new LayoutParams(-2, -2);
                    } else {
                        newParams = (LayoutParams) params;
                    }
                    newParams.gravity = 17;
                    addView(view, newParams);
                }
            }
        }
    }

    public void onAdExposed( int vendor) {
        if (this.listener != null) {
            this.listener.onAdExposed( vendor);
        }
        // The flags are never reset, so a banner reloaded on reattach does not log its start or
        // exposure again.
        if (!this.exposeReported) {
            this.exposeReported = true;
            AdSiteUtils.recordRequest(AdManager.getVendorName(vendor), 4, this.position, true);
        }
    }

    public void onAdComplete( int vendor,  int event) {
        if (this.listener != null) {
            this.listener.onAdComplete( vendor,  event);
        }
        // Every completion is logged with the false flag.
        AdSiteUtils.recordRequest(AdManager.getVendorName(vendor), 4, this.position, false);
    }

    public void onAdClick(String url) {
        if (this.listener != null) {
            this.listener.onAdClick( url);
        }
    }

    public void onAdStart( int vendor) {
        if (this.listener != null) {
            this.listener.onAdStart( vendor);
        }
        if (!this.startReported) {
            this.startReported = true;
            AdSiteUtils.recordShow(AdManager.getVendorName(vendor), 4, this.position);
        }
    }

    public void onAdPause( int vendor) {
        if (this.listener != null) {
            this.listener.onAdPause( vendor);
        }
    }

    public void onAdClose(int vendor) {
        if (this.listener != null) {
            this.listener.onAdClose( vendor);
        }
        AdSiteUtils.recordClick(AdManager.getVendorName(vendor), 4, this.position);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the activity cleared by a previous detach when the context is an Activity.
        if (this.activity == null && getContext() instanceof Activity) {
            this.activity = (Activity) getContext();
        }
        loadAd();
        // 10000 ms after attach, TimeoutTask calls notifyListener on whatever slot is current.
        postDelayed(this.timeoutTask, 10000);
    }

    protected void onDetachedFromWindow() {
        // Cancelled before release, so the pending timeout cannot call notifyListener on a
        // released slot.
        removeCallbacks(this.timeoutTask);
        if (this.adProvider != null) {
            this.adProvider.release();
        }
        this.activity = null;
        super.onDetachedFromWindow();
    }

    public void setListener(AdEventListener adEventListener) {
        this.listener = adEventListener;
    }

    public void setPosition(String str) {
        this.position = str;
    }
}
