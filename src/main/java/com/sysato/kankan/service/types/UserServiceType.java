/*
 * JsonType response with one extra string, which is appended after the inherited header on write
 * and read after it in the Parcel constructor.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class UserServiceType extends JsonType {

    public String extra = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written first because the Parcel constructor calls super(source) before it
        // reads extra.
        super.writeToParcel(dest, flags);
        dest.writeString(extra);
    }

    public static final Parcelable.Creator CREATOR = new UserServiceTypeCreator();

    protected UserServiceType(Parcel source) {
        super(source);
        extra = source.readString();
    }

    public UserServiceType() {

    }

    @Override
    public String toString() {
        // Prints extra in the place where JsonType.toString prints code.
        return String.format("s: %s, m: %s, t: %d,as: %s", status, message, timestamp, extra);
    }
}
