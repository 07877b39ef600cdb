/*
 * Unmarshals ApiVipUploadBackgroundResult from a Parcel by passing it to the type's Parcel
 * constructor, and allocates null-filled arrays of a given size for Parcelable lists.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiVipUploadBackgroundResultCreator
        implements Parcelable.Creator<ApiVipUploadBackgroundResult> {

    @Override
    public ApiVipUploadBackgroundResult createFromParcel(Parcel source) {
        return new ApiVipUploadBackgroundResult(source);
    }

    @Override
    public ApiVipUploadBackgroundResult[] newArray(int size) {
        return new ApiVipUploadBackgroundResult[size];
    }
}
