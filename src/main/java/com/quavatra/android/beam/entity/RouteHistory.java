package com.quavatra.android.beam.entity;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import org.joda.time.DateTime;

/**
 * This class has a unique constraint set on locationFrom and locationTo.
 * So if a route that already exists is inserted again the
 * already existing record is replaced, which updates its insert date instead of
 * keeping a duplicate record.
 */
@Table(name = "route_history")
public class RouteHistory extends BaseEntity {
    @Column(name = "customer_id", notNull = true)
    private String customerId;
    /**
     * locationFrom and locationTo share unique group "group1", so the same pair replaces the old
     * row and never adds a second one.
     */
    @Column(name = "location_from", uniqueGroups = {"group1"}, onUniqueConflicts = {Column.ConflictAction.REPLACE}, notNull = true)
    private LocationRecord locationFrom;
    @Column(name = "location_to", uniqueGroups = {"group1"}, onUniqueConflicts = {Column.ConflictAction.REPLACE}, notNull = true)
    private LocationRecord locationTo;
    @Column(name = "insert_date")
    private DateTime insertDate;

    public RouteHistory() {
        super();
    }

    /**
     * Stamps insertDate with the current time, so saving an existing route again moves it to the
     * top of queryByCustomer.
     */
    public RouteHistory(LocationRecord locationFrom, LocationRecord locationTo, String customerId) {
        this.customerId = customerId;
        this.locationFrom = locationFrom;
        this.locationTo = locationTo;
        this.insertDate = DateTime.now();
    }

    public LocationRecord getLocationFrom() {
        return locationFrom;
    }

    public LocationRecord getLocationTo() {
        return locationTo;
    }

    /**
     * Newest routes first; rows built with the no-arg constructor may have a null insert_date.
     */
    public static From queryByCustomer(String customerId) {
        return new Select().from(RouteHistory.class).where("customer_id = ?", customerId).orderBy("insert_date DESC");
    }
}
