package com.quavatra.brivel.json;

/**
 * A start/end pair of times as sent by the webservice (yyyy-MM-dd'T'HH:mm:ss.SSSZ).
 */
public class JsonTime
{
    /**
     * These are strings, not dates; parse them with the documented pattern before comparing.
     */
    private String start;
    private String end;

    public String getStart()
    {
        return start;
    }

    public String getEnd()
    {
        return end;
    }
}
