package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for FeedsNewsResult.Feed.VideosListItem; a typed newArray means read arrays cast to this
 * element type.
 */
final class VideosListItemCreator implements Parcelable.Creator<FeedsNewsResult.Feed.VideosListItem> {
    public FeedsNewsResult.Feed.VideosListItem createFromParcel(Parcel source) {
        return new FeedsNewsResult.Feed.VideosListItem(source);
    }
    public FeedsNewsResult.Feed.VideosListItem[] newArray(int size) {
        return new FeedsNewsResult.Feed.VideosListItem[size];
    }
}
