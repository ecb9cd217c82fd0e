package com.quavatra.brivel.json.response.monitor;

import java.util.List;

/**
 * The departures of a monitor line, with the first and last departure of the day.
 */
public class JsonResponseDepartures
{
    /**
     * The singular name matches the reply's "departure" key; it holds the whole list.
     */
    private List<JsonResponseDeparture> departure;
    private JsonResponseFirstLastDeparture firstDeparture;
    private JsonResponseFirstLastDeparture lastDeparture;

    public List<JsonResponseDeparture> getDeparture()
    {
        return departure;
    }

    public JsonResponseFirstLastDeparture getFirstDeparture()
    {
        return firstDeparture;
    }

    public JsonResponseFirstLastDeparture getLastDeparture()
    {
        return lastDeparture;
    }
}
