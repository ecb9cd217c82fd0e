package com.quavatra.android.brivel.monitor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.entity.ParcelHelper;

/**
 * Monitor-Favorite is the same as a Monitor, but with an extra boolean flag that is written to and read from the parcel.
 */
public class MonitorFavorite extends Monitor implements IParcelable
{
    /**
     * Not part of equals or hashCode. A favorite and a plain Monitor are never equal, because
     * equals compares getClass().
     */
    private boolean favorite;

    public MonitorFavorite()
    {
        super();
    }

    public MonitorFavorite(Parcel in)
    {
        readFromParcel(in);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        // Written after all of Monitor's fields, so readFromParcel must read it last.
        ParcelHelper.writeBoolean(dest, favorite);
    }

    @Override
    public void readFromParcel(Parcel in)
    {
        super.readFromParcel(in);
        this.favorite = ParcelHelper.readBoolean(in);
    }

    public static final Parcelable.Creator<MonitorFavorite> CREATOR = new MonitorFavoriteCreator();
}
