/*
 * Rebuilds AdInfo objects from a Parcel through their Parcel constructor and allocates typed
 * AdInfo arrays for array reads.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class AdInfoCreator implements Parcelable.Creator<AdInfo> {
    public AdInfo createFromParcel(Parcel source) {
        return new AdInfo(source);
    }
    public AdInfo[] newArray(int size) {
        return new AdInfo[size];
    }
}
