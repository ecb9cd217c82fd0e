/*
 * A departure monitor for one stop: the requested line and time, the monitored lines with their
 * departures, and session, server and refresh data. It is parceled field by field, and
 * readFromParcel reads in exactly the order writeToParcel writes. Identity in equals and hashCode
 * rests on the lines and the location stop alone.
 */
package com.quavatra.android.brivel.monitor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.stopandline.entity.Line;
import com.quavatra.android.brivel.stopandline.entity.Stop;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

public class Monitor implements IParcelable
{
    public static final Parcelable.Creator<Monitor> CREATOR = new MonitorCreator();

    /**
     * Starts as an empty string, so a new Monitor never has a null session id.
     */
    protected String sessionId = "";
    protected Stop locationStop;
    protected ArrayList<MonitorLine> lines;
    protected Line requestLine;
    protected DateTime requestTime;
    protected HashMap<String, String> stopMapName;
    protected long serverId;
    protected long refreshTime;
    /**
     * Neither parceled nor set by any method shown; only toString reads it.
     */
    protected long lastRefreshTime;

    /**
     * The two extras maps are not written to the parcel, so they start empty again after
     * unparcelling.
     */
    protected HashMap<String, String> stringExtras = new HashMap<String, String>();
    protected HashMap<String, Object> objectExtras = new HashMap<String, Object>();

    public Monitor()
    {
        super();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(sessionId);
        dest.writeTypedList(lines);
        dest.writeParcelable(requestLine, flags);
        dest.writeSerializable(requestTime);
        dest.writeSerializable(stopMapName);
        dest.writeLong(serverId);
        dest.writeParcelable(locationStop, flags);
        dest.writeLong(refreshTime);
    }

    public Monitor(Parcel in)
    {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in)
    {
        this.sessionId = in.readString();
        // A new list is filled by readTypedList through MonitorLine.CREATOR, so lines are never
        // shared with the parcel's source.
        this.lines = new ArrayList<MonitorLine>();
        in.readTypedList(this.lines, MonitorLine.CREATOR);
        this.requestLine = in.readParcelable(Line.class.getClassLoader());
        this.requestTime = (DateTime) in.readSerializable();
        // The map comes back as a serialized object, hence the unchecked cast.
        this.stopMapName = (HashMap<String, String>) in.readSerializable();
        this.serverId = in.readLong();
        this.locationStop = in.readParcelable(Stop.class.getClassLoader());
        this.refreshTime = in.readLong();
    }

    @Override
    public String toString()
    {
        return "Monitor [sessionId=" + sessionId + ", locationStop=" + locationStop + ", lines=" + lines + ", requestLine=" + requestLine + ", requestTime=" + requestTime
               + ", stopMapName=" + stopMapName + ", serverId=" + serverId + ", refreshTime=" + lastRefreshTime + "]";
    }

    public Stop getLocationStop()
    {
        return locationStop;
    }

    public void setLocationStop(Stop locationStop)
    {
        this.locationStop = locationStop;
    }

    public ArrayList<MonitorLine> getLines()
    {
        return lines;
    }

    public MonitorLine getFirstLine()
    {
        // Null for both a missing list and an empty one.
        if (lines != null && lines.size() > 0) return lines.get(0);
        return null;
    }

    public void addLine(MonitorLine line)
    {
        // The list is created on the first add, so a Monitor built with no lines returns null from
        // getLines until then.
        if (lines == null) lines = new ArrayList<MonitorLine>();
        lines.add(line);
    }

    public void setRefreshTime(long refreshTime)
    {
        this.refreshTime = refreshTime;
    }

    @Override
    public int hashCode()
    {
        // Only lines and locationStop count, so two monitors with the same lines and stop hash
        // alike and are equal even when their session, request time or server id differ.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((lines == null) ? 0 : lines.hashCode());
        return prime * result + ((locationStop == null) ? 0 : locationStop.hashCode());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Monitor other = (Monitor) obj;
        if (lines == null)
        {
            if (other.lines != null) return false;
        }
        else if (!lines.equals(other.lines)) return false;

        if (locationStop == null)
        {
            if (other.locationStop != null) return false;
        }
        else if (!locationStop.equals(other.locationStop)) return false;
        return true;
    }

}
