/*
 * Creates an AdGdt slot for slot types 1, 3, 4, 5 and 7, passing the params and banner container
 * through; for any other type slot stays null and null is returned.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.view.ViewGroup;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.AdVendorFactory;

class GdtAdFactory implements AdVendorFactory {

	@Override
	public AdSlot create(int slotType,
						 String adSlotId,
						 Object params,
						 Activity activity,
						 ViewGroup bannerContainer,
						 AdEventListener listener) {

		AdGdt slot = null;

		switch (slotType) {
			case 1:
			case 3:
			case 4:
			case 7:
			case 5:
				slot = new AdGdt(adSlotId, activity, params, bannerContainer, listener, slotType);
				break;
		}

		return slot;

	}

}
