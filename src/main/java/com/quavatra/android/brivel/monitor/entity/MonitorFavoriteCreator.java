/*
 * Parcelable.Creator for MonitorFavorite: its Parcel constructor reads all Monitor fields first
 * and then the favorite flag, matching the order that writeToParcel writes them; newArray
 * allocates an empty array.
 */
package com.quavatra.android.brivel.monitor.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MonitorFavoriteCreator implements Parcelable.Creator
{
    public MonitorFavorite createFromParcel(Parcel in)
    {
        return createMonitorFavorite(in);
    }

    public MonitorFavorite[] newArray(int size)
    {
        return newMonitorFavoriteArray(size);
    }

    public MonitorFavorite[] newMonitorFavoriteArray(int size)
    {
        return new MonitorFavorite[size];
    }

    public MonitorFavorite createMonitorFavorite(Parcel in)
    {
        return new MonitorFavorite(in);
    }
}
