package com.bravovio.ad.vendors;

import android.app.Activity;
import android.view.ViewGroup;

import com.inmobi.commons.InMobi;
import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.AdVendorFactory;

/**
 * Initializes the InMobi SDK once per process, then serves only slot type 1.
 */
class InMobiAdFactory implements AdVendorFactory {

	@Override
	public AdSlot create(int slotType,
						 String adSlotId,
						 Object params,
						 Activity activity,
						 ViewGroup bannerContainer,
						 AdEventListener listener) {

		// The flag is set before the call, so a failing initialize is not retried, and the first
		// slot id seen is the one used.
		if (!AdInMobi.initialized) {
			AdInMobi.initialized = true;
			InMobi.initialize(activity, adSlotId);
		}

		if (slotType == 1) {
			return new AdInMobi(adSlotId, activity, listener);
		} else {
			return null;
		}

	}

}
