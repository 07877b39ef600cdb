/*
 * Parcelable.Creator for AppResult: reading is done by the AppResult Parcel constructor, and
 * newArray returns a null-filled array.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class AppResultCreator implements Parcelable.Creator<AppResult> {

    @Override
    public AppResult createFromParcel(Parcel source) {
        return new AppResult(source);
    }

    @Override
    public AppResult[] newArray(int size) {
        return new AppResult[size];
    }
}
