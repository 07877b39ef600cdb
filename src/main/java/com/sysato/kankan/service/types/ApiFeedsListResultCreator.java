/*
 * Parcel-to-object factory for ApiFeedsListResult; each Creator override is a one-line forward to
 * a typed method of the same role.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ApiFeedsListResultCreator implements android.os.Parcelable.Creator
{

    public ApiFeedsListResult readFromParcel(Parcel parcel)
    {
        return new ApiFeedsListResult(parcel);
    }

    public ApiFeedsListResult[] allocArray(int i)
    {
        return new ApiFeedsListResult[i];
    }

    /**
     * Returns Object as the raw Creator interface requires; callers wanting an ApiFeedsListResult
     * without a cast can call readFromParcel.
     */
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return allocArray(i);
    }

    ApiFeedsListResultCreator()
    {
    }
}
