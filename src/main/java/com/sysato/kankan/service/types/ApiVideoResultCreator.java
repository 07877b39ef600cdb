/*
 * Rebuilds ApiVideoResult from a Parcel via its Parcel constructor and allocates null-filled
 * arrays of the requested length for unmarshalling.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiVideoResultCreator implements Parcelable.Creator<ApiVideoResult> {

    @Override
    public ApiVideoResult createFromParcel(Parcel source) {
        return new ApiVideoResult(source);
    }

    @Override
    public ApiVideoResult[] newArray(int size) {
        return new ApiVideoResult[size];
    }
}
