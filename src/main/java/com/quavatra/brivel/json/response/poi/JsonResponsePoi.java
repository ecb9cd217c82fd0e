/*
 * Holds a point of interest from a reply: its location as a GeoJSON feature, its texts, its
 * category and extra attributes. Field names are the JSON keys; nothing has a setter.
 */
package com.quavatra.brivel.json.response.poi;

import com.quavatra.brivel.json.feature.JsonFeature;

import java.util.HashMap;
import java.util.List;

/**
 * A point of interest as sent by the webservice.
 */
public class JsonResponsePoi
{
    private JsonFeature location;
    private String name;
    private String title;
    private String description;
    private String teaser;
    private String categoryTitle;
    /**
     * A boxed Long; to match it against a category id, which is also a Long, use equals, since ==
     * on two Long objects compares references outside the small cached range.
     */
    private Long refPoiCategoryId;
    private List<String> refNewsNames;
    private HashMap<String, Object> attributes;

    public JsonFeature getLocation()
    {
        return location;
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getTeaser()
    {
        return teaser;
    }

    public String getCategoryTitle()
    {
        return categoryTitle;
    }

    public Long getRefPoiCategoryId()
    {
        return refPoiCategoryId;
    }

    public List<String> getRefNewsNames()
    {
        return refNewsNames;
    }

    public HashMap<String, Object> getAttributes()
    {
        return attributes;
    }
}
