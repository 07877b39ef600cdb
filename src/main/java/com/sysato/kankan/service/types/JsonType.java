/*
 * Base for service responses, holding status, message, timestamp and code and parcelling them in
 * that order. Subclasses call super.writeToParcel before writing their own fields, and their
 * Parcel constructors call super(source) first so that these four values are read back before
 * subclass data.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class JsonType implements Parcelable, ServiceTypeMarker {

    public String status = null;
    public String message = null;
    public long timestamp = 0;
    public int code = 0;

    protected JsonType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        dest.writeLong(timestamp);
        dest.writeInt(code);
    }

    protected JsonType(Parcel source) {
        status = source.readString();
        message = source.readString();
        timestamp = source.readLong();
        code = source.readInt();
    }

    public boolean isSuccess(){
        // Case-sensitive comparison against "success"; a null or differently cased status gives
        // false.
        return "success".equals(status);
    }

    @Override
    public String toString() {
        return String.format("s: %s, m: %s, t: %d,e:%d", status, message, timestamp,code);
    }
}
