/*
 * Rebuilds ApiSocketIOMarkReadMessageIdWithUserResult objects from a Parcel and allocates typed
 * arrays for them, as Android's Parcelable unmarshalling requires.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiSocketIOMarkReadMessageIdWithUserResultCreator
        implements Parcelable.Creator<ApiSocketIOMarkReadMessageIdWithUserResult> {

    @Override
    public ApiSocketIOMarkReadMessageIdWithUserResult createFromParcel(Parcel source) {
        // All field reading happens in the type's Parcel constructor.
        return new ApiSocketIOMarkReadMessageIdWithUserResult(source);
    }

    @Override
    public ApiSocketIOMarkReadMessageIdWithUserResult[] newArray(int size) {
        return new ApiSocketIOMarkReadMessageIdWithUserResult[size];
    }
}
