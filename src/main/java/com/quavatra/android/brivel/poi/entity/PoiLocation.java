package com.quavatra.android.brivel.poi.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.exception.InvalidBundleException;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.entity.ParcelHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A location is a single place, or a fixed point in geographical orientation.
 *
 */
public class PoiLocation extends Location {

    public static final Parcelable.Creator<PoiLocation> CREATOR = new PoiLocationCreator();

    private String address;
    private Long categoryId;
    private String categoryTitle;
    private String districtId;
    private String countryId;
    private String street;
    private String city;
    private String postalCode;
    private List<String> tags;
    private String categoryIcon;

    public PoiLocation() {
    }

    /**
     * The fields are filled from the parcel in the order that writeToParcel wrote them.
     */
    public PoiLocation(final Parcel in) {
        super();
        readFromParcel(in);
    }

    @Override
    public Bundle getBundle() {
        final Bundle bundle = super.getBundle();
        bundle.putString("address", getAddress());
        // A null categoryId is left out of the bundle, since it cannot be unboxed.
        if (categoryId != null) {
            bundle.putLong("categoryId", categoryId);
        }
        bundle.putString("categoryTitle", categoryTitle);
        bundle.putString("categoryIcon", categoryIcon);

        return bundle;
    }

    @Override
    protected void fromBundle(final Bundle aBundle) {
        super.fromBundle(aBundle);

        // "address" is the only required key; the other keys fall back to Bundle defaults, which
        // are 0 for categoryId and null for the strings.
        if (!aBundle.containsKey("address")) {
            Logger.logError(TAG, "setBundle: invalid bundle");
            throw new InvalidBundleException("PoiLocation");
        }

        address = aBundle.getString("address");
        categoryId = aBundle.getLong("categoryId");
        categoryTitle = aBundle.getString("categoryTitle");
        categoryIcon = aBundle.getString("categoryIcon");
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // A presence flag comes first, because a long cannot be null; the reader only reads the
        // long when the flag is true.
        ParcelHelper.writeBoolean(dest, categoryId != null);
        if (categoryId != null) {
            dest.writeLong(categoryId);
        }
        dest.writeString(categoryTitle);
        dest.writeString(districtId);
        dest.writeString(countryId);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(postalCode);
        dest.writeString(street);
        dest.writeString(categoryIcon);
        // A presence flag keeps a null tag list distinct from an empty one when the object is read
        // back.
        ParcelHelper.writeBoolean(dest, tags != null);
        if (tags != null) {
            dest.writeStringList(tags);
        }
    }

    /**
     * Field order and the presence flags must match writeToParcel exactly, or every later read is
     * shifted.
     */
    @Override
    public void readFromParcel(final Parcel in) {
        super.readFromParcel(in);
        if (ParcelHelper.readBoolean(in)) {
            categoryId = in.readLong();
        }
        categoryTitle = in.readString();
        districtId = in.readString();
        countryId = in.readString();
        address = in.readString();
        city = in.readString();
        postalCode = in.readString();
        street = in.readString();
        categoryIcon = in.readString();
        if (ParcelHelper.readBoolean(in)) {
            tags = new ArrayList<String>();
            in.readStringList(tags);
        }
    }

    @Override
    public String toString() {
        return "PoiLocation [address=" + address + ", categoryId=" + categoryId + ", categoryTitle=" + categoryTitle
                + ", id=" + id + ", name=" + name + ", title=" + title + ", municipality=" + municipality + ", type="
                + type + ", geoPoint=" + geoPoint + ", status=" + status + ", categoryIcon=" + categoryIcon + "]";
    }

    /**
     * @return the address, built from street, postal code and city if not set
     */
    public String getAddress() {
        if (address != null) {
            return address;
        }

        if (postalCode != null && street != null) {
            address = String.format("%s, %s %s", street, postalCode, city);
        } else {
            // The empty string is cached as well, so this branch only runs once.
            address = "";
        }

        return address;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(final Long aCategoryId) {
        categoryId = aCategoryId;
    }

    public void setCategoryTitle(final String aCategoryTitle) {
        categoryTitle = aCategoryTitle;
    }

    /**
     *
     * @return the districtId of the poiLocation
     */
    public String getDistrict() {
        return districtId;
    }

    /**
     *
     * @param aDistrict
     *            the districtId of the poiLocation
     */
    public void setDistrict(final String aDistrict) {
        districtId = aDistrict;
    }

    /**
     *
     * @return the countryId of the poiLocation
     */
    public String getCountry() {
        return countryId;
    }

    /**
     *
     * @param aCountry
     *            the countryId of the poiLocation
     */
    public void setCountry(final String aCountry) {
        countryId = aCountry;
    }

    /**
     * Set the street of the location.
     *
     * @param aStreet
     *            the street of the location
     */
    public void setStreet(final String aStreet) {
        street = aStreet;
    }

    /**
     * @return the street of a location
     */
    public String getStreet() {
        return street;
    }

    /**
     * Set the <strong>city</strong> of the location.
     *
     * @param aCity
     *            the city of the location
     */
    public void setCity(final String aCity) {
        city = aCity;
    }

    /**
     * Set the category icon.
     *
     * @param categoryIcon
     *            the icon
     */
    public void setCategoryIcon(final String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    /**
     * Add a tag to the location.
     *
     * @param aTag
     *            the tag to be added
     */
    public void addTag(final String aTag) {
        // The list is created on first use, so it stays null until a tag is added.
        if (tags == null) {
            tags = new ArrayList<String>();
        }

        tags.add(aTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
