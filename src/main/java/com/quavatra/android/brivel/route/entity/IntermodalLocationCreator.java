/*
 * Parcelable creator for IntermodalLocation: createFromParcel passes the Parcel to its Parcel
 * constructor, and newArray allocates an empty typed array.
 */
package com.quavatra.android.brivel.route.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class IntermodalLocationCreator implements Parcelable.Creator<IntermodalLocation> {

    @Override
    public IntermodalLocation createFromParcel(final Parcel in) {
        return new IntermodalLocation(in);
    }

    @Override
    public IntermodalLocation[] newArray(final int size) {
        return new IntermodalLocation[size];
    }
}
