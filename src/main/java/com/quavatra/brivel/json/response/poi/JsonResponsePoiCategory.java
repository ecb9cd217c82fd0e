package com.quavatra.brivel.json.response.poi;

/**
 * A category of points of interest.
 */
public class JsonResponsePoiCategory
{
    /**
     * A boxed Long, so match POI references with equals, not ==.
     */
    private Long id;
    private String name;

    public Long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
