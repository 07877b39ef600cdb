/*
 * Factory that builds a Weibo vendor bound to one activity and reads its display name from the
 * Sina string resource.
 */
package com.bravovio.thirdparty.vendors;

import android.app.Activity;
import android.content.Context;

import com.bravovio.thirdparty.ThirdPartyVendor;
import com.bravovio.thirdparty.VendorFactory;
import com.bravovio.thirdparty.weibo.WeiboAuth;
import com.bravovio.thirdparty.weibo.WeiboResourceIds;

class WeiboTemplate implements VendorFactory {
    @Override
    public ThirdPartyVendor createInstance(Activity activity) {
        // Each call returns a new vendor object.
        return new WeiboAuth(activity);
    }

    @Override
    public String getThirdPartyName(Context context) {
        return context.getString(WeiboResourceIds.thirdparty_name_sina);
    }
}
