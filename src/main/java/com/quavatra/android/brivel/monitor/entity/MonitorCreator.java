/*
 * Parcelable.Creator behind Monitor.CREATOR: createFromParcel builds a Monitor through its Parcel
 * constructor, and newArray allocates an empty array.
 */
package com.quavatra.android.brivel.monitor.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MonitorCreator implements Parcelable.Creator
{
    public Monitor createFromParcel(Parcel in)
    {
        return createMonitor(in);
    }

    public Monitor[] newArray(int size)
    {
        return newMonitorArray(size);
    }

    public Monitor[] newMonitorArray(int size)
    {
        return new Monitor[size];
    }

    public Monitor createMonitor(Parcel in)
    {
        return new Monitor(in);
    }
}
