package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for CloudFavourites.CloudFavouriteItem; newArray returns a typed array so ParcelHelper
 * casts stay valid.
 */
final class CloudFavouritesItemCreator
        implements Parcelable.Creator<CloudFavourites.CloudFavouriteItem> {
    public CloudFavourites.CloudFavouriteItem createFromParcel(Parcel source) {
        return new CloudFavourites.CloudFavouriteItem(source);
    }
    public CloudFavourites.CloudFavouriteItem[] newArray(int size) {
        return new CloudFavourites.CloudFavouriteItem[size];
    }
}
