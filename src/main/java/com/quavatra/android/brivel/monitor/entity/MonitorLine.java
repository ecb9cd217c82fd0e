/*
 * One line at a monitored stop, built on TrafficInfoLine: its destination, platform, real-time
 * flags, note, the departure list and the next and previous departures. Parcelling writes the
 * parent's fields first and then these fields in a fixed order that readFromParcel mirrors. A
 * Bundle carries only towards on top of the parent's fields. Equality rests on name, direction and
 * type, with a null direction treated like an empty one.
 */
package com.quavatra.android.brivel.monitor.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.ParcelHelper;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.trafficinfo.entity.TrafficInfoLine;

import java.util.ArrayList;

public class MonitorLine extends TrafficInfoLine
{
    protected String towards;
    protected ArrayList<Departure> departures;
    protected String platform;
    protected boolean realTime;
    /**
     * Parceled separately from the departures list, so it may or may not be an element of that
     * list.
     */
    protected Departure nextDeparture;
    protected Departure previousDeparture;
    protected boolean showDelay;
    protected String lineNote;

    public MonitorLine()
    {
        super();
    }

    public MonitorLine(Parcel in)
    {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The parent's fields must come first, because readFromParcel reads them first through
        // super before any of this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(departures);
        dest.writeParcelable(nextDeparture, flags);
        dest.writeParcelable(previousDeparture, flags);
        dest.writeString(platform);
        dest.writeString(towards);
        dest.writeString(lineNote);
        ParcelHelper.writeBoolean(dest, realTime);
        ParcelHelper.writeBoolean(dest, showDelay);
    }

    @Override
    public void readFromParcel(Parcel in)
    {
        super.readFromParcel(in);
        this.departures = new ArrayList<Departure>();
        // Each entry is rebuilt through Departure.CREATOR, which does not restore the monitor
        // back-reference.
        in.readTypedList(this.departures, Departure.CREATOR);
        this.nextDeparture = in.readParcelable(Departure.class.getClassLoader());
        this.previousDeparture = in.readParcelable(Departure.class.getClassLoader());
        this.platform = in.readString();
        this.towards = in.readString();
        this.lineNote = in.readString();
        this.realTime = ParcelHelper.readBoolean(in);
        this.showDelay = ParcelHelper.readBoolean(in);
    }

    public static final Parcelable.Creator<MonitorLine> CREATOR = new MonitorLineCreator();

    @Override
    public Bundle getBundle()
    {
        Bundle bundle = super.getBundle();
        // Only towards is added; departures, platform and the flags do not travel in the Bundle.
        bundle.putString("towards", towards);

        return bundle;
    }

    @Override
    protected void fromBundle(Bundle bundle)
    {
        super.fromBundle(bundle);
        towards = bundle.getString("towards");
    }

    @Override
    public String toString()
    {
        return "Line [id=" + id + ", title=" + title + ", description=" + description + ", type=" + type
               + ", direction=" + direction + ", towards=" + towards + ", departures=" + departures + "]";
    }

    @Override
    public boolean equals(Object in)
    {
        if (in instanceof MonitorLine)
        {
            MonitorLine other = (MonitorLine) in;
            try
            {
                // Name must match, with two nulls counting as equal. For direction, null and ""
                // are treated alike, so a line with direction null equals one with "" when name
                // and type also match.
                if (((other.name == null && name == null) || (other.name != null && other.name.equals(name)))
                    && ((other.direction == null && direction == null)
                        || (other.direction == null && direction != null && direction.length() == 0)
                        || ((other.direction != null && other.direction.length() == 0 && direction == null))
                        || (other.direction != null && other.direction.equals(direction))))
                {
                    return ((other.type == null && type == null)
                            || (other.type != null && other.type.equals(type)));
                }
            }
            catch (NullPointerException e)
            {
                Logger.error("MonitorLine", "nullpoiner exception while comparing monitorlines", e);
            }

        }
        return false;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // "".hashCode() is 0, the same value a null direction adds, so the hash agrees with the
        // null-versus-empty rule in equals.
        result = prime * result + ((direction == null) ? 0 : direction.hashCode());
        // The type is hashed through its string form.
        return prime * result + ((type == null) ? 0 : type.toString().hashCode());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public ArrayList<Departure> resolveInfos()
    {
        // Returns the stored list itself, so changes made by the caller change this line.
        return departures;
    }

    public void setDepartures(ArrayList<Departure> departures)
    {
        this.departures = departures;
    }

    public String getTowards()
    {
        return towards;
    }

    public void setTowards(String towards)
    {
        this.towards = towards;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public boolean isRealTime()
    {
        return realTime;
    }

    public void setRealTime(boolean realTime)
    {
        this.realTime = realTime;
    }

    public Departure getNextDeparture()
    {
        return nextDeparture;
    }

    public void setNextDeparture(Departure nextDeparture)
    {
        this.nextDeparture = nextDeparture;
    }

    public Departure getPreviousDeparture()
    {
        return previousDeparture;
    }

    public void setPreviousDeparture(Departure previousDeparture)
    {
        this.previousDeparture = previousDeparture;
    }

    public void setShowDelay(boolean showDelay)
    {
        this.showDelay = showDelay;
    }

    public void setLineNote(String lineNote)
    {
        this.lineNote = lineNote;
    }
}
