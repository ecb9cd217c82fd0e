/*
 * Location subtype that adds an optional Joda DateTime and distances in minutes and meters. Both
 * the Bundle form and the Parcel form encode a missing time as 0 millis and decode 0 as no time,
 * so a time of exactly 0 millis comes back null after a round trip. The Parcel form also carries
 * the inherited relatedLines field right after the Location data. fromBundle needs an "address"
 * key, and otherwise logs and throws InvalidBundleException.
 */
package com.quavatra.android.brivel.route.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.exception.InvalidBundleException;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.entity.Location;

import org.joda.time.DateTime;

/**
 * A location is a single place, or a fixed point in geographical orientation.
 *
 */
public class RouteLocation extends Location {

    public static final Parcelable.Creator<RouteLocation> CREATOR = new RouteLocationCreator();

    protected DateTime time;
    /**
     * Plain ints that default to 0.
     */
    protected int distanceMinutes;
    protected int distanceMeters;

    public RouteLocation() {
        super();
    }

    public RouteLocation(final Parcel in) {
        super();
        // All Parcel reading happens in readFromParcel, which reads the superclass part first.
        readFromParcel(in);
    }

    @Override
    public Bundle getBundle() {
        final Bundle bundle = super.getBundle();

        bundle.putInt("distanceMeters", distanceMeters);
        bundle.putInt("distanceMinutes", distanceMinutes);
        // A null time is written as 0, which fromBundle reads back as no time.
        bundle.putLong("time", time != null ? time.getMillis() : 0);

        return bundle;
    }

    @Override
    protected void fromBundle(final Bundle aBundle) {
        super.fromBundle(aBundle);

        // Without an "address" key the Bundle is rejected after the superclass has already read
        // its part.
        if (!aBundle.containsKey("address")) {
            Logger.logError(TAG, "setBundle: invalid bundle");
            throw new InvalidBundleException("PoiLocation");
        }

        distanceMeters = aBundle.getInt("distanceMeters");
        distanceMinutes = aBundle.getInt("distanceMinutes");
        final long millis = aBundle.getLong("time");
        // For example, a Bundle whose time is 0 leaves time untouched, null on a new instance,
        // rather than setting it to 0 millis.
        if (millis != 0) {
            time = new DateTime(millis);
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // relatedLines is inherited, and the order superclass data, relatedLines, meters, minutes,
        // time must match readFromParcel.
        dest.writeString(relatedLines);
        dest.writeInt(distanceMeters);
        dest.writeInt(distanceMinutes);
        // Null time travels as 0, the same rule as in getBundle.
        dest.writeLong(time != null ? time.getMillis() : 0);
    }

    @Override
    public void readFromParcel(final Parcel in) {
        super.readFromParcel(in);
        relatedLines = in.readString();
        distanceMeters = in.readInt();
        distanceMinutes = in.readInt();
        final long readLong = in.readLong();
        // Zero means no time, so the field keeps its current value, null on a new instance.
        if (readLong != 0) {
            time = new DateTime(readLong);
        }
    }

    @Override
    public String toString() {
        // Leaves out relatedLines and any address.
        return "RouteLocation [id=" + id + ", name=" + name + ", title=" + title + ", distanceMinutes="
                + distanceMinutes + ", distanceMeters=" + distanceMeters + ", time=" + time + ", municipality="
                + municipality + ", municipalityId=" + municipalityId + ", type=" + type + ", status=" + status + "]";
    }

    /**
     * @return the distanceMinutes
     */
    public int getDistanceMinutes() {
        return distanceMinutes;
    }

    /**
     * @param aDistanceMinutes
     *            the distanceMinutes to set
     */
    public void setDistanceMinutes(final int aDistanceMinutes) {
        distanceMinutes = aDistanceMinutes;
    }

    /**
     * @return the distanceMeters
     */
    public int getDistanceMeters() {
        return distanceMeters;
    }

    /**
     * @param distanceMeters
     *            the distanceMeters to set
     */
    public void setDistanceMeters(final int distanceMeters) {
        this.distanceMeters = distanceMeters;
    }

    /**
     * @return the time
     */
    public DateTime getTime() {
        return time;
    }

    /**
     * @param aTime
     *            the time to set
     */
    public void setTime(final DateTime aTime) {
        time = aTime;
    }
}
