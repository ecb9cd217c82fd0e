/*
 * Location subtype that adds icon, capacity, availability and distance strings plus a selection
 * flag. writeToParcel and readFromParcel each handle the Location part first and then the five
 * extra fields in the same order. Reading starts from the Parcel constructor, which
 * IntermodalLocationCreator calls. getBundle and fromBundle are not overridden, so a Bundle
 * carries only what Location puts in it and none of the extra fields.
 */
package com.quavatra.android.brivel.route.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.entity.Location;

/**
 * receives the parsed information for the single IntermodalLocation
 *
 */
public class IntermodalLocation extends Location implements IParcelable {

    /**
     * Looked up by the Android framework when an IntermodalLocation is read back from a Parcel.
     */
    public static final Parcelable.Creator<IntermodalLocation> CREATOR = new IntermodalLocationCreator();

    protected String icon;
    protected String capacity;
    protected String availability;
    protected String distance;
    /**
     * Travels in a Parcel as the text "true" or "false" rather than as a number.
     */
    protected boolean isSelected;

    public IntermodalLocation() {
        super();
    }

    public IntermodalLocation(final Bundle bundle) {
        // Bundle parsing is left to Location, so the extra fields keep their defaults: null
        // strings and isSelected false.
        super(bundle);
    }

    public IntermodalLocation(final String id, final String name, final String title, final String type) {
        super(id, name, title, type);
    }

    public IntermodalLocation(final Parcel in) {
        super(in);
        // The extra fields are read after the superclass constructor has been given the same
        // Parcel.
        readFromParcel(in);
    }

    @Override
    public void readFromParcel(final Parcel in) {
        // The superclass part comes first because writeToParcel writes it first; changing either
        // order misaligns every later field.
        super.readFromParcel(in);
        icon = in.readString();
        capacity = in.readString();
        availability = in.readString();
        distance = in.readString();
        // Boolean.valueOf gives true only for "true" in any letter case, so null or any other text
        // yields false.
        isSelected = Boolean.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(icon);
        dest.writeString(capacity);
        dest.writeString(availability);
        dest.writeString(distance);
        // Written as text to pair with the Boolean.valueOf parsing in readFromParcel.
        dest.writeString(Boolean.toString(isSelected));
    }

    @Override
    public String toString() {
        // Availability and distance are left out of this text.
        return "IntermodalLocation [icon=" + icon + ", capacity=" + capacity + ", isSelected=" + isSelected + "],"
                + super.toString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the Parcel form holds no file descriptors.
        return 0;
    }

    /**
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @param aIcon
     *            the icon to set
     */
    public void setIcon(final String aIcon) {
        icon = aIcon;
    }

    /**
     * @return the capacity
     */
    public String getCapacity() {
        return capacity;
    }

    /**
     * @param capacity
     *            the capacity to set
     */
    public void setCapacity(final String capacity) {
        this.capacity = capacity;
    }

    /**
     * @return the isSelected
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * @param isSelected
     *            the isSelected to set
     */
    public void setSelected(final boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(final String availability) {
        this.availability = availability;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(final String distance) {
        this.distance = distance;
    }

}
