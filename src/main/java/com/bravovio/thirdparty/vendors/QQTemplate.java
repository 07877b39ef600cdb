/*
 * Factory that builds a QQ vendor bound to one activity and reads the vendor's display name from a
 * string resource.
 */
package com.bravovio.thirdparty.vendors;

import android.app.Activity;
import android.content.Context;

import com.bravovio.thirdparty.ThirdPartyVendor;
import com.bravovio.thirdparty.VendorFactory;
import com.bravovio.thirdparty.qq.QqAuth;
import com.bravovio.thirdparty.resources.QqResourceIds;

class QQTemplate implements VendorFactory {
    @Override
    public ThirdPartyVendor createInstance(Activity activity) {
        // Each call returns a new vendor object.
        return new QqAuth(activity);
    }

    @Override
    public String getThirdPartyName(Context context) {
        return context.getString(QqResourceIds.thirdparty_name_qq);
    }
}
