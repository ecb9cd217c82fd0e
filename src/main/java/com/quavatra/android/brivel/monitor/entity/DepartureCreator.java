/*
 * Parcelable.Creator behind Departure.CREATOR: createFromParcel builds a Departure through its
 * Parcel constructor, and newArray allocates an empty array of the given size.
 */
package com.quavatra.android.brivel.monitor.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DepartureCreator implements Parcelable.Creator
{
    public Departure createFromParcel(Parcel in)
    {
        return createDeparture(in);
    }

    public Departure[] newArray(int size)
    {
        return newDepartureArray(size);
    }

    public Departure createDeparture(Parcel in)
    {
        return new Departure(in);
    }

    public Departure[] newDepartureArray(int size)
    {
        return new Departure[size];
    }

}
