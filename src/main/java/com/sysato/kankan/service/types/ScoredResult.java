/*
 * Response carrying a single scored flag, parcelled as one byte through ParcelHelper and rebuilt
 * by ScoredResultCreator.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoredResult implements Parcelable, ServiceTypeMarker {

    public boolean scored = false;

    public ScoredResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeBoolean(dest, scored);
    }

    public static final Creator<ScoredResult> CREATOR = new ScoredResultCreator();

    ScoredResult(Parcel source) {
        // Reads the byte that writeToParcel wrote; only a byte value of 1 becomes true.
        scored = ParcelHelper.readBoolean(source);
    }
}
