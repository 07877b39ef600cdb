/*
 * Holds one chat user record plus the envelope's status and message. The single user object is
 * parcelled through ParcelHelper after the two strings.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiSocketIOLoadUserBasicInfoResult extends JsonType {
    public ApiSocketIOUserInfo user;

    public static final Parcelable.Creator CREATOR = new ApiSocketIOLoadUserBasicInfoResultCreator();

    public ApiSocketIOLoadUserBasicInfoResult() {
        status = null;
        message = null;
        user = null;
    }

    /**
     * Reads status, message and user in writeToParcel's order; timestamp and error code are not
     * part of the parcel.
     */
    public ApiSocketIOLoadUserBasicInfoResult(Parcel in) {
        status = in.readString();
        message = in.readString();
        user = (ApiSocketIOUserInfo) ParcelHelper.readParcelable(in, ApiSocketIOUserInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        ParcelHelper.writeParcelable(dest, user, flags);
    }
}
