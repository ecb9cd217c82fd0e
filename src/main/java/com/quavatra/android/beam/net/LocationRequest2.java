/*
 * Builds the "location" query URL from optional filters. Each parameter, the first one included,
 * is appended with a leading "&", and a null filter is simply left out.
 */
package com.quavatra.android.beam.net;

import android.content.Context;
import android.location.Location;

import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.brivel.enums.EnumPoiType;
import com.quavatra.brivel.enums.EnumRepresentation;

import java.util.List;

public class LocationRequest2 implements UrlProvider {
    private Location location;
    private Integer radius;
    private List<Long> categoryIds;
    private List<EnumPoiType> poiTypes;
    private EnumRepresentation representation;
    private Integer zoom;

    public LocationRequest2(Location location, Integer radius, List<Long> categoryIds, List<EnumPoiType> poiTypes, EnumRepresentation representation, Integer zoom)
    {
        this.location = location;
        this.radius = radius;
        this.categoryIds = categoryIds;
        this.poiTypes = poiTypes;
        this.representation = representation;
        this.zoom = zoom;
    }

    @Override
    public String getJsonRequestUrl(Context context) {
        StringBuilder sb = new StringBuilder("location?");
        // Adds one "type" parameter per POI type, in list order.
        if (poiTypes != null) {
            for (EnumPoiType poiType : poiTypes) {
                sb.append("&type=");
                sb.append(poiType.toString());
            }
        }
        if (categoryIds != null && categoryIds.size() > 0) {
            // Category ids filter POIs, so "poi" is added to an explicit type list that lacks it.
            // With a null type list, no type is added.
            if (poiTypes != null && !poiTypes.contains(EnumPoiType.poi)) {
                sb.append("&type=");
                sb.append(EnumPoiType.poi);
            }
            for (Long id : categoryIds) {
                sb.append("&catId=");
                sb.append(id);
            }
        }
        if (location != null) {
            // Longitude comes before latitude, e.g. "&coord=16.37:48.2:WGS84".
            sb.append("&coord=").append(location.getLongitude()).append(":").append(location.getLatitude()).append(":WGS84");
        }
        if (radius != null) {
            sb.append("&radius=");
            sb.append(radius);
        }
        if (representation != null) {
            sb.append("&representation=");
            sb.append(representation.toString());
        }
        // aRL=1 is always sent. zoom falls back to 18 when none was given.
        sb.append("&aRL=1");
        sb.append("&zoom=");
        if (zoom != null) {
            sb.append(zoom);
        } else {
            sb.append("18");
        }

        return sb.toString();
    }
}
