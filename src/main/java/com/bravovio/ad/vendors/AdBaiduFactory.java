/*
 * Serves as the factory registered by AdBaidu's static block. It creates an AdBaidu slot for types
 * 1, 3 and 4, with clientSeat as the id and container used for the splash. It returns null for
 * other types, and tag is ignored.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.view.ViewGroup;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.AdVendorFactory;

class AdBaiduFactory implements AdVendorFactory {
    @Override
    public AdSlot create(int type, String clientSeat, Object tag, Activity activity, ViewGroup container, AdEventListener listener) {
        if (type == 1 ||
                type == 3 ||
                type == 4)
            return new AdBaidu(clientSeat, activity, container, listener, type);
        return null;
    }
}
