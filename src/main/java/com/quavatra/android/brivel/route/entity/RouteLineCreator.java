/*
 * Parcelable creator for RouteLine: createFromParcel uses the Parcel constructor, and newArray
 * allocates an empty array.
 */
package com.quavatra.android.brivel.route.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteLineCreator implements Parcelable.Creator<RouteLine> {

    @Override
    public RouteLine[] newArray(final int size) {
        return new RouteLine[size];
    }

    @Override
    public RouteLine createFromParcel(final Parcel source) {
        return new RouteLine(source);
    }
}
