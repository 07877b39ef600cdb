/*
 * Recreates EpisodeDetailsResult from a Parcel through its Parcel constructor, and newArray
 * returns a typed EpisodeDetailsResult array for casts.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class EpisodeDetailsResultCreator implements Parcelable.Creator<EpisodeDetailsResult> {
    public EpisodeDetailsResult createFromParcel(Parcel source) {
        return new EpisodeDetailsResult(source);
    }
    public EpisodeDetailsResult[] newArray(int size) {
        return new EpisodeDetailsResult[size];
    }
}
