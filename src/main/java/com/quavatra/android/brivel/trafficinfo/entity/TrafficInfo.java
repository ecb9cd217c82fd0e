/*
 * Holds one traffic info entry in protected fields that start at zero, empty or false, and renders
 * them as a single bracketed line in toString.
 */
package com.quavatra.android.brivel.trafficinfo.entity;

import com.quavatra.android.brivel.entity.TimeInterval;
import com.quavatra.android.brivel.stopandline.entity.Line;

import java.util.ArrayList;

/**
 * Holds information about Traffic Information on a route.
 */
public class TrafficInfo
{
    protected Long infoId = 0L;
    protected String type = "";
    protected String title = "";
    protected String content = "";
    protected String priority;
    /**
     * Neither this flag nor lastUpdate appears in toString, so two entries differing only there
     * print the same.
     */
    protected boolean visible = false;
    protected boolean complete = false;
    protected long lastUpdate = 0;

    protected TimeInterval time;
    protected ArrayList<Line> vehicles;
    protected ArrayList<String> tags;

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("TrafficInfo [id=");
        sb.append(infoId);

        sb.append(", type=");
        sb.append(type);

        sb.append(", complete=");
        sb.append(complete);

        sb.append(", priority=");
        sb.append(priority);

        sb.append(", time=");
        // A null time or vehicle list prints as empty text, while a null priority or tag list
        // prints as "null"; tags get no label.
        sb.append(time != null ? time : "");
        
        sb.append(", vehicleList=");
        sb.append(vehicles != null ? vehicles : "");

        sb.append(", title=");
        sb.append(title);
        
        sb.append(", ");
        sb.append(tags);

        sb.append(", content=");
        sb.append(content);
        
        sb.append("]");

        return sb.toString();
    }
}
