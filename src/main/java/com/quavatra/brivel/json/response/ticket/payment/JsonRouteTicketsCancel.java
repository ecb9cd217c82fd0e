package com.quavatra.brivel.json.response.ticket.payment;

import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.util.List;

/**
 * Cancellation of tickets: sent as {"userId":..,"pwd":..,"tickets":[..]} to ask for the terms or
 * to cancel, and returned with the tickets' cancellation terms or results.
 */
public class JsonRouteTicketsCancel
{
    /**
     * userId and pwd have setters only: they are written into the request and never read back from
     * an answer.
     */
    private String userId;
    private String pwd;
    private List<JsonResponseTicket> tickets;

    public List<JsonResponseTicket> getTickets()
    {
        return tickets;
    }

    public void setTickets(List<JsonResponseTicket> tickets)
    {
        this.tickets = tickets;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setPwd(String pwd)
    {
        this.pwd = pwd;
    }
}
