/*
 * Pairs an Android Location with a PoiKind. The one-argument constructor marks the kind OTHER,
 * while the two-argument constructor keeps whatever kind is passed in.
 */
package com.quavatra.android.beam.nearby.event;

import android.location.Location;

public class UserLocation {

    private PoiKind kind;

    private Location location;

    public UserLocation(Location location, PoiKind kind) {
        this.kind = PoiKind.OTHER;
        this.location = location;
        this.kind = kind;
    }

    public UserLocation(Location location) {
        this.kind = PoiKind.OTHER;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public PoiKind getKind() {
        return kind;
    }
}
