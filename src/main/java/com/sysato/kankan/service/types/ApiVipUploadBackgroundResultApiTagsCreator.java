/*
 * Parcelable.Creator for the nested ApiVipUploadBackgroundResult.ApiTags type, distinct from
 * ApiTagsResult.ApiTags; it delegates reading to the nested constructor and allocates null-filled
 * arrays.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiVipUploadBackgroundResultApiTagsCreator
        implements Parcelable.Creator<ApiVipUploadBackgroundResult.ApiTags> {
    @Override
    public ApiVipUploadBackgroundResult.ApiTags createFromParcel(Parcel source) {
        return new ApiVipUploadBackgroundResult.ApiTags(source);
    }

    @Override
    public ApiVipUploadBackgroundResult.ApiTags[] newArray(int size) {
        return new ApiVipUploadBackgroundResult.ApiTags[size];
    }
}
