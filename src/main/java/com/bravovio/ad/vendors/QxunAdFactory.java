/*
 * Creates an AdQxun for every slot type, so it never returns null. Type 5 gets the raw params and
 * a video id of -1. Other types get null params and a video id read from the "video_id" int of a
 * Bundle, defaulting to -1.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.AdVendorFactory;

final class QxunAdFactory implements AdVendorFactory {

	@Override
	public AdSlot create(int slotType,
						 String adSlotId,
						 Object params,
						 Activity activity,
						 ViewGroup bannerContainer,
						 AdEventListener listener) {

		if (slotType == 5) {
			return new AdQxun(slotType, adSlotId, -1, params, activity, listener);
		}

		int adVideoId;
		if ((params != null) && (params instanceof Bundle)) {
			adVideoId = ((Bundle) params).getInt("video_id", -1);
		} else {
			adVideoId = -1;
		}

		return new AdQxun(slotType, adSlotId, adVideoId, null, activity, listener);

	}

}
