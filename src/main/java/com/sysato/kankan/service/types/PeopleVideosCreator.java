package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for PeopleDetailInfo.PeopleVideos; newArray returns a typed array, so casts after
 * reading succeed.
 */
final class PeopleVideosCreator implements Parcelable.Creator<PeopleDetailInfo.PeopleVideos> {

    @Override
    public PeopleDetailInfo.PeopleVideos createFromParcel(Parcel source) {
        return new PeopleDetailInfo.PeopleVideos(source);
    }

    @Override
    public PeopleDetailInfo.PeopleVideos[] newArray(int size) {
        return new PeopleDetailInfo.PeopleVideos[size];
    }
}
