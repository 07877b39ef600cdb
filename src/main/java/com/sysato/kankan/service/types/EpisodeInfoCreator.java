package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for EpisodeDetailsResult.EpisodeInfo; newArray yields a typed array, so downcasting a
 * read array works.
 */
final class EpisodeInfoCreator implements Parcelable.Creator<EpisodeDetailsResult.EpisodeInfo> {
    public EpisodeDetailsResult.EpisodeInfo createFromParcel(Parcel source) {
        return new EpisodeDetailsResult.EpisodeInfo(source);
    }
    public EpisodeDetailsResult.EpisodeInfo[] newArray(int size) {
        return new EpisodeDetailsResult.EpisodeInfo[size];
    }
}
