/*
 * Builds SmileTicket instances and arrays for Android parceling; the untyped Creator callbacks
 * delegate to typed helpers.
 */
package com.quavatra.android.beam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for {@link SmileTicket}. Helps in parceling the objects.
 */
final class SmileTicketCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // Reading the fields back is left to the SmileTicket parcel constructor.
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SmileTicket fromParcel(Parcel in) {
        return new SmileTicket(in);
    }

    public SmileTicket[] createArray(int size) {
        return new SmileTicket[size];
    }
}
