/*
 * Holds one segment of a trip: where it starts and ends, when, with which vehicle, its path and
 * stops, and its tickets. Locations are GeoJSON features, and the path description is a feature
 * collection whose feature properties describe the turns. Field names are the JSON keys; only
 * tickets and attributes can be replaced after reading, through their setters.
 */
package com.quavatra.brivel.json;

import com.quavatra.brivel.json.feature.JsonFeature;
import com.quavatra.brivel.json.feature.JsonFeatureCollection;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.util.List;
import java.util.Map;

/**
 * One segment of a trip as sent by the webservice.
 */
public class JsonSegment
{
    /**
     * Boxed Long, so an absent id is null, not 0; compare ids with equals.
     */
    private Long id;
    private String type;
    /**
     * Distance and duration are plain Numbers; convert with intValue or doubleValue after a null
     * check.
     */
    private Number distanceMeter;
    private Number durationMinutes;
    private JsonFeature locationFrom;
    private JsonFeature locationTo;
    /**
     * Planned and real times are separate objects, and either may be null if its key is absent.
     */
    private JsonTime timePlanned;
    private JsonTime timeReal;
    private JsonVehicle vehicle;
    private String mobilityProvider;
    private JsonFeatureCollection pathDescription;
    private JsonFeature pathPolygon;
    private List<JsonFeature> stopSequence;
    private List<JsonResponseTicket> tickets;
    /**
     * Only the names of traffic info and news items, not the items themselves; looking them up is
     * left to the caller.
     */
    private List<String> refTrafficInfoNames;
    private List<String> refNewsNames;
    private Map<String, Object> attributes;

    public Long getId()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }

    public Number getDistanceMeter()
    {
        return distanceMeter;
    }

    public Number getDurationMinutes()
    {
        return durationMinutes;
    }

    public JsonFeature getLocationFrom()
    {
        return locationFrom;
    }

    public JsonFeature getLocationTo()
    {
        return locationTo;
    }

    public JsonTime getTimePlanned()
    {
        return timePlanned;
    }

    public JsonTime getTimeReal()
    {
        return timeReal;
    }

    public JsonVehicle getVehicle()
    {
        return vehicle;
    }

    public String getMobilityProvider()
    {
        return mobilityProvider;
    }

    public JsonFeatureCollection getPathDescription()
    {
        return pathDescription;
    }

    public JsonFeature getPathPolygon()
    {
        return pathPolygon;
    }

    public List<JsonFeature> getStopSequence()
    {
        return stopSequence;
    }

    public List<JsonResponseTicket> getTickets()
    {
        return tickets;
    }

    public void setTickets(List<JsonResponseTicket> tickets)
    {
        this.tickets = tickets;
    }

    public List<String> getRefTrafficInfoNames()
    {
        return refTrafficInfoNames;
    }

    public List<String> getRefNewsNames()
    {
        return refNewsNames;
    }

    public Map<String, Object> getAttributes()
    {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes)
    {
        this.attributes = attributes;
    }
}
