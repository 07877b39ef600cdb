/*
 * Loading this class registers the QQ factory under key 2.
 */
package com.bravovio.thirdparty.vendors;

import com.bravovio.thirdparty.ThirdPartyRegistry;

public class ThirdPartyQQ {
    static {
        ThirdPartyRegistry.register(2, new QQTemplate());
    }
}
