/*
 * Performs one Play services lookup and writes the id straight into the holder's public field,
 * with no locking, so readers may see null until it finishes. Each of the four caught failures is
 * logged by its message and leaves the field untouched. Exceptions of any other type propagate and
 * end the thread.
 */
package com.tornerix.android.adm.utils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Retrieves the advertising id on a background thread and stores it in the holder.
 */
final class AdvertisingIdTask implements Runnable {

    final AdvertisingIdHolder holder;

    AdvertisingIdTask(AdvertisingIdHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        try {
            holder.advertisingId = AdvertisingIdClient
                    .getAdvertisingIdInfo(holder.context)
                    .getId();
            LogUtils.i("Krux Android Advertising ID: " + holder.advertisingId);
        } catch (IllegalStateException e) {
            LogUtils.e(e.getMessage());
        } catch (GooglePlayServicesRepairableException e) {
            LogUtils.e(e.getMessage());
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        } catch (GooglePlayServicesNotAvailableException e) {
            LogUtils.e(e.getMessage());
        }
    }
}
