/*
 * Collects the payload of a webservice reply inside JsonResponseRoot; which fields are filled
 * depends on the request, so every field may be null. Customer and route have setters, so a data
 * block can also be built in code, as when JsonResponseRoot is sent as a booking body.
 */
package com.quavatra.brivel.json.response;

import com.quavatra.brivel.json.response.monitor.JsonResponseMonitor;
import com.quavatra.brivel.json.response.poi.JsonResponsePoi;
import com.quavatra.brivel.json.response.poi.JsonResponsePoiCategory;
import com.quavatra.brivel.json.response.route.JsonResponseRoute;
import com.quavatra.brivel.json.response.ticket.payment.JsonRouteTicketsCancel;
import com.quavatra.brivel.json.smile.Customer;

import java.util.HashMap;
import java.util.List;

/**
 * Data part of a webservice reply; each request fills the fields that belong to it.
 */
public class JsonResponseData
{
    private Customer customer;
    /**
     * route holds a single route and routes a list; a reply may fill either, so read the one the
     * request returns.
     */
    private JsonResponseRoute route;
    private List<JsonResponseRoute> routes;
    /**
     * Untyped values; check them with instanceof before casting.
     */
    private HashMap<String, Object> attributes;
    private List<JsonResponsePoi> pois;
    private List<JsonResponsePoiCategory> poiCategories;
    private List<JsonDynamicCard> cards;
    /**
     * tickets is a wrapper object holding the list under "ticket", not the list itself; read it
     * with getTickets().getTicket().
     */
    private JsonResponseTickets tickets;
    private JsonRouteTicketsCancel ticketsCancel;
    private List<JsonResponseMonitor> monitors;

    public Customer getCustomer()
    {
        return customer;
    }

    public void setCustomer(Customer customer)
    {
        this.customer = customer;
    }

    public JsonResponseRoute getRoute()
    {
        return route;
    }

    public void setRoute(JsonResponseRoute route)
    {
        this.route = route;
    }

    public List<JsonResponseRoute> getRoutes()
    {
        return routes;
    }

    public HashMap<String, Object> getAttributes()
    {
        return attributes;
    }

    public List<JsonResponsePoi> getPois()
    {
        return pois;
    }

    public List<JsonResponsePoiCategory> getPoiCategories()
    {
        return poiCategories;
    }

    public List<JsonDynamicCard> getCards()
    {
        return cards;
    }

    public JsonResponseTickets getTickets()
    {
        return tickets;
    }

    public JsonRouteTicketsCancel getTicketsCancel()
    {
        return ticketsCancel;
    }

    public List<JsonResponseMonitor> getMonitors()
    {
        return monitors;
    }
}
