package com.quavatra.brivel.json.response.monitor;

import com.quavatra.brivel.json.feature.JsonFeature;

import java.util.List;

/**
 * A departure monitor: the lines serving a stop, and the stop.
 */
public class JsonResponseMonitor
{
    /**
     * Null rather than empty when the reply has no lines key, so check before iterating.
     */
    private List<JsonResponseLine> lines;
    private JsonFeature locationStop;

    public List<JsonResponseLine> getLines()
    {
        return lines;
    }

    public JsonFeature getLocationStop()
    {
        return locationStop;
    }
}
