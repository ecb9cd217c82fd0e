/*
 * Pairs points of interest with the UserLocation they relate to. Each constructor sets only one of
 * title or locations, so the other getter returns null for that instance; both constructors set
 * origin.
 */
package com.quavatra.android.beam.nearby.event;

import com.quavatra.android.brivel.poi.entity.PoiLocation;

import java.util.List;

public class PoiGroup {

    private String title;
    private List<PoiLocation> locations;
    private UserLocation origin;

    public PoiGroup(String title, UserLocation origin) {
        this.title = title;
        this.origin = origin;
    }

    public PoiGroup(List<PoiLocation> locations, UserLocation origin) {
        this.locations = locations;
        this.origin = origin;
    }

    public List<PoiLocation> getLocations() {
        return locations;
    }

    public UserLocation getOrigin() {
        return origin;
    }

    public String getTitle() {
        return title;
    }

}
