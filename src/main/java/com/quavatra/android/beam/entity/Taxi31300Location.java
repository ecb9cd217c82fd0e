/*
 * A PoiLocation preset with a fixed title and the taxi category id from BookingTypeUtils. populate
 * then overwrites the title, municipality and coordinates from an Android Location and sets the
 * type to address, while the category id stays as the constructor set it.
 */
package com.quavatra.android.beam.entity;

import android.location.Location;

import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

/**
 * Fixed POI location for the taxi service.
 */
public class Taxi31300Location extends PoiLocation {

    public Taxi31300Location() {
        super.setTitle("Taxi 31300");
        setCategoryId(BookingTypeUtils.TAXI_ID_31300);
    }

    public void populate(Location location, String name, String city) {
        super.setGeoPoint(new GeoPoint(location));
        super.setTitle(name);
        super.setMunicipality(city);
        super.setType("address");
    }

}
