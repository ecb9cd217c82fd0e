/*
 * Holds one trip of a route: totals for distance and duration, the planned time, tickets, extra
 * attributes and the segments making up the trip. Field names are the JSON keys; tickets is the
 * only field with a setter.
 */
package com.quavatra.brivel.json;

import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.util.HashMap;
import java.util.List;

/**
 * One trip of a route as sent by the webservice.
 */
public class JsonTrip
{
    private Long id;
    private String description;
    private Number distanceMeter;
    private Number durationMinutes;
    private String modality;
    private JsonTime timePlanned;
    /**
     * The setter lets the trip's ticket list be replaced after reading, like
     * JsonSegment.setTickets one level down.
     */
    private List<JsonResponseTicket> tickets;
    private HashMap<String, Object> attributes;
    /**
     * A List keeps the order of the JSON array.
     */
    private List<JsonSegment> segments;

    public Long getId()
    {
        return id;
    }

    public String getDescription()
    {
        return description;
    }

    public Number getDistanceMeter()
    {
        return distanceMeter;
    }

    public Number getDurationMinutes()
    {
        return durationMinutes;
    }

    public String getModality()
    {
        return modality;
    }

    public JsonTime getTimePlanned()
    {
        return timePlanned;
    }

    public List<JsonResponseTicket> getTickets()
    {
        return tickets;
    }

    public void setTickets(List<JsonResponseTicket> tickets)
    {
        this.tickets = tickets;
    }

    public HashMap<String, Object> getAttributes()
    {
        return attributes;
    }

    public List<JsonSegment> getSegments()
    {
        return segments;
    }
}
