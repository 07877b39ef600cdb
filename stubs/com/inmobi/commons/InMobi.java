// Stand-in for the InMobi SDK: its start-up.
package com.inmobi.commons;

import android.app.Activity;

public class InMobi {
    /**
     * Empty here; the InMobi SDK sets itself up in this call.
     */
    public static void initialize(Activity activity, String appId) {
    }
}
