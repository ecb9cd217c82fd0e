/*
 * Parcelable.Creator behind MonitorLine.CREATOR: createFromParcel builds a MonitorLine through its
 * Parcel constructor, and newArray allocates an empty array of the given size.
 */
package com.quavatra.android.brivel.monitor.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MonitorLineCreator implements Parcelable.Creator
{
    public MonitorLine createFromParcel(Parcel in)
    {
        return createMonitorLine(in);
    }

    public MonitorLine[] newArray(int size)
    {
        return newMonitorLineArray(size);
    }

    public MonitorLine createMonitorLine(Parcel in)
    {
        return new MonitorLine(in);
    }

    public MonitorLine[] newMonitorLineArray(int size)
    {
        return new MonitorLine[size];
    }

}
