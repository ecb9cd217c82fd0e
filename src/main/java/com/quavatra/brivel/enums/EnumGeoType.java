package com.quavatra.brivel.enums;

/**
 * GeoJSON geometry types.
 */
public enum EnumGeoType
{
    Point,
    LineString;

    /**
     * Gets the geometry type of the GeoJSON type name.
     * 
     * @param str GeoJSON type name, matched exactly
     * @return the geometry type, or null for an unknown or null name
     */
    public static EnumGeoType fromString(String str)
    {
        try
        {
            // valueOf throws NullPointerException for null and IllegalArgumentException for an
            // unknown or differently cased name.
            return valueOf(str);
        }
        catch (IllegalArgumentException | NullPointerException e)
        {
            return null;
        }
    }
}
