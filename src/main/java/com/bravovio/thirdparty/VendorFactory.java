/*
 * Gives a vendor's display name and builds its instance from an Activity.
 */
package com.bravovio.thirdparty;

import android.app.Activity;
import android.content.Context;

public interface VendorFactory {
    String getThirdPartyName(Context context);
    ThirdPartyVendor createInstance(Activity context);
}
