/*
 * Rebuilds Location objects from a Parcel through Location's Parcel constructor, and creates typed
 * arrays of them for Android parceling.
 */
package com.quavatra.android.brivel.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationCreator implements Parcelable.Creator<Location> {
    @Override
    public Location createFromParcel(final Parcel source) {
        return new Location(source);
    }

    @Override
    public Location[] newArray(final int size) {
        return new Location[size];
    }
}
