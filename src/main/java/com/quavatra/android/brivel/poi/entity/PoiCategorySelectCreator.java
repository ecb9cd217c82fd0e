/*
 * Rebuilds PoiCategorySelect objects from a Parcel; the framework calls createFromParcel and
 * newArray, which delegate to the public helpers.
 */
package com.quavatra.android.brivel.poi.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiCategorySelectCreator implements Parcelable.Creator<PoiCategorySelect> {
    @Override
    public PoiCategorySelect createFromParcel(final Parcel source) {
        return createPoiCategorySelect(source);
    }

    @Override
    public PoiCategorySelect[] newArray(final int size) {
        return createPoiCategorySelectArray(size);
    }

    public PoiCategorySelect[] createPoiCategorySelectArray(final int size) {
        return new PoiCategorySelect[size];
    }

    public PoiCategorySelect createPoiCategorySelect(final Parcel source) {
        // An empty instance is built first and fromParcel then fills it, so PoiCategorySelect
        // needs an accessible no-argument constructor.
        PoiCategorySelect lObject = new PoiCategorySelect();
        lObject.fromParcel(source);
        return lObject;
    }
}
