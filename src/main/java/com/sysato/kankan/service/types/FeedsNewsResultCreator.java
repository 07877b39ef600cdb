/*
 * Recreates FeedsNewsResult from a Parcel through its Parcel constructor, and newArray returns a
 * typed FeedsNewsResult array for casts.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedsNewsResultCreator implements Parcelable.Creator<FeedsNewsResult> {
    public FeedsNewsResult createFromParcel(Parcel source) {
        return new FeedsNewsResult(source);
    }

    public FeedsNewsResult[] newArray(int size) {
        return new FeedsNewsResult[size];
    }
}
