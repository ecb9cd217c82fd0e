/*
 * Chooses map pin icons for the route map by POI category. Every location passed in must be a POI
 * location, since it is cast before the category is read.
 */
package com.quavatra.android.beam.mobility;

import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.map.poi.MarkerIconProvider;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

class PoiIconResolver implements MarkerIconProvider {
    final MobilityRouteMapFragment fragment;
    PoiIconResolver(MobilityRouteMapFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public int getIcon(Location location) {
        return BookingTypeUtils
                .getMapPinIcon(((PoiLocation) location)
                        .getCategoryId());

    }
}
