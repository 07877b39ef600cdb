/*
 * Builds an AdPixel slot for slot types 1 and 4; any other type returns null, so this vendor
 * supplies no slot for it.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.view.ViewGroup;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.AdVendorFactory;

class ElmeFenFactory implements AdVendorFactory {

	@Override
	public AdSlot create(int slotType,
						 String adSlotId,
						 Object params,
						 Activity activity,
						 ViewGroup bannerContainer,
						 AdEventListener listener) {

		if ((slotType == 1) || (slotType == 4)) {
			return new AdPixel(slotType, adSlotId, activity, listener);
		} else {
			return null;
		}

	}

}
