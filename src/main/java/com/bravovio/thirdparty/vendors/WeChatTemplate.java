/*
 * Factory that creates a new WeChat vendor for each activity and reads WeChat's display name from
 * a string resource. The vendor registers the app with WeChat when it is constructed.
 */
package com.bravovio.thirdparty.vendors;

import android.app.Activity;
import android.content.Context;

import com.bravovio.thirdparty.ThirdPartyVendor;
import com.bravovio.thirdparty.VendorFactory;
import com.bravovio.thirdparty.wechat.WeChatInstance;
import com.bravovio.thirdparty.wechat.WeChatResourceIds;

class WeChatTemplate implements VendorFactory {
    @Override
    public ThirdPartyVendor createInstance(Activity activity) {
        return new WeChatInstance(activity);
    }

    @Override
    public String getThirdPartyName(Context context) {
        return context.getString(WeChatResourceIds.thirdparty_name_wechat);
    }
}
