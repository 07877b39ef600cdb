/*
 * Builds the AdSlot for a config key and ad type; the ad views pass themselves as both the
 * container and the event listener.
 */
package com.bravovio.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 广告 Vendor 的 AdSlot 工厂
 */
public interface AdVendorFactory {

    public AdSlot create(int adType, String key, Object params,
                         Activity activity, ViewGroup adContainer, AdEventListener listener);
}
