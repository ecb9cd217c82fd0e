package com.quavatra.brivel.json.smile;

import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.io.Serializable;

/**
 * A ticket offer pushed to the app (e.g. the price of a taxi ride), answered with a status.
 */
public class TicketNotification implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The offered ticket, read-only here; status is the only field the app fills in when it
     * answers.
     */
    private JsonResponseTicket notification;
    private String status;

    public JsonResponseTicket getNotification()
    {
        return notification;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
