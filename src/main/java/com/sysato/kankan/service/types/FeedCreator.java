package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for FeedsNewsResult.Feed; newArray gives typed arrays for ParcelHelper to fill.
 */
final class FeedCreator implements Parcelable.Creator<FeedsNewsResult.Feed> {
    public FeedsNewsResult.Feed createFromParcel(Parcel source) {
        return new FeedsNewsResult.Feed(source);
    }
    public FeedsNewsResult.Feed[] newArray(int size) {
        return new FeedsNewsResult.Feed[size];
    }
}
