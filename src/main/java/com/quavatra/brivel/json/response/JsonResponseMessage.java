package com.quavatra.brivel.json.response;

/**
 * Status part of a webservice reply: the message code (see EnumResponseMessage), a text for the
 * user and the server's time (yyyy-MM-dd'T'HH:mm:ss.SSSZ).
 */
public class JsonResponseMessage
{
    /**
     * Boxed and may be null; EnumResponseMessage.fromCode accepts null and returns null for it and
     * for unknown codes.
     */
    private Integer messageCode;
    private String value;
    private String serverTime;

    public Integer getMessageCode()
    {
        return messageCode;
    }

    public String getValue()
    {
        return value;
    }

    public String getServerTime()
    {
        return serverTime;
    }
}
