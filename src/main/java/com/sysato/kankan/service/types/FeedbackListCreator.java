/*
 * Recreates FeedbackList from a Parcel through its Parcel constructor; newArray returns a typed
 * FeedbackList array for casts.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedbackListCreator implements Parcelable.Creator<FeedbackList> {
    public FeedbackList createFromParcel(Parcel source) {
        return new FeedbackList(source);
    }
    public FeedbackList[] newArray(int size) {
        return new FeedbackList[size];
    }
}
