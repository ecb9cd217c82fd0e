/*
 * Rebuilds PoiLocation objects from a Parcel; createFromParcel and newArray delegate to the public
 * helpers.
 */
package com.quavatra.android.brivel.poi.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PoiLocation Creator for {@link Parcel} based {@link PoiLocation} creation.
 *
 */
final class PoiLocationCreator implements Parcelable.Creator<PoiLocation> {
    @Override
    public PoiLocation createFromParcel(final Parcel source) {
        return createPoiLocation(source);
    }

    @Override
    public PoiLocation[] newArray(final int size) {
        return createPoiLocationArray(size);
    }

    public PoiLocation[] createPoiLocationArray(final int size) {
        return new PoiLocation[size];
    }

    public PoiLocation createPoiLocation(final Parcel source) {
        // That constructor reads the Location data first, then the category id, the strings and
        // the tags, in the order writeToParcel writes them.
        return new PoiLocation(source);
    }
}
