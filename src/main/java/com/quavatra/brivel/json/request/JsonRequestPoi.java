package com.quavatra.brivel.json.request;

import com.quavatra.brivel.json.feature.JsonFeature;

/**
 * A point of interest reported by the user: a description and its location.
 */
public class JsonRequestPoi
{
    /**
     * There are no getters, so nothing in this class reads these values back.
     */
    private String description;
    private JsonFeature location;

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setLocation(JsonFeature location)
    {
        this.location = location;
    }
}
