package com.quavatra.android.brivel.poi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.entity.ParcelHelper;

/**
 * A category of points of interest and whether the user has selected it.
 */
public class PoiCategorySelect implements IParcelable {

    /**
     * Parcelable needs this static CREATOR field.
     */
    public static final Parcelable.Creator<PoiCategorySelect> CREATOR = new PoiCategorySelectCreator();

    private Long id;
    private String name;
    private boolean selected;

    public PoiCategorySelect() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror fromParcel; the id is preceded by a presence flag.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        ParcelHelper.writeBoolean(dest, id != null);
        if (id != null) {
            dest.writeLong(id);
        }
        dest.writeString(name);
        // selected goes through ParcelHelper in the same way as the id flag.
        ParcelHelper.writeBoolean(dest, selected);
    }

    /**
     * Fills this object in place and overwrites every field; a false flag resets id to null and
     * does not keep the old value.
     */
    public void fromParcel(final Parcel in) {
        if (ParcelHelper.readBoolean(in)) {
            id = in.readLong();
        } else {
            id = null;
        }
        name = in.readString();
        selected = ParcelHelper.readBoolean(in);
    }
}
