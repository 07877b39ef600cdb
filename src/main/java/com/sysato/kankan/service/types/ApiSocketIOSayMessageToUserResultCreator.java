/*
 * Parcelable.Creator that rebuilds ApiSocketIOSayMessageToUserResult instances from a Parcel and
 * sizes arrays of them during unmarshalling.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiSocketIOSayMessageToUserResultCreator
        implements Parcelable.Creator<ApiSocketIOSayMessageToUserResult> {

    @Override
    public ApiSocketIOSayMessageToUserResult createFromParcel(Parcel source) {
        return new ApiSocketIOSayMessageToUserResult(source);
    }

    @Override
    public ApiSocketIOSayMessageToUserResult[] newArray(int size) {
        // Returns an array of nulls of the requested length.
        return new ApiSocketIOSayMessageToUserResult[size];
    }
}
