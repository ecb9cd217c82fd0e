package com.quavatra.android.beam.mobility;

import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.map.core.LocationIconProvider;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

/**
 * Picks POI marker icons by category.
 */
class PoiIconResolver implements LocationIconProvider {
    final MobilityRouteMapFragment fragment;
    PoiIconResolver(MobilityRouteMapFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public int getIconResource(Location location) {
        // Casts every location to PoiLocation; any other Location type fails with a
        // ClassCastException.
        return BookingTypeUtils
                .getMapPinIcon(((PoiLocation) location)
                        .getCategoryId());

    }
}
