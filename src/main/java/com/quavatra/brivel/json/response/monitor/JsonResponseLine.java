/*
 * Holds one line of a departure monitor: what the line is, where it runs from and to, its platform
 * and flags, and the departures object with upcoming and first and last departures. Field names
 * are the JSON keys, and none has a setter.
 */
package com.quavatra.brivel.json.response.monitor;

import com.quavatra.brivel.enums.EnumVehicle;

import java.util.List;

/**
 * One line of a departure monitor with its departures.
 */
public class JsonResponseLine
{
    private Long id;
    private String name;
    private String towards;
    private String from;
    private String direction;
    private String platform;
    /**
     * The three flags are boxed, so absent keys give null; unboxing null throws, so compare with
     * Boolean.TRUE.equals.
     */
    private Boolean trafficjam;
    private Boolean barrierFree;
    private Boolean realtimeSupported;
    private EnumVehicle type;
    private JsonResponseDepartures departures;
    /**
     * Names of related traffic info and news only; the items themselves are not part of the line.
     */
    private List<String> refTrafficInfoNames;
    private List<String> refNewsNames;

    public Long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getTowards()
    {
        return towards;
    }

    public String getFrom()
    {
        return from;
    }

    public String getDirection()
    {
        return direction;
    }

    public String getPlatform()
    {
        return platform;
    }

    public Boolean getTrafficjam()
    {
        return trafficjam;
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

    public JsonResponseDepartures getDepartures()
    {
        return departures;
    }

    public List<String> getRefTrafficInfoNames()
    {
        return refTrafficInfoNames;
    }

    public List<String> getRefNewsNames()
    {
        return refNewsNames;
    }
}
