/*
 * A serializable data holder for one ticket as the webservice returns it. Its fields are private,
 * and only id, renderedTicket, validFrom and createdByMobilityProvider have setters, so outside
 * this class the other fields can only be filled by reflection. A JSON mapper that writes private
 * fields is one such route. Every field is a reference type, so a value the data leaves out stays
 * null rather than zero.
 */
package com.quavatra.brivel.json.response.ticket;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A ticket as sent by the webservice. The times are strings (yyyy-MM-dd'T'HH:mm:ss.SSSZ);
 * createdByMobilityProvider names the provider that made the ticket.
 */
public class JsonResponseTicket implements Serializable
{
    /**
     * Fixed so that Java serialization does not derive an id from the class shape. After a
     * compatible change such as an added field, older streams still read, and any missing field is
     * left null.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String ticketId;
    private String title;
    private String description;
    private String status;
    /**
     * Boxed, so an absent price (null) stays distinct from a price of 0.0.
     */
    private Double price;
    private String renderedTicket;
    private String phoneKey;
    private String phoneNumber;
    private String productReference;
    private String createdAt;
    private String validFrom;
    private String validTill;
    private String createdByMobilityProvider;
    /**
     * The value type is Object, so the entries may be strings, numbers, nested maps or anything
     * else the reader produces. Callers must check the type before casting.
     */
    private HashMap<String, Object> attributes;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getTicketId()
    {
        return ticketId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getStatus()
    {
        return status;
    }

    public Double getPrice()
    {
        return price;
    }

    public String getRenderedTicket()
    {
        return renderedTicket;
    }

    public void setRenderedTicket(String renderedTicket)
    {
        this.renderedTicket = renderedTicket;
    }

    public String getPhoneKey()
    {
        return phoneKey;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public String getProductReference()
    {
        return productReference;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public String getValidFrom()
    {
        return validFrom;
    }

    public void setValidFrom(String validFrom)
    {
        this.validFrom = validFrom;
    }

    public String getValidTill()
    {
        return validTill;
    }

    public String getCreatedByMobilityProvider()
    {
        return createdByMobilityProvider;
    }

    public void setCreatedByMobilityProvider(String createdByMobilityProvider)
    {
        this.createdByMobilityProvider = createdByMobilityProvider;
    }

    /**
     * Returns the map itself, not a copy: a change the caller makes to it changes this ticket. The
     * result is null when the data had no attributes.
     */
    public HashMap<String, Object> getAttributes()
    {
        return attributes;
    }
}
