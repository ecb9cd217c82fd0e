/*
 * Wraps the ticket list of a reply, reached through JsonResponseData.getTickets.
 */
package com.quavatra.brivel.json.response;

import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.util.List;

/**
 * The tickets of a reply: {"ticket":[...]}.
 */
public class JsonResponseTickets
{
    /**
     * Singular name because it must match the JSON key "ticket".
     */
    private List<JsonResponseTicket> ticket;

    public List<JsonResponseTicket> getTicket()
    {
        return ticket;
    }
}
