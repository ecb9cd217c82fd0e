/*
 * Persists a location per customer in the ActiveAndroid table "locations" and converts it to and
 * from the shared Location type. fromLocation and toLocation copy name, title, municipality,
 * municipality id and type. They also split a GeoPoint into the geoX (longitude) and geoY
 * (latitude) columns and join them back. createCurrentLocation builds an unsaved placeholder of
 * type "currentlocation", which queryForCustomer leaves out of the history list.
 * findByNameAndCustomer looks up one row by the same pair of columns that forms the unique group.
 */
package com.quavatra.android.beam.entity;

import android.content.Context;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.quavatra.android.beam.R;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.entity.Location;

import org.joda.time.DateTime;

/**
 * Simple location that stores data and converts from/to valid locations.
 */
@Table(name = "locations")
public class LocationRecord extends BaseEntity {

    /**
     * name and customerId share unique group group1 with IGNORE on conflict, so inserting a second
     * row with the same name and customer is skipped by the database and the stored row is kept.
     */
    @Column(name = "name", notNull = true, onUniqueConflicts = Column.ConflictAction.IGNORE, uniqueGroups = "group1")
    private String name;

    @Column(name = "title")
    private String title;

    @Column(name = "municipality")
    private String municipality;

    @Column(name = "municipality_id")
    private Long municipalityId;

    @Column(name = "type")
    private String type;

    @Column(name = "customer_id", notNull = true, onUniqueConflicts = Column.ConflictAction.IGNORE, uniqueGroups = "group1")
    private String customerId;

    /**
     * geoX holds the longitude and geoY the latitude, as setGeoPoint and fromLocation assign them.
     * Both stay null when no point was given.
     */
    @Column(name = "geopoint_x")
    private Double geoX;

    @Column(name = "geopoint_y")
    private Double geoY;

    /**
     * Set only through setInsertDate; queryForCustomer orders the history by this column, newest
     * first.
     */
    @Column(name = "insert_date")
    private DateTime insertDate;

    /**
     * Defaults to true, so a new record appears in queryForCustomer's history unless
     * setLocationHistory(false) is called before saving.
     */
    @Column(name = "is_location_history")
    private boolean locationHistory = true;

    /* accessors */

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    public void setMunicipalityId(Long municipalityId) {
        this.municipalityId = municipalityId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getGeoX() {
        return geoX;
    }

    public void setGeoX(Double geoX) {
        this.geoX = geoX;
    }

    public Double getGeoY() {
        return geoY;
    }

    public void setGeoY(Double geoY) {
        this.geoY = geoY;
    }

    /* setter */

    public void setGeoPoint(GeoPoint geoPoint) {
        // The geoPoint argument must not be null, or the call throws NullPointerException.
        this.geoX = geoPoint.getLongitude();
        this.geoY = geoPoint.getLatitude();
    }

    public void setInsertDate(DateTime insertDate) {
        this.insertDate = insertDate;
    }

    public void setLocationHistory(boolean locationHistory) {
        this.locationHistory = locationHistory;
    }

    /* transient */

    public String getDisplayName() {
        // A null or empty municipality yields the bare title. For example, title "Station" with
        // municipality "North" gives "Station, North".
        if (municipality == null || municipality.length() == 0) {
            return title;
        } else {
            return title + ", " + municipality;
        }
    }

    /* methods */

    public Location toLocation() {
        Location location = new Location();

        location.setName(name);
        location.setTitle(title);
        location.setMunicipality(municipality);
        location.setMunicipalityId(municipalityId);
        location.setType(type);
        // Coordinates are copied only when both halves are set, so a record missing one of them
        // yields a Location without a GeoPoint.
        if (geoX != null && geoY != null) {
            location.setGeoPoint(new GeoPoint(geoX, geoY));
        }

        return location;
    }

    /**
     * The record returned is unsaved and carries no customerId or insertDate. That column is
     * notNull, so customerId has to be set before save.
     */
    public static LocationRecord fromLocation(Location location) {
        LocationRecord locationRecord = new LocationRecord();

        locationRecord.setName(location.getName());
        locationRecord.setTitle(location.getTitle());
        locationRecord.setMunicipality(location.getMunicipality());
        locationRecord.setMunicipalityId(location.getMunicipalityId());
        locationRecord.setType(location.getType());
        if (location.getGeoPoint() != null) {
            locationRecord.setGeoX(location.getGeoPoint().getLongitude());
            locationRecord.setGeoY(location.getGeoPoint().getLatitude());
        }

        return locationRecord;
    }

    /**
     * Builds an unsaved placeholder without coordinates. Its type lets queryForCustomer skip it,
     * and its title comes from the app's string resources.
     */
    public static LocationRecord createCurrentLocation(Context context) {
        LocationRecord locationRecord = new LocationRecord();
        locationRecord.setType("currentlocation");
        locationRecord.setName("currentlocation");
        locationRecord.setTitle(context.getString(R.string.ft_smile_current_location));
        return locationRecord;
    }

    /* statics */

    public static From queryForCustomer(String customerId) {
        // Returns the query unexecuted, so callers can execute it or refine it further. Rows are
        // limited to the customer, with the history flag true and a type other than
        // currentlocation, ordered newest insert_date first.
        return new Select()
                .from(LocationRecord.class)
                .where("customer_id = ? AND is_location_history = ? AND type <> ?", customerId, true, "currentlocation")
                .orderBy("insert_date DESC");
    }

    public static LocationRecord findByNameAndCustomer(String name, String customerId) {
        // Returns null when nothing matches. Because name and customer_id form the unique group,
        // at most one row can match.
        return new Select()
                .from(LocationRecord.class)
                .where("customer_id = ? AND name = ?", customerId, name)
                .executeSingle();
    }

}
