/*
 * Static helpers that write and read nullable Parcelables, nullable Parcelable arrays and
 * booleans, each prefixed by an int or stored as a byte. A read must happen at the same point in
 * the stream as its matching write, because markers and payloads share one Parcel.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelHelper {

    // A leading -1 marks a null value; anything non-negative precedes real data.
    public static final void writeParcelable(
            Parcel dest, Parcelable source, int flags) {
        if (source == null) dest.writeInt(-1);
        else {
            dest.writeInt(1);
            source.writeToParcel(dest, flags);
        }
    }

    public static final Parcelable readParcelable(
            Parcel source, Parcelable.Creator creator) {
        int result = source.readInt();
        // Any negative marker, not just -1, yields null; otherwise the creator consumes the fields
        // that follow.
        if (result < 0) return null;
        else return (Parcelable)creator.createFromParcel(source);
    }

    public static final void writeParcelableArray(
            Parcel dest, Parcelable[] array, int flags) {
        if (array == null) dest.writeInt(-1);
        else {
            int len = array.length;
            // The length doubles as the null marker: null writes -1, while an empty array writes 0
            // and reads back as an empty array rather than null.
            dest.writeInt(len);
            for (int i = 0; i < len; i++) {
                array[i].writeToParcel(dest, flags);
            }
        }
    }
    public static final Parcelable[] readParcelableArray(
            Parcel source, Parcelable.Creator creator) {
        int len = source.readInt();
        Parcelable[] result;
        if (len < 0) result = null;
        else {
            // newArray gives a typed array, so a caller's cast such as (HomePage$HomePageItem[])
            // succeeds; for a length of 2, two objects are read in write order.
            result = (Parcelable[])creator.newArray(len);
            for (int i = 0; i < len; i++) {
                result[i] = (Parcelable)creator.createFromParcel(source);
            }
        }
        return result;
    }

    public static void writeBoolean(Parcel dest, boolean value) {
        // Stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (value ? 1 : 0));
    }

    public static boolean readBoolean(Parcel source){
        // Only a byte equal to exactly 1 reads as true; any other byte value gives false.
        return source.readByte()==1;
    }
}
