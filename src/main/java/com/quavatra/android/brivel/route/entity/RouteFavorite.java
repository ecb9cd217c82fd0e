/*
 * Record of an optional start Location, a destination Location and a favorite flag. Equality rests
 * on the two locations alone: equals and hashCode ignore isFavorite, so a favorite and a
 * non-favorite with the same endpoints are equal and hash alike. In a Parcel it appears as the
 * flag, a presence marker for from, from when present, then to, and readFromParcel reads it back
 * in that order.
 */
package com.quavatra.android.brivel.route.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.entity.ParcelHelper;

/**
 * Record, that stores the values for a route favorite
 *
 */
public class RouteFavorite implements IParcelable {

    private Location from;
    private Location to;
    private boolean isFavorite;

    /**
     * Starts from the no-argument constructor, so fields absent from the Parcel keep their
     * defaults.
     */
    public static final Parcelable.Creator<RouteFavorite> CREATOR = new Parcelable.Creator<RouteFavorite>() {
        @Override
        public RouteFavorite createFromParcel(final Parcel in) {
            final RouteFavorite favorite = new RouteFavorite();
            favorite.readFromParcel(in);
            return favorite;
        }

        @Override
        public RouteFavorite[] newArray(final int size) {
            return new RouteFavorite[size];
        }
    };

    /**
     * ctor for routeFavorite
     */
    public RouteFavorite() {

    }

    /**
     * ctor for routeFavorite
     *
     * @param aFrom
     *            - the start point
     * @param aTo
     *            - the destination point
     */
    public RouteFavorite(final Location aFrom, final Location aTo) {
        from = aFrom;
        to = aTo;
    }

    /**
     * ctor for routeFavorite
     *
     * @param aTo
     *            - the destination point
     */
    public RouteFavorite(final Location aTo) {
        // The start point stays null and isFavorite stays false.
        to = aTo;
    }

    /**
     * ctor for routeFavorite
     *
     * @param aFrom
     *            - the start point
     * @param aTo
     *            - the destination point
     * @param aIsFavorite
     *            - is set as favorite
     */
    public RouteFavorite(final Location aFrom, final Location aTo, final boolean aIsFavorite) {
        // Delegates the locations to the two-location constructor, then sets the flag.
        this(aFrom, aTo);
        isFavorite = aIsFavorite;
    }

    public Location getFrom() {
        return from;
    }

    public void setFrom(final Location aFrom) {
        from = aFrom;
    }

    public Location getTo() {
        return to;
    }

    public void setTo(final Location aTo) {
        to = aTo;
    }

    /**
     * @return the isFavorite
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * @param isFavorite
     *            the isFavorite to set
     */
    public void setFavorite(final boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public String toString() {
        // Prints hash codes of the locations instead of their contents, so two different locations
        // may show the same number.
        return "RouteFavorite [from=" + (from != null ? from.hashCode() : "null") + ", to="
                + (to != null ? to.hashCode() : "null") + ", isFavorite=" + isFavorite + ", hashCode()=" + hashCode()
                + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Standard 31-based combination; with both locations null the result is 31 * (31 * 1 + 0)
        // + 0 = 961, matching equals, which also treats two nulls as equal.
        result = prime * result + (from == null ? 0 : from.hashCode());
        result = prime * result + (to == null ? 0 : to.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance of any subclass never equals a plain
        // RouteFavorite, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final RouteFavorite other = (RouteFavorite) obj;
        // Each endpoint must be null on both sides or equal by Location.equals; isFavorite is not
        // compared.
        if (from == null) {
            if (other.from != null) {
                return false;
            }
        } else if (!from.equals(other.from)) {
            return false;
        }

        if (to == null) {
            if (other.to != null) {
                return false;
            }
        } else if (!to.equals(other.to)) {
            return false;
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        // The order here (flag, from marker, from, to) is the contract readFromParcel follows.
        ParcelHelper.writeBoolean(dest, isFavorite);
        ParcelHelper.writeBoolean(dest, from != null);
        if (from != null) {
            // from is written only after the marker reports it present, so a null start costs just
            // the marker.
            dest.writeParcelable(from, flags);
        }
        // to is written unconditionally, with no presence marker of its own.
        dest.writeParcelable(to, flags);
    }

    /**
     * There is no Parcel constructor; CREATOR calls this on a new instance, and it may also be called directly.
     */
    public void readFromParcel(final Parcel in) {
        // Reads in exactly the order writeToParcel wrote.
        isFavorite = ParcelHelper.readBoolean(in);
        if (ParcelHelper.readBoolean(in)) {
            // Location's class loader is used to resolve the concrete Location class stored in the
            // Parcel.
            from = in.readParcelable(Location.class.getClassLoader());
        }
        to = in.readParcelable(Location.class.getClassLoader());
    }

}
