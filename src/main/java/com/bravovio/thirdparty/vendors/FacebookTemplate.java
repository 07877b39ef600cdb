/*
 * Factory that builds a Facebook vendor bound to one activity and reads the vendor's display name
 * from a string resource.
 */
package com.bravovio.thirdparty.vendors;

import android.app.Activity;
import android.content.Context;

import com.bravovio.thirdparty.ThirdPartyVendor;
import com.bravovio.thirdparty.VendorFactory;
import com.bravovio.thirdparty.facebook.FacebookStringIds;
import com.bravovio.thirdparty.facebook.FacebookVendor;

class FacebookTemplate implements VendorFactory {
    @Override
    public ThirdPartyVendor createInstance(Activity activity) {
        return new FacebookVendor(activity);
    }

    @Override
    public String getThirdPartyName(Context context) {
        // The name is looked up through the given context on every call and is not cached.
        return context.getString(FacebookStringIds.thirdparty_name_facebook);
    }
}
