/*
 * Loading this class registers the Facebook factory under key 1.
 */
package com.bravovio.thirdparty.vendors;

import com.bravovio.thirdparty.ThirdPartyRegistry;

public class ThirdPartyFacebook {
    static {
        ThirdPartyRegistry.register(1, new FacebookTemplate());
    }
}
