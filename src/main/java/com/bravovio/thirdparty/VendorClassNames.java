/*
 * Fully qualified class names the registry tries to load at startup; any that are absent are
 * skipped.
 */
package com.bravovio.thirdparty;

public class VendorClassNames {
    public static final String[] vendorClassNames = {
            "com.bravovio.thirdparty.vendors.ThirdPartySina",
            "com.bravovio.thirdparty.vendors.ThirdPartyFacebook",
            "com.bravovio.thirdparty.vendors.ThirdPartyQQ",
            "com.bravovio.thirdparty.vendors.ThirdPartyWechat",
    };
}
