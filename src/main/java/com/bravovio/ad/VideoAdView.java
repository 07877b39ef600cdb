/*
 * Hosts a slot-3 video ad in a FrameLayout, loading at construction when a key is given or when
 * AdManager.shouldShowAd allows slot 3. loadVideo maps the key to a fixed vendor index, or lets
 * pickVendorFiltered choose, and creates the slot with a Bundle holding the video id. The slot's
 * view is added only on attach. pause, resume and destroy pass calls on to the slot. Events go to
 * the optional listener and to AdSiteUtils, with start and exposure once per instance, and
 * detaching releases the slot and drops the activity. Unlike AdContainerView, it is visible from
 * the start and never switches vendors, since loadVideo runs only here.
 */
package com.bravovio.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravovio.ad.modules.ApiSitesResult;

@SuppressLint("ViewConstructor")
public class VideoAdView extends FrameLayout implements AdEventListener {
    private AdSlot adProvider;
    private ApiSitesResult.TCApiSitesResultVendorConfigItem vendorItem;
    private boolean startReported = false;
    private boolean exposeReported = false;
    private Activity activity;
    private AdEventListener listener;
    private int videoId;
    private String videoKey;
    private String position;

    public VideoAdView(Context context, int id, String key) {
        super(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.videoId = id;
        this.videoKey = key;
        // A non-empty key loads without asking shouldShowAd. With an empty key and a false answer,
        // no slot is made and isAdLoaded returns false.
        if (!TextUtils.isEmpty(key) || AdManager.shouldShowAd(this.activity, 3)) {
            loadVideo();
        }
        // Visible even when nothing was loaded.
        setVisibility(VISIBLE);
    }

    private void loadVideo() {
        // A key the manager knows selects a fixed vendor index; otherwise one is chosen by
        // pickVendorFiltered.
        int pos = AdManager.indexOfVendor(this.videoKey);
        if (pos >= 0) {
            this.vendorItem = AdManager.getVendorItemAt(3, pos);
        } else {
            this.vendorItem = AdManager.pickVendorFiltered(3, null, true);
        }
        if (this.vendorItem != null) {
            Bundle bundle = new Bundle();
            // The video id travels in a Bundle, where the other views pass null or a HashMap.
            bundle.putInt("video_id", this.videoId);
            this.adProvider = AdManager.getVendorFactory(this.vendorItem).create(3, this.vendorItem.key, bundle, this.activity, this, this);
        }
    }

    private void attachView() {
        // After a detach, activity is null, so a later attach adds nothing.
        if (this.activity != null) {
            removeAllViews();
            if (this.adProvider != null && this.adProvider.getView() != null) {
                View view = this.adProvider.getView();
                ViewGroup.LayoutParams params = view.getLayoutParams();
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

    public void onAdExposed( int vendor) {

        if (this.listener != null) {
            this.listener.onAdExposed( vendor);
        }
        if (!this.exposeReported) {
            this.exposeReported = true;
            AdSiteUtils.recordRequest(AdManager.getVendorName(vendor), 3, this.position, true);
        }

    }

    public void onAdComplete( int vendor,  int event) {

        if (this.listener != null) {
            this.listener.onAdComplete( vendor,  event);
        }
        AdSiteUtils.recordRequest(AdManager.getVendorName(vendor), 3, this.position, false);
    }

    public void onAdClick(String url) {

        if (this.listener != null) {
            this.listener.onAdClick( url);
        }
    }

    /**
     * True once a slot is created, whether or not the video is ready.
     */
    public boolean isAdLoaded() {
        if (this.adProvider != null) {
            return true;
        }
        return false;
    }

    public void onAdStart( int vendor) {

        if (this.listener != null) {
            this.listener.onAdStart( vendor);
        }
        if (!this.startReported) {
            this.startReported = true;
            AdSiteUtils.recordShow(AdManager.getVendorName(vendor), 3, this.position);
        }

    }

    public void pause() {
        if (this.adProvider != null) {
            this.adProvider.onPause();
        }
    }

    public void onAdPause( int vendor) {

        if (this.listener != null) {
            this.listener.onAdPause( vendor);
        }
    }

    public void resume() {

        if (this.adProvider != null) {
            this.adProvider.onResume();
        }
    }

    public void destroy() {

        if (this.adProvider != null) {
            // destroy calls notifyListener rather than release; release happens on detach.
            this.adProvider.notifyListener();
        }
    }

    public void onAdClose(int vendor) {

        if (this.listener != null) {
            this.listener.onAdClose( vendor);
        }
        AdSiteUtils.recordClick(AdManager.getVendorName(vendor), 3, this.position);
    }

    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        attachView();
    }

    protected void onDetachedFromWindow() {

        if (this.adProvider != null) {
            this.adProvider.release();
        }
        this.vendorItem = null;
        this.activity = null;
        super.onDetachedFromWindow();
    }

    public boolean performClick() {

        // Uses the slot's view field, and falls back to the default click handling when there is
        // no slot or it has no view.
        if (this.adProvider == null || this.adProvider.view == null) {
            return super.performClick();
        }
        return this.adProvider.view.performClick();

    }

    public void setListener(AdEventListener adEventListener) {
        this.listener = adEventListener;
    }

    public void setPosition(String str) {
        this.position = str;
    }
}
