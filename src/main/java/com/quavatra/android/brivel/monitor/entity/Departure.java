/*
 * One departure of a monitored line: planned and real times, delay, countdown, its line and its
 * owning monitor. It is moved between Android components as a Parcelable through
 * Departure.CREATOR, writeToParcel and readFromParcel, which must handle fields in the same order.
 * formatTime chooses what a departure shows: the countdown, else the real time, else the planned
 * time.
 */
package com.quavatra.android.brivel.monitor.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.IParcelable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Departure implements IParcelable
{
    protected DateTime timePlanned;
    protected DateTime timeReal;
    /**
     * Parceled and compared in equals and hashCode, with no accessor here.
     */
    protected int delay;
    protected int countdown;
    /**
     * Set through setMonitor and used by equals and hashCode, but not written to the parcel, so a
     * copy read from a parcel has it null and is not equal to an original that had a monitor.
     */
    protected Monitor monitor;

    protected MonitorLine line;

    /**
     * A locale-dependent short style, used for every time printed by formatTime.
     */
    private static final DateTimeFormatter timeFormatter = DateTimeFormat.shortTime();
    private static final DateTimeFormatter hourFormatter = DateTimeFormat.forPattern("Ka");

    /**
     * Lets Android rebuild Departures and Departure lists from a Parcel; readTypedList in
     * MonitorLine depends on it.
     */
    public static final Parcelable.Creator<Departure> CREATOR = new DepartureCreator();

    @Override
    public String toString()
    {
        return "Departure [timePlanned=" + timePlanned + ", timeReal=" + timeReal + ", delay=" + delay + ", countdown=" + countdown + ", vehicle=" + line + "]";
    }

    public Departure()
    {
        super();
    }

    public Departure(Parcel in)
    {
        readFromParcel(in);
    }

    public DateTime getTimePlanned()
    {
        return timePlanned;
    }

    public void setMonitor(Monitor monitor)
    {
        this.monitor = monitor;
    }

    public void setTimePlanned(DateTime timePlanned)
    {
        this.timePlanned = timePlanned;
    }

    public DateTime getTimeReal()
    {
        return timeReal;
    }

    public void setTimeReal(DateTime timeReal)
    {
        this.timeReal = timeReal;
    }

    public int getCountdown()
    {
        return countdown;
    }

    public void setCountdown(int countdown)
    {
        this.countdown = countdown;
    }

    /**
     * returns the countdown if it is below 70 and a real time is available, otherwise the real time or, failing that, the planned time
     * formatted with the short time format. An empty String is returned if neither real time nor planned time is available.
     */
    public String formatTime(Context context)
    {
        // A countdown is only shown while a real time exists: countdown 5 with a real time yields
        // "5", while countdown 90 prints the real time instead.
        if (getCountdown() < 70 && timeReal != null)
        {
            return String.valueOf(getCountdown());
        }
        else if (timeReal != null)
        {
            return getFormatter(context).print(timeReal);
        }
        else if (timePlanned != null)
        {
            return getFormatter(context).print(timePlanned);
        }
        return "";
    }

    public MonitorLine getLine()
    {
        return line;
    }

    public void setLine(MonitorLine line)
    {
        this.line = line;
    }

    /**
     * Every call returns the shared short-time formatter, whatever context is passed.
     */
    private DateTimeFormatter getFormatter(Context context)
    {
        return timeFormatter;
    }

    public void readFromParcel(Parcel in)
    {
        // DateTime is Serializable, so both times travel as serialized objects and may be null.
        this.timePlanned = (DateTime) in.readSerializable();
        this.timeReal = (DateTime) in.readSerializable();
        this.delay = in.readInt();
        this.countdown = in.readInt();
        // The MonitorLine class loader is needed so the nested Parcelable can be found when it is
        // unmarshalled.
        this.line = in.readParcelable(MonitorLine.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        // No special content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must stay identical to the read order in readFromParcel, or the
        // fields are read into the wrong places.
        dest.writeSerializable(timePlanned);
        dest.writeSerializable(timeReal);
        dest.writeInt(delay);
        dest.writeInt(countdown);
        dest.writeParcelable(line, flags);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Departure departure = (Departure) o;

        if (delay != departure.delay) return false;
        if (countdown != departure.countdown) return false;
        if (timePlanned != null ? !timePlanned.equals(departure.timePlanned) : departure.timePlanned != null)
            return false;
        if (timeReal != null ? !timeReal.equals(departure.timeReal) : departure.timeReal != null) return false;
        if (line != null ? !line.equals(departure.line) : departure.line != null) return false;
        // Compares every field, including monitor, which is why monitor also appears in hashCode.
        return !(monitor != null ? !monitor.equals(departure.monitor) : departure.monitor != null);
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, each null counted as 0 and mixed with the factor 31, so
        // equal departures hash alike.
        int result = timePlanned != null ? timePlanned.hashCode() : 0;
        result = 31 * result + (timeReal != null ? timeReal.hashCode() : 0);
        result = 31 * result + delay;
        result = 31 * result + countdown;
        result = 31 * result + (line != null ? line.hashCode() : 0);
        result = 31 * result + (monitor != null ? monitor.hashCode() : 0);
        return result;
    }
}
