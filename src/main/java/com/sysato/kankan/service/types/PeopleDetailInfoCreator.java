/*
 * Recreates PeopleDetailInfo from a Parcel via its Parcel constructor, and newArray returns a
 * typed PeopleDetailInfo array so array casts succeed.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class PeopleDetailInfoCreator implements Parcelable.Creator<PeopleDetailInfo> {

    @Override
    public PeopleDetailInfo createFromParcel(Parcel source) {
        return new PeopleDetailInfo(source);
    }

    @Override
    public PeopleDetailInfo[] newArray(int size) {
        return new PeopleDetailInfo[size];
    }
}
