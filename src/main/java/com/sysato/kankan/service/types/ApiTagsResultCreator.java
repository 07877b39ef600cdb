/*
 * Unmarshals ApiTagsResult from a Parcel through its Parcel constructor and supplies null-filled
 * arrays of a given size, as Parcelable.Creator requires.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiTagsResultCreator implements Parcelable.Creator<ApiTagsResult> {

    @Override
    public ApiTagsResult createFromParcel(Parcel source) {
        return new ApiTagsResult(source);
    }

    @Override
    public ApiTagsResult[] newArray(int size) {
        return new ApiTagsResult[size];
    }
}
