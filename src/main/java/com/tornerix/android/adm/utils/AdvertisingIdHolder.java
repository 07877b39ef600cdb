/*
 * Starts a background lookup on construction; advertisingId stays null until it finishes, and
 * stays null if it fails.
 */
package com.tornerix.android.adm.utils;

import android.content.Context;

public final class AdvertisingIdHolder {
    public String advertisingId;
    public Context context;

    public AdvertisingIdHolder(Context context) {
        this.context = context;
        Thread advertisingIdThread = new Thread(new AdvertisingIdTask(this));
        advertisingIdThread.start();
    }
}
