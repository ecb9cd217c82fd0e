/*
 * Parcelable creator for RouteLocation: createFromParcel uses the Parcel constructor, and newArray
 * allocates an empty array.
 */
package com.quavatra.android.brivel.route.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteLocationCreator implements Parcelable.Creator<RouteLocation> {
    @Override
    public RouteLocation createFromParcel(final Parcel source) {
        return new RouteLocation(source);
    }

    @Override
    public RouteLocation[] newArray(final int size) {
        return new RouteLocation[size];
    }
}
