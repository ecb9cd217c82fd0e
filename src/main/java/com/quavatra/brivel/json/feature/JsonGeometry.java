package com.quavatra.brivel.json.feature;

import com.quavatra.brivel.enums.EnumGeoType;

/**
 * A GeoJSON geometry, read through JsonGeometryAdapter. The coordinates are a Double[] {x, y}
 * for a Point and a Double[][] of such pairs for a LineString.
 */
public class JsonGeometry
{
    private EnumGeoType type;
    /**
     * Cast only after checking the type; casting a LineString's Double[][] to Double[] throws
     * ClassCastException.
     */
    private Object coordinates;

    public EnumGeoType getType()
    {
        return type;
    }

    public void setType(EnumGeoType type)
    {
        this.type = type;
    }

    public Object getCoordinates()
    {
        return coordinates;
    }

    public void setCoordinates(Object coordinates)
    {
        this.coordinates = coordinates;
    }
}
