/*
 * Holds the one Trip passed at construction and returns it unchanged. There is no setter, so the
 * reference cannot be replaced.
 */
package com.quavatra.android.beam.trip;

import com.quavatra.android.brivel.route.entity.Trip;

/**
 * Wraps a single trip.
 */
public class TripHolder {

    private Trip trip;

    public TripHolder(Trip trip) {
        this.trip = trip;
    }

    /* accessors */

    public Trip getTrip() {
        return trip;
    }

}
