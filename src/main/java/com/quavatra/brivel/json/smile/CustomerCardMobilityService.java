/*
 * A serializable holder for one mobility service linked to a card, together with its validity
 * dates.
 */
package com.quavatra.brivel.json.smile;

import java.io.Serializable;

/**
 * A mobility service a membership card is valid for; validFrom and validTo are ISO dates.
 */
public class CustomerCardMobilityService implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so an id the data leaves out reads as 0. It has a setter but no getter.
     */
    private int id;
    /**
     * The service's key, kept as a string.
     */
    private String mobilityserviceId;
    private String validFrom;
    private String validTo;

    public void setId(int id)
    {
        this.id = id;
    }

    public String getMobilityserviceId()
    {
        return mobilityserviceId;
    }

    public void setMobilityserviceId(String mobilityserviceId)
    {
        this.mobilityserviceId = mobilityserviceId;
    }

    public String getValidFrom()
    {
        return validFrom;
    }

    public void setValidFrom(String validFrom)
    {
        this.validFrom = validFrom;
    }

    public String getValidTo()
    {
        return validTo;
    }

    public void setValidTo(String validTo)
    {
        this.validTo = validTo;
    }
}
