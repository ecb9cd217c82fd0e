/*
 * Parcelable creator for PathPolygon: createFromParcel calls the Parcel constructor, and newArray
 * allocates an empty array of that size.
 */
package com.quavatra.android.brivel.route.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PathPolygonCreator implements Parcelable.Creator<PathPolygon> {

    @Override
    public PathPolygon createFromParcel(final Parcel in) {
        return new PathPolygon(in);
    }

    @Override
    public PathPolygon[] newArray(final int size) {
        return new PathPolygon[size];
    }
}
