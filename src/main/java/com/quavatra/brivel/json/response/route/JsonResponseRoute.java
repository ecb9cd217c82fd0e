/*
 * Holds a route: its id, status, origin and destination features, the trips found and the tickets
 * booked on it. The same type is read from replies and placed into requests through
 * JsonRequestData.setRoute, and id, locations and trips have setters, so a route can be built or
 * altered in code before sending.
 */
package com.quavatra.brivel.json.response.route;

import com.quavatra.brivel.json.JsonTrip;
import com.quavatra.brivel.json.feature.JsonFeature;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.util.HashMap;
import java.util.List;

/**
 * A route as sent by the webservice: its id, status, origin and destination, the trips found and
 * the tickets booked on it.
 */
public class JsonResponseRoute
{
    /**
     * Boxed, so routeid may be null; compare ids with equals.
     */
    private Long routeid;
    private String status;
    private JsonFeature locationFrom;
    private JsonFeature locationTo;
    private List<JsonTrip> trips;
    /**
     * Booked tickets have no setter here, unlike JsonTrip and JsonSegment, whose ticket lists can
     * be replaced.
     */
    private List<JsonResponseTicket> tickets;
    private HashMap<String, Object> attributes;

    public Long getRouteid()
    {
        return routeid;
    }

    public void setRouteid(Long routeid)
    {
        this.routeid = routeid;
    }

    public String getStatus()
    {
        return status;
    }

    public JsonFeature getLocationFrom()
    {
        return locationFrom;
    }

    public void setLocationFrom(JsonFeature locationFrom)
    {
        this.locationFrom = locationFrom;
    }

    public JsonFeature getLocationTo()
    {
        return locationTo;
    }

    public void setLocationTo(JsonFeature locationTo)
    {
        this.locationTo = locationTo;
    }

    public List<JsonTrip> getTrips()
    {
        return trips;
    }

    public void setTrips(List<JsonTrip> trips)
    {
        this.trips = trips;
    }

    public List<JsonResponseTicket> getTickets()
    {
        return tickets;
    }

    public HashMap<String, Object> getAttributes()
    {
        return attributes;
    }
}
