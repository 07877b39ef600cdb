/*
 * Loading this class registers the Weibo factory under key 0.
 */
package com.bravovio.thirdparty.vendors;

import com.bravovio.thirdparty.ThirdPartyRegistry;

public class ThirdPartySina {
    static {
        ThirdPartyRegistry.register(0, new WeiboTemplate());
    }
}
