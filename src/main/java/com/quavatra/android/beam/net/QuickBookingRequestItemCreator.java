/*
 * Raw-typed Parcelable.Creator for QuickBookingRequestItem. createFromParcel and newArray delegate
 * to typed helpers, which build an item through its Parcel constructor or an empty array of the
 * requested size.
 */
package com.quavatra.android.beam.net;

import android.os.Parcel;
import android.os.Parcelable;

final class QuickBookingRequestItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    public QuickBookingRequestItem createItem(Parcel parcelIn) {
        return new QuickBookingRequestItem(parcelIn);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public QuickBookingRequestItem[] createArray(int size) {
        return new QuickBookingRequestItem[size];
    }
}
