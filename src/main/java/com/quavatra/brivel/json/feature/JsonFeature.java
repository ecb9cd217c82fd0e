/*
 * Holds a GeoJSON feature; besides being read from replies, its setters let code fill type,
 * geometry and properties itself where a request takes a feature, such as
 * JsonRequestPoi.setLocation.
 */
package com.quavatra.brivel.json.feature;

import com.quavatra.brivel.json.JsonProperties;

/**
 * A GeoJSON Feature: id, type ("Feature"), geometry and properties.
 */
public class JsonFeature
{
    /**
     * id has no setter, so a feature built in code keeps a null id.
     */
    private Long id;
    private String type;
    private JsonGeometry geometry;
    private JsonProperties properties;

    public Long getId()
    {
        return id;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public JsonGeometry getGeometry()
    {
        return geometry;
    }

    public void setGeometry(JsonGeometry geometry)
    {
        this.geometry = geometry;
    }

    public JsonProperties getProperties()
    {
        return properties;
    }

    public void setProperties(JsonProperties properties)
    {
        this.properties = properties;
    }
}
