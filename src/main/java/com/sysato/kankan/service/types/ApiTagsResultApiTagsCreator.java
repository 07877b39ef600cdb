/*
 * Parcelable.Creator for the nested ApiTagsResult.ApiTags type: createFromParcel hands the Parcel
 * to the ApiTags constructor and newArray returns a null-filled array of that size.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiTagsResultApiTagsCreator implements Parcelable.Creator<ApiTagsResult.ApiTags> {
    @Override
    public ApiTagsResult.ApiTags createFromParcel(Parcel source) {
        return new ApiTagsResult.ApiTags(source);
    }

    @Override
    public ApiTagsResult.ApiTags[] newArray(int size) {
        return new ApiTagsResult.ApiTags[size];
    }
}
