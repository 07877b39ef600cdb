/*
 * Recreates CloudFavourites from a Parcel via its Parcel constructor, and newArray gives typed
 * CloudFavourites arrays so array casts succeed.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class CloudFavouritesCreator implements Parcelable.Creator<CloudFavourites> {
    public CloudFavourites createFromParcel(Parcel source) {
        return new CloudFavourites(source);
    }
    public CloudFavourites[] newArray(int size) {
        return new CloudFavourites[size];
    }
}
