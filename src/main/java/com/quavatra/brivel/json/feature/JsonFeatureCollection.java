/*
 * Wraps the features array of a GeoJSON FeatureCollection, such as a segment's path description.
 */
package com.quavatra.brivel.json.feature;

import java.util.List;

/**
 * A GeoJSON FeatureCollection.
 */
public class JsonFeatureCollection
{
    private List<JsonFeature> features;

    public List<JsonFeature> getFeatures()
    {
        return features;
    }
}
