/*
 * Line subtype that adds a towards text, a walk flag and a barrier-free flag; both flags are
 * Boolean objects that may be null. getBundle and fromBundle extend the superclass Bundle, and
 * fromBundle throws InvalidBundleException when the towards key is absent. writeToParcel and
 * readFromParcel extend the superclass Parcel data with isWalk, towards and barrierFree in that
 * order, via ParcelHelper for the flags. The isWalk and isBarrierFree getters turn a null flag
 * into false.
 */
package com.quavatra.android.brivel.route.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.exception.InvalidBundleException;
import com.quavatra.android.brivel.entity.ParcelHelper;
import com.quavatra.android.brivel.stopandline.entity.Line;
import com.quavatra.brivel.enums.EnumVehicle;

public class RouteLine extends Line {

    public static final Parcelable.Creator<RouteLine> CREATOR = new RouteLineCreator();

    public static final String BUNDLE_TOWARDS = "towards";
    public static final String BUNDLE_ISWALK = "isWalk";
    /**
     * The barrier-free flag is stored under the key "highFloor", so any Bundle reader must use
     * this constant rather than a name guessed from the field.
     */
    public static final String BUNDLE_BARRIERFREE = "highFloor";

    /**
     * Boolean objects, so a flag can be unset (null) as well as true or false.
     */
    protected Boolean isWalk;
    protected String towards;
    protected Boolean barrierFree;

    public RouteLine() {
        super();
    }

    public RouteLine(final long id, final String name, final String title, final String description,
            final EnumVehicle type, final String towards) {
        super(id, name, title, description, type);

        this.towards = towards;
    }

    public RouteLine(final Bundle bundle) {
        // Runs after Line's no-argument constructor and fills fields from the Bundle.
        fromBundle(bundle);
    }

    public RouteLine(final Parcel in) {
        // Runs after Line's no-argument constructor and fills fields from the Parcel.
        readFromParcel(in);
    }

    @Override
    public Bundle getBundle() {
        final Bundle bundle = super.getBundle();

        bundle.putString(BUNDLE_TOWARDS, towards);
        // A null isWalk or barrierFree is stored as false.
        bundle.putBoolean(BUNDLE_ISWALK, isWalk != null && isWalk);
        bundle.putBoolean(BUNDLE_BARRIERFREE, barrierFree != null && barrierFree);

        return bundle;
    }

    @Override
    protected void fromBundle(final Bundle aBundle) {
        super.fromBundle(aBundle);

        // Only the towards key is required; a key present with a null value is accepted.
        if (!aBundle.containsKey(BUNDLE_TOWARDS)) {
            throw new InvalidBundleException("RouteLine");
        }

        towards = aBundle.getString(BUNDLE_TOWARDS);
        // Missing keys default to false, so a flag never comes back null from a Bundle; after a
        // round trip, an originally null flag reads as false.
        isWalk = aBundle.getBoolean(BUNDLE_ISWALK, false);
        barrierFree = aBundle.getBoolean(BUNDLE_BARRIERFREE, false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);

        // isWalk, towards, barrierFree must stay in the order readFromParcel reads them.
        ParcelHelper.writeBoolean(dest, isWalk);
        dest.writeString(towards);
        ParcelHelper.writeBoolean(dest, barrierFree);
    }

    @Override
    public void readFromParcel(final Parcel in) {
        super.readFromParcel(in);

        // Same order as writeToParcel, after the superclass fields.
        isWalk = ParcelHelper.readBoolean(in);
        towards = in.readString();
        barrierFree = ParcelHelper.readBoolean(in);
    }

    @Override
    public String toString() {
        // Includes direction from Line, and prints the raw flags so null stays visible here.
        return "RouteLine [id=" + id + ", name=" + name + ", title=" + title + ", description=" + description
                + ", type=" + type + ", direction=" + direction + ", towards=" + towards + ", isWalk=" + isWalk
                + ", barrierFree=" + barrierFree + "]";
    }

    /**
     * @return the towards
     */
    public String getTowards() {
        return towards;
    }

    /**
     * @param towards
     *            the towards to set
     */
    public void setTowards(final String towards) {
        this.towards = towards;
    }

    /**
     * @return true if the route line is barrier-free
     */
    public boolean isBarrierFree() {

        // Null counts as not barrier-free.
        return barrierFree != null && barrierFree;
    }

    /**
     * @param barrierFree
     *            the barrier free flag to set
     */
    public void setBarrierFree(final Boolean barrierFree) {
        // Accepts null, which resets the flag to unset.
        this.barrierFree = barrierFree;
    }

    /**
     * @return the isWalk
     */
    public boolean isWalk() {
        // A null flag counts as not a walk.
        return isWalk != null && isWalk;
    }

    /**
     * @param walk
     *            the isWalk to set
     */
    public void setWalk(final boolean walk) {
        // Takes a primitive, so unlike setBarrierFree it cannot reset the flag to null.
        isWalk = walk;
    }
}
