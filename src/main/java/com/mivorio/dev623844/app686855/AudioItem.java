/*
 * A Parcelable that carries no data: writeToParcel writes nothing and CREATOR builds a fresh
 * instance without reading the parcel. The private constructor leaves CREATOR as the only way to
 * get an instance.
 */
package com.mivorio.dev623844.app686855;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        @Override
        public final AudioItem createFromParcel(Parcel parcel)
        {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int i)
        {
            return new AudioItem[i];
        }
    };

    private AudioItem()
    {
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
    }

}
