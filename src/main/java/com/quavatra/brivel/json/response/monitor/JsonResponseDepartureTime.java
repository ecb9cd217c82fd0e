package com.quavatra.brivel.json.response.monitor;

/**
 * Time of a departure: minutes to go, planned and real time (yyyy-MM-dd'T'HH:mm:ss.SSSZ).
 */
public class JsonResponseDepartureTime
{
    /**
     * Boxed and null when the reply omits it, so check before unboxing to int.
     */
    private Integer countdown;
    private String timePlanned;
    private String timeReal;

    public Integer getCountdown()
    {
        return countdown;
    }

    public String getTimePlanned()
    {
        return timePlanned;
    }

    public String getTimeReal()
    {
        return timeReal;
    }
}
