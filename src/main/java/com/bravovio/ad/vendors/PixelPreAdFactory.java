package com.bravovio.ad.vendors;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.AdVendorFactory;

/**
 * Serves only slot type 3; other types return null.
 */
class PixelPreAdFactory implements AdVendorFactory {

	@Override
	public AdSlot create(int slotType,
						 String adSlotId,
						 Object params,
						 Activity activity,
						 ViewGroup bannerContainer,
						 AdEventListener listener) {

		if (slotType == 3) {
			int adVideoId;
			// Without a Bundle, or with no "video_id" key, the video id falls back to -1.
			if ((params != null) && (params instanceof Bundle)) {
				adVideoId = ((Bundle) params).getInt("video_id", -1);
			} else {
				adVideoId = -1;
			}
			return new AdPixelPre(adSlotId, adVideoId, activity, listener);
		} else {
			return null;
		}

	}

}
