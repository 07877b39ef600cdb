/*
 * Response carrying a user id, a float score and a rank, each starting at -1 in the no-arg
 * constructor, and parcelled as int, float, int.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class SetScoreResult implements Parcelable, ServiceTypeMarker {


    public int userId = -1;
    public float score = -1;
    public int rank = -1;

    public SetScoreResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, so reordering either side would shift
        // every later value.
        dest.writeInt(userId);
        dest.writeFloat(score);
        dest.writeInt(rank);
    }

    public static final Creator<SetScoreResult> CREATOR = new SetScoreResultCreator();

    SetScoreResult(Parcel source) {
        userId = source.readInt();
        score = source.readFloat();
        rank = source.readInt();
    }
}
