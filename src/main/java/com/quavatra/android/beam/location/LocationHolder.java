/*
 * Wraps one Android Location passed at construction; there is no setter, so the held reference
 * never changes.
 */
package com.quavatra.android.beam.location;

import android.location.Location;

public class LocationHolder {
    private Location location;

    public LocationHolder(Location l) {
        location = l;
    }

    public Location getLocation() {
        return location;
    }
}
