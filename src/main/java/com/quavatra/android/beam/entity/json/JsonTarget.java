package com.quavatra.android.beam.entity.json;

import java.util.List;

/**
 * Target of a push message: a title and a point, geometry being {x, y} (longitude, latitude).
 */
public class JsonTarget {
    private String title;
    /**
     * May be null; index 0 is the longitude (x) and index 1 the latitude (y).
     */
    private List<Double> geometry;

    public String getTitle() {
        return this.title;
    }

    public List<Double> getGeometry() {
        return this.geometry;
    }
}
