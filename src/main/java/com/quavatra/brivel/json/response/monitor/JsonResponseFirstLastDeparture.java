package com.quavatra.brivel.json.response.monitor;

import com.quavatra.brivel.json.JsonVehicle;

/**
 * The first or last departure of the day of a monitor line.
 */
public class JsonResponseFirstLastDeparture
{
    /**
     * Has the same fields as JsonResponseDeparture but is an unrelated type, so copy field by
     * field if needed.
     */
    private JsonResponseDepartureTime departureTime;
    private JsonVehicle vehicle;

    public JsonResponseDepartureTime getDepartureTime()
    {
        return departureTime;
    }

    public JsonVehicle getVehicle()
    {
        return vehicle;
    }
}
