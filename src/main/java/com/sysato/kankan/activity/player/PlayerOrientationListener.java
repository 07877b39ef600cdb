/*
 * Turns sensor angles into one of two sensorOrientation values and ignores angles in between.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.os.Build;
import android.view.OrientationEventListener;

class PlayerOrientationListener extends OrientationEventListener {
    final PlayerActivity activity;

    public PlayerOrientationListener(PlayerActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN readings are skipped, so the last value is kept.
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            // Angles strictly between 240 and 300, such as 270, give 0. Angles strictly between 60
            // and 120, such as 90, give 8, but only on API level 9 and up. Any other angle leaves
            // sensorOrientation unchanged.
            if (orientation > 240 && orientation < 300) {
                activity.sensorOrientation = 0;
            } else if (orientation > 60 && orientation < 120
                    && Build.VERSION.SDK_INT >= 9) {
                activity.sensorOrientation = 8;
            }
        }
    }
}
