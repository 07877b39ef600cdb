/*
 * Parcelable.Creator for ApiUsersIsFeedsPublicResult: each Parcel is passed to the type's Parcel
 * constructor, which does all the reading, and newArray allocates null-filled arrays.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiUsersIsFeedsPublicResultCreator implements Parcelable.Creator<ApiUsersIsFeedsPublicResult> {

    @Override
    public ApiUsersIsFeedsPublicResult createFromParcel(Parcel source) {
        return new ApiUsersIsFeedsPublicResult(source);
    }

    @Override
    public ApiUsersIsFeedsPublicResult[] newArray(int size) {
        return new ApiUsersIsFeedsPublicResult[size];
    }
}
