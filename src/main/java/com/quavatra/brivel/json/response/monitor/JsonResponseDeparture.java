/*
 * Pairs the time of one departure with its vehicle; it has the same fields as
 * JsonResponseFirstLastDeparture, but the two types are separate.
 */
package com.quavatra.brivel.json.response.monitor;

import com.quavatra.brivel.json.JsonVehicle;

/**
 * One departure of a monitor line.
 */
public class JsonResponseDeparture
{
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
