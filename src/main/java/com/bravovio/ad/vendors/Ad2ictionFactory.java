/*
 * Serves as the factory registered by Ad2iction's static block. It creates an Ad2iction slot for
 * types 1, 3 and 5, passing clientSeat as the ad id and tag through. It returns null for every
 * other type, and container is never used.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;
import android.view.ViewGroup;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdSlot;
import com.bravovio.ad.AdVendorFactory;

class Ad2ictionFactory implements AdVendorFactory {
    @Override
    public AdSlot create(int type, String clientSeat, Object tag, Activity activity, ViewGroup container, AdEventListener listener) {
        if (type == 1 ||
                type == 3 ||
                type == 5)
            return new Ad2iction(clientSeat, activity, tag, listener, type);
        return null;
    }
}
