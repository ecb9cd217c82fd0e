/*
 * Collects the payload of a request body, wrapped by JsonRequestRoot; a request sets only its own
 * fields and leaves the others null. The two constructors with an argument cover customer-only and
 * feedback-only requests, and setters fill the rest.
 */
package com.quavatra.brivel.json.request;

import com.quavatra.brivel.json.response.route.JsonResponseRoute;
import com.quavatra.brivel.json.smile.Customer;
import com.quavatra.brivel.json.smile.TicketNotification;

import java.util.Map;

/**
 * Data part of a request body; each request fills the fields that belong to it.
 */
public class JsonRequestData
{
    private Customer customer;
    /**
     * Typed as the reply's route class, so a route object read from a reply can be placed directly
     * into a request.
     */
    private JsonResponseRoute route;
    private TicketNotification notification;
    private Map<String, Object> registrationAttributes;
    /**
     * feedback can be set only through its constructor; there is no setter for it.
     */
    private JsonRequestFeedback feedback;

    public JsonRequestData()
    {
    }

    public JsonRequestData(Customer customer)
    {
        this.customer = customer;
    }

    public JsonRequestData(JsonRequestFeedback feedback)
    {
        this.feedback = feedback;
    }

    public void setCustomer(Customer customer)
    {
        this.customer = customer;
    }

    public void setRoute(JsonResponseRoute route)
    {
        this.route = route;
    }

    public void setNotification(TicketNotification notification)
    {
        this.notification = notification;
    }

    public void setRegistrationAttributes(Map<String, Object> registrationAttributes)
    {
        this.registrationAttributes = registrationAttributes;
    }
}
