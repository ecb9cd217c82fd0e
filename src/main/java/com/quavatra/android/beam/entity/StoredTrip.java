/*
 * Persists one planned trip per route id for a customer, keeping the trip itself as JSON text
 * written by the shared Gson instance. Reads decode that text lazily, first into a JsonTrip and
 * then into a Trip, caching both in fields that are not columns. Static queries list a customer's
 * trips by planned start, latest first, or fetch one by route id. Helpers build a display string
 * for the route and for the start and end times.
 */
package com.quavatra.android.beam.entity;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.android.brivel.mapper.JsonToDtoMapper;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.brivel.json.JsonTrip;

import org.joda.time.DateTime;

@Table(name = "trips")
public class StoredTrip extends BaseEntity {

    private Trip trip; // transient
    private JsonTrip jsonTrip; // transient
    /**
     * route_id forms a unique group with REPLACE, so saving another trip with the same route id
     * replaces the existing row.
     */
    @Column(name = "route_id", notNull = true, onUniqueConflicts = {Column.ConflictAction.REPLACE}, uniqueGroups = {"group1"})
    private Long routeId;
    @Column(name = "json_trip")
    private TextValue jsonTripText;
    @Column(name = "from_desc")
    private TextValue fromDesc;
    @Column(name = "to_desc")
    private TextValue toDesc;
    @Column(name = "planned_start")
    private DateTime plannedStart;
    @Column(name = "planned_end")
    private DateTime plannedEnd;
    @Column(name = "is_local_trip")
    private boolean isLocalTrip;
    @Column(name = "customer_id", notNull = true)
    private String customerId;

    public StoredTrip() {
        super();
    }

    public StoredTrip(Long routeId, JsonTrip trip, String fromDesc, String toDesc, DateTime plannedStart, DateTime plannedEnd,
                      boolean isLocalTrip, String customerId) {
        this.routeId = routeId;
        // Serialized with the same Gson instance that getJsonTrip uses to parse it back.
        this.jsonTripText = new TextValue(WebserviceConfig.getInstance().getGson().toJson(trip));
        this.fromDesc = new TextValue(fromDesc);
        this.toDesc = new TextValue(toDesc);
        this.plannedStart = plannedStart;
        this.plannedEnd = plannedEnd;
        this.isLocalTrip = isLocalTrip;
        this.customerId = customerId;
    }

    public static From queryByCustomer(String customerId) {
        return new Select().from(StoredTrip.class).where("customer_id = ?", customerId).orderBy("planned_start DESC");
    }

    /**
     * Yields null when no row has this route id.
     */
    public static StoredTrip findByRouteId(Long routeId) {
        return new Select().from(StoredTrip.class).where("route_id = ?", routeId).executeSingle();
    }

    public Trip getTrip() {
        // The JsonTrip is mapped only once; setTrip replaces this cache without changing the
        // stored JSON text.
        if (trip == null)
            trip = JsonToDtoMapper.mapTrip(getJsonTrip());
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    public JsonTrip getJsonTrip() {
        // Parsed once per instance; later calls return the cached object.
        if (jsonTrip == null)
            jsonTrip = WebserviceConfig.getInstance().getGson().fromJson(jsonTripText.getValue(), JsonTrip.class);
        return jsonTrip;
    }

    public Long getRouteId() {
        return routeId;
    }

    public DateTime getPlannedStart() {
        return plannedStart;
    }

    public DateTime getPlannedEnd() {
        return plannedEnd;
    }

    public boolean isLocalTrip() {
        return isLocalTrip;
    }

    public void setLocalTrip(boolean isLocalTrip) {
        this.isLocalTrip = isLocalTrip;
    }

    public TextValue getFromDesc() {
        return fromDesc;
    }

    public TextValue getToDesc() {
        return toDesc;
    }

    public String describeRoute() {
        // Each missing description is replaced by the fixed "kA" text, so no origin and a
        // destination "Wien" gives "kA - Wien".
        String descr = "";

        if (fromDesc != null)
            descr += fromDesc.getValue();
        else
            descr += "kA";

        descr += " - ";

        if (toDesc != null)
            descr += toDesc.getValue();
        else
            descr += "kA";
        return descr;
    }

    public Pair<String, String> formatDates() {
        // Only the time is shown when the date's day start equals today's, otherwise date and
        // time. For example, a start at 14:30 today prints through TIME_FORMAT and one tomorrow
        // through DATE_TIME_FORMAT. Both planned dates must be non-null.
        String startTime = getPlannedStart().withTimeAtStartOfDay().equals(DateTime.now().withTimeAtStartOfDay()) ?
                TIME_FORMAT.print(getPlannedStart()) : DATE_TIME_FORMAT.print(getPlannedStart());
        String endTime = getPlannedEnd().withTimeAtStartOfDay().equals(DateTime.now().withTimeAtStartOfDay()) ?
                TIME_FORMAT.print(getPlannedEnd()) : DATE_TIME_FORMAT.print(getPlannedEnd());

        return new Pair<String, String>(startTime, endTime);
    }
}
