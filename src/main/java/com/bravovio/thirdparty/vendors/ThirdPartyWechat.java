/*
 * Loading this class registers the WeChat factory under key 3.
 */
package com.bravovio.thirdparty.vendors;

import com.bravovio.thirdparty.ThirdPartyRegistry;

public class ThirdPartyWechat {
    static {
        ThirdPartyRegistry.register(3, new WeChatTemplate());
    }
}
