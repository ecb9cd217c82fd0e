/*
 * Describes the vehicle of a segment, a departure or an entry in the vehicle list of
 * JsonProperties; field names are the JSON keys, and no field has a setter.
 */
package com.quavatra.brivel.json;

import com.quavatra.brivel.enums.EnumVehicle;

import java.util.HashMap;

/**
 * The vehicle (line) of a segment or departure.
 */
public class JsonVehicle
{
    private String name;
    private String towards;
    private String direction;
    /**
     * Boxed Booleans have three states; an absent key gives null, and unboxing null throws
     * NullPointerException, so test with Boolean.TRUE.equals.
     */
    private Boolean barrierFree;
    private Boolean realtimeSupported;
    private EnumVehicle type;
    private String provider;
    private HashMap<String, Object> attributes;

    public String getName()
    {
        return name;
    }

    public String getTowards()
    {
        return towards;
    }

    public String getDirection()
    {
        return direction;
    }

    public Boolean getBarrierFree()
    {
        return barrierFree;
    }

    public Boolean getRealtimeSupported()
    {
        return realtimeSupported;
    }

    public EnumVehicle getType()
    {
        return type;
    }

    public String getProvider()
    {
        return provider;
    }

    public HashMap<String, Object> getAttributes()
    {
        return attributes;
    }
}
