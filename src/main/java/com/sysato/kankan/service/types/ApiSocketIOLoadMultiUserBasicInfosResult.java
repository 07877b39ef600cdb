/*
 * Holds several chat user records plus the envelope's status and message, parcelled in the order
 * status, message, users.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiSocketIOLoadMultiUserBasicInfosResult extends JsonType {
    public ApiSocketIOUserInfo[] users;

    public static final Parcelable.Creator CREATOR = new ApiSocketIOLoadMultiUserBasicInfosResultCreator();

    public ApiSocketIOLoadMultiUserBasicInfosResult() {
        status = null;
        message = null;
        users = null;
    }

    /**
     * Must mirror writeToParcel's order exactly. The array goes through ParcelHelper on both
     * sides, and timestamp and error code are left at their defaults.
     */
    public ApiSocketIOLoadMultiUserBasicInfosResult(Parcel in) {
        status = in.readString();
        message = in.readString();
        users = (ApiSocketIOUserInfo[]) ParcelHelper.readParcelableArray(in, ApiSocketIOUserInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        ParcelHelper.writeParcelableArray(dest, users, flags);
    }
}
