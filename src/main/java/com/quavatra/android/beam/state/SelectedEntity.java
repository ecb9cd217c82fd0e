/*
 * Holds one static StoredTrip as the current selection; it is null until setCurrent is called.
 */
package com.quavatra.android.beam.state;

import com.quavatra.android.beam.entity.StoredTrip;

public class SelectedEntity {
    private static StoredTrip trip;

    public static StoredTrip getCurrent() {
        return trip;
    }

    public static void setCurrent(final StoredTrip trip) {
        SelectedEntity.trip = trip;
    }
}
