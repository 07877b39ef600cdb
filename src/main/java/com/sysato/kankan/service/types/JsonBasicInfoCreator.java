/*
 * Recreates JsonBasicInfo from a Parcel through its Parcel constructor; newArray returns a typed
 * JsonBasicInfo array for casts.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class JsonBasicInfoCreator implements Parcelable.Creator<JsonBasicInfo> {
    public JsonBasicInfo createFromParcel(Parcel source) {
        return new JsonBasicInfo(source);
    }
    public JsonBasicInfo[] newArray(int size) {
        return new JsonBasicInfo[size];
    }
}
