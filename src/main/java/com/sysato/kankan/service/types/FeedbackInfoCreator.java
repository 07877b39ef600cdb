/*
 * Recreates FeedbackList$FeedbackInfo from a Parcel via its Parcel constructor; newArray returns a
 * typed FeedbackList$FeedbackInfo array, so array casts succeed.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedbackInfoCreator implements Parcelable.Creator<FeedbackList$FeedbackInfo> {
    public FeedbackList$FeedbackInfo createFromParcel(Parcel source) {
        return new FeedbackList$FeedbackInfo(source);
    }
    public FeedbackList$FeedbackInfo[] newArray(int size) {
        return new FeedbackList$FeedbackInfo[size];
    }
}
