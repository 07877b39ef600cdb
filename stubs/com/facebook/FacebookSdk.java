// Stand-in for the Facebook SDK (4.x): nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Empty here; the Facebook SDK sets itself up in this call.
     */
    public static void sdkInitialize(Context context) {
    }
}
