/*
 * Delivers messages posted on the main thread to a BaseActivity without keeping the activity
 * strongly reachable. Once the activity has been reclaimed, incoming messages are silently
 * dropped.
 */
package com.sysato.kankan.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

public class ActivityHandler extends Handler {
    private SoftReference activityRef;

    public ActivityHandler(BaseActivity baseActivity) {
        super(Looper.getMainLooper());
        this.activityRef = new SoftReference(baseActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseActivity activity = (BaseActivity) this.activityRef.get();
        if (activity != null) {
            activity.handleMessage(msg);
        }
    }
}
