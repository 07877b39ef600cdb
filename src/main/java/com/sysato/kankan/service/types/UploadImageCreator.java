/*
 * Parcel factory for UploadImage: createFromParcel builds one object via readFromParcel, newArray
 * a null-filled array via allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class UploadImageCreator implements android.os.Parcelable.Creator
{

    public UploadImage readFromParcel(Parcel parcel)
    {
        return new UploadImage(parcel);
    }

    public UploadImage[] allocArray(int i)
    {
        return new UploadImage[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    /**
     * Declared Object[], but the runtime type is UploadImage[].
     */
    @Override
    public Object[] newArray(int i)
    {
        return allocArray(i);
    }

    UploadImageCreator()
    {
    }
}
