/*
 * Creates ApiSocketIOUserInfo values from a Parcel by delegating to its Parcel constructor, and
 * allocates arrays of the requested size for Parcelable unmarshalling.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiSocketIOUserInfoCreator implements Parcelable.Creator<ApiSocketIOUserInfo> {

    @Override
    public ApiSocketIOUserInfo createFromParcel(Parcel source) {
        return new ApiSocketIOUserInfo(source);
    }

    @Override
    public ApiSocketIOUserInfo[] newArray(int size) {
        return new ApiSocketIOUserInfo[size];
    }
}
