/*
 * Response carrying a single success flag, parcelled as one byte through ParcelHelper and rebuilt
 * by PostResultCreator.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PostResult implements Parcelable, ServiceTypeMarker {

    public boolean success = false;

    public PostResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeBoolean(dest, success);
    }

    public static final Parcelable.Creator<PostResult> CREATOR = new PostResultCreator();

    PostResult(Parcel source) {
        // Reads the byte that writeToParcel wrote; only a byte value of 1 becomes true.
        success = ParcelHelper.readBoolean(source);
    }
}
