/*
 * Stores a ticket per customer in the ActiveAndroid table "tickets". The server's ticket and
 * location JSON are kept as Gson strings, alongside a few columns for querying: operator,
 * validity, title and price. The JSON constructor fills every column, and the no-argument
 * constructor serves the ORM loader. After loading, the parsed JsonResponseTicket and JsonFeature,
 * and the mapped Ticket and Location, are rebuilt lazily from the stored strings and cached in
 * transient fields. Parcelling writes only the mapped Ticket and Location, so an instance read
 * from a Parcel carries just those two objects, with every column field left unset.
 */
package com.quavatra.android.beam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.mapper.JsonToDtoMapper;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.brivel.json.feature.JsonFeature;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Very simple entity that caches structured json data as strings.
 */
@Table(name = "tickets")
public class SmileTicket extends BaseEntity implements IParcelable {

    /* statics */

    public static final Parcelable.Creator<SmileTicket> CREATOR = new SmileTicketCreator();

    /* fields */

    /** unique id of ticket, so that same ticket can be replaced */
    @Column(name = "ticket_id", notNull = true, onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = "group1")
    private Long ticketId;

    /** full json ticket information */
    @Column(name = "json_ticket", notNull = true)
    private TextValue jsonTicketData;

    /** full json location information */
    @Column(name = "location")
    private TextValue jsonLocationData;

    /** id of the customer owning the ticket */
    @Column(name = "customer_id", notNull = true)
    private String customerId;

    /**
     * A notNull column, filled from the operator argument or, when that is null, from
     * MobilityProvider.fromResponseTicket.
     */
    @Column(name = "operator", notNull = true)
    private MobilityProvider operator;

    @Column(name = "valid_from")
    private DateTime validFrom;

    @Column(name = "valid_till")
    private DateTime validTill;

    @Column(name = "title")
    private TextValue title;

    @Column(name = "price")
    private Double price;

    /* transient */

    private JsonResponseTicket jsonTicket;
    /**
     * Together with jsonTicket above and the two fields below, this field is not a column. These
     * fields cache parsed and mapped forms of the stored JSON and are filled on first access.
     */
    private JsonFeature jsonLocation;

    private Ticket ticket;
    private Location location;

    /* cons */

    public SmileTicket(JsonResponseTicket jsonTicket, JsonFeature jsonLocation, String customerId, MobilityProvider operator) {
        // The transient objects have to be assigned before getTicket runs. jsonTicketData is still
        // null at that point, and getResponseTicket would otherwise try to parse it.
        this.jsonTicket = jsonTicket;
        this.jsonLocation = jsonLocation;

        /* map tickets */

        Ticket mappedTicket = getTicket();
        ticketId = jsonTicket.getId();

        // Both objects are serialised with Gson, so a row loaded later can rebuild them through
        // getResponseTicket and getFeature.
        jsonTicketData = new TextValue(WebserviceConfig.getInstance().getGson().toJson(jsonTicket));
        jsonLocationData = new TextValue(WebserviceConfig.getInstance().getGson().toJson(jsonLocation));

        this.customerId = customerId;

        if (operator != null) {
            this.operator = operator;
        } else {
            this.operator = MobilityProvider.fromResponseTicket(jsonTicket);
        }

        // Validity, title and price are copied from the mapped Ticket so they can be queried and
        // sorted without parsing JSON, as findByCustomerId does on valid_till.
        validFrom = mappedTicket.getValidFrom();
        validTill = mappedTicket.getValidTill();
        title = new TextValue(mappedTicket.getTitle());
        price = mappedTicket.getPrice();
    }

    /** Parcelable CREATOR constructor */
    public SmileTicket(Parcel in) {
        // Restores only the Ticket and Location written by writeToParcel; every column field stays
        // null.
        readFromParcel(in);
    }

    /** only here because no arg constructor needed */
    public SmileTicket() {

    }

    /* accessors */

    public String getJsonTicketString() {
        return jsonTicketData.getValue();
    }

    public JsonResponseTicket getResponseTicket() {
        if (jsonTicket == null) {
            // Parses the stored string once and caches the result. A row loaded by ActiveAndroid
            // takes this path, because loading fills only the column fields.
            jsonTicket = WebserviceConfig.getInstance().getGson().fromJson(jsonTicketData.getValue(), JsonResponseTicket.class);
        }
        return jsonTicket;
    }

    public JsonFeature getFeature() {
        if (jsonLocation == null) {
            jsonLocation = WebserviceConfig.getInstance().getGson().fromJson(jsonLocationData.getValue(), JsonFeature.class);
        }
        return jsonLocation;
    }

    public Ticket getTicket() {
        if (ticket == null) {
            // Mapping goes through getResponseTicket, so it also works for a loaded row whose
            // transient fields are still null.
            ticket = JsonToDtoMapper.mapTicket(getResponseTicket());
        }
        return ticket;
    }

    public Location getLocation() {
        if (location == null) {
            location = JsonToDtoMapper.mapRouteLocation(getFeature());
        }
        return location;
    }

    public MobilityProvider getOperator() {
        return operator;
    }

    public DateTime getValidFrom() {
        return validFrom;
    }

    public DateTime getValidTill() {
        return validTill;
    }

    public String getTitle() {
        // Relies on the title column being set, which holds for constructed and loaded rows but
        // not for an instance built from a Parcel.
        return title.getValue();
    }

    public Double getPrice() {
        return price;
    }

    /* parcelable */

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the JSON strings exist, the getters map them first, so a freshly loaded row still
        // writes a full Ticket and Location. Otherwise the cached objects are written as they are,
        // possibly null.
        dest.writeParcelable(this.jsonTicketData != null ? getTicket() : this.ticket, flags);
        dest.writeParcelable(this.jsonLocationData != null ? getLocation() : this.location, flags);
    }

    public void readFromParcel(Parcel in) {
        // Reads in the same order writeToParcel writes: ticket first, then location.
        this.ticket = in.readParcelable(Ticket.class.getClassLoader());
        this.location = in.readParcelable(Location.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "SmileTicket [jsonTicket=" + jsonTicket + ", jsonLocation=" + jsonLocation + ", ticket=" + ticket + ", location=" + location + "]";
    }

    /* statics */

    public static List<SmileTicket> findByCustomerId(String customerId) {
        // Lists the customer's tickets with the latest valid_till first.
        return new Select()
                .from(SmileTicket.class)
                .where("customer_id = ?", customerId)
                .orderBy("valid_till DESC")
                .execute();
    }

    public static SmileTicket findByTicketId(Long ticketId) {
        // ticket_id is unique with REPLACE on conflict, so saving the same ticket again overwrites
        // its row, and at most one row can match here.
        return new Select()
                .from(SmileTicket.class)
                .where("ticket_id = ?", ticketId)
                .executeSingle();
    }

    public static void deleteByTicketId(Long ticketId) {
        // Deletes in the database directly without loading the matching rows first.
        new Delete()
                .from(SmileTicket.class)
                .where("ticket_id = ?", ticketId)
                .execute();
    }

}
