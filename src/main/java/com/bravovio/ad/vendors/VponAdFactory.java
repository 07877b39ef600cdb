/*
 * Creates a Vpon slot for slot types 1 and 3, passing the type along; every other type returns
 * null.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.view.ViewGroup;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.AdVendorFactory;

class VponAdFactory implements AdVendorFactory {

	@Override
	public AdSlot create(int slotType,
						 String adSlotId,
						 Object params,
						 Activity activity,
						 ViewGroup bannerContainer,
						 AdEventListener listener) {

		switch (slotType) {
			case 1:
			case 3:
				return new Vpon(adSlotId, activity, listener, slotType);
			default:
				return null;
		}

	}

}
