/*
 * Static helpers for tickets attached to routing trips and their segments. They format validity
 * and prices, read purchasable or bookable-soon state from the "ticketstatus" attribute, pair
 * tickets with segments, and fill provider-specific attribute defaults from string resources. A
 * segment refers to a ticket through the id of the first entry in its ticket list, and that id is
 * matched against the trip-level ticket list or against saved SmileTicket records.
 * applyRouteTickets moves matching tickets from the first response trip onto its segments, reading
 * the current RouteState ticket, and then empties the trip-level list. saveAndStripTickets
 * persists purchasable segment tickets and cuts each down to an id-only stub; attachStoredTickets
 * resolves such ids against saved SmileTicket records.
 */
package com.quavatra.android.beam.common;

import android.content.Context;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.entity.enums.CoverageLevel;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.entity.json.JsonOEBBTicket;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.brivel.enums.EnumTicketStatus;
import com.quavatra.brivel.enums.EnumVehicle;
import com.quavatra.brivel.json.JsonSegment;
import com.quavatra.brivel.json.JsonTrip;
import com.quavatra.brivel.json.response.route.JsonResponseRoute;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class TicketUtil {

    /**
     * Two decimals followed by a euro sign, so 12.5 prints as "12.50 €"; the decimal separator
     * follows the default locale's symbols.
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("0.00 \u20ac");
    /**
     * Same layout as priceFormat with a leading tilde, so 12.5 prints as "~12.50 €".
     */
    private static final DecimalFormat approxPriceFormat = new DecimalFormat("~0.00 \u20ac");

    /**
     * Joda patterns shared by the formatting below: 24-hour time, day.month.four-digit year, and
     * both combined.
     */
    public static final DateTimeFormatter timeFormat = DateTimeFormat.forPattern("HH:mm");
    public static final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
    public static final DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm");

    /**
     * A missing validTill counts as invalid; validFrom is not checked, so a ticket whose range has
     * not yet started still passes.
     */
    public static boolean isValid(final SmileTicket smileTicket) {
        return smileTicket.getValidTill() != null && smileTicket.getValidTill().isAfterNow();
    }

    /**
     * Format the ticket validity into a string
     *
     * @param ticket the ticket
     * @return the string representation of the validity
     */
    public static String formatValidity(final Ticket ticket) {
        // Includes the time of day on both ends of the range.
        return formatValidity(ticket, true);
    }

    /**
     * Returns an empty string when validFrom is null, even if validTill is set. With times and
     * both ends on different days the result is "date, time - date, time". With both ends on the
     * same day, the second date and its comma are dropped, so 08:00 to 17:30 gives "date, 08:00 -
     * 17:30".
     */
    public static String formatValidity(final Ticket ticket, boolean withTime) {
        final StringBuilder builder = new StringBuilder("");
        if (ticket.getValidFrom() != null) {
            builder.append(TicketUtil.dateFormat.print(ticket.getValidFrom()));
            if (withTime)
            {
                builder.append(", ");
                builder.append(TicketUtil.timeFormat.print(ticket.getValidFrom()));
            }
            if (ticket.getValidTill() != null) {
                builder.append(" - ");
                // Compares calendar days only, by truncating both instants to midnight in their
                // own zones.
                final boolean equal = ticket.getValidFrom().withTimeAtStartOfDay().isEqual(ticket.getValidTill().withTimeAtStartOfDay());
                if (equal == false) {
                    builder.append(TicketUtil.dateFormat.print(ticket.getValidTill()));
                }
                if (withTime) {
                    if (equal == false) {
                        builder.append(", ");
                    }
                    builder.append(TicketUtil.timeFormat.print(ticket.getValidTill()));
                }
            }
        }

        return builder.toString();
    }

    /**
     * Returns null rather than an empty string when the ticket has no price, so callers must
     * handle null.
     */
    public static String formatPrice(SmileTicket ticket) {
        String result = null;
        if (ticket.getPrice() != null) {
            result = priceFormat.format(ticket.getPrice());
        }

        return result;
    }

    /**
     * A ticket marked bookable soon is never purchasable. Otherwise a price alone is enough, and a
     * ticket with null price still qualifies when both validFrom and title are set.
     */
    public static boolean isPurchasable(Ticket ticket) {
        return !isBookableSoon(ticket) && (ticket.getPrice() != null || (ticket.getValidFrom() != null && ticket.getTitle() != null));
    }

    public static boolean isPurchasable(JsonResponseTicket ticket) {
        return !isBookableSoon(ticket) && (ticket.getPrice() != null || (ticket.getValidFrom() != null && ticket.getTitle() != null));
    }

    /**
     * Scans only the trip-level list and returns false for a null trip or list. A bookable ticket
     * counts if it has a title or a price above zero, so a bookable, untitled ticket priced 0 is
     * ignored.
     */
    public static boolean hasBookableTicket(final Trip trip) {
        if (trip != null && trip.getTicketList() != null) {
            for (final Ticket ticket : trip.getTicketList()) {
                if (ticket.isBookable()) {
                    if (ticket.getTitle() != null || (ticket.getPrice() != null && ticket.getPrice() > 0)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when the "ticketstatus" attribute equals "bookablesoon" exactly (case-sensitive).
     */
    public static boolean isBookableSoon(Ticket ticket) {
        return ticket.getAttributes() != null
               && ticket.getAttributes().containsKey("ticketstatus")
               && ticket.getAttributes().get("ticketstatus").equals("bookablesoon");
    }

    public static boolean isBookableSoon(JsonResponseTicket ticket) {
        return ticket.getAttributes() != null
               && ticket.getAttributes().containsKey("ticketstatus")
               && ticket.getAttributes().get("ticketstatus").equals("bookablesoon");
    }

    /**
     * Walks segments in order, skipping ship segments. For each remaining segment it looks up the
     * trip-level ticket whose id matches the id of the segment's first ticket, and keeps the pair
     * only if that ticket's status is "bookable" or "bookablesoon". Each ticket id yields at most
     * one pair. Example: if segments A and B both reference id 7, only (ticket 7, A) is returned.
     */
    public static List<Pair<Ticket, Segment>> collectSegmentTickets(Trip trip) {
        final List<Pair<Ticket, Segment>> result = new ArrayList<Pair<Ticket, Segment>>();
        // Ids already paired; a HashSet also holds null, so at most one null-id ticket can be
        // paired.
        final Set<Long> uniqTest = new HashSet<Long>();

        for (final Segment segment : trip.getSegmentsList()) {
            if (segment.getVehicle().getType() != EnumVehicle.ptShip) {

                if (segment.getTicketList() != null && segment.getTicketList().size() > 0) {
                    Ticket ticket = null;
                    boolean pricedTicket = false;
                    for (final Ticket next : trip.getTicketList()) {
                        // Null-safe id equality: a null id matches only another null id.
                        if (next.getId() == null ? segment.getTicketList().get(0).getId() == null
                                : next.getId().equals(segment.getTicketList().get(0).getId())) {
                            ticket = next;
                            break;
                        }
                    }

                    if (ticket != null && ticket.getAttributes() != null && ticket.getAttributes().containsKey("ticketstatus")) {
                        if (ticket.getAttributes().get("ticketstatus").equals("bookable") || isBookableSoon(ticket)) {
                            pricedTicket = true;
                        }
                    }

                    // Segments whose reference finds no trip-level ticket, or whose ticket lacks a
                    // bookable status, contribute nothing.
                    if (ticket != null && uniqTest.contains(ticket.getId()) == false && pricedTicket) {
                        result.add(new Pair<Ticket, Segment>(ticket, segment));
                        uniqTest.add(ticket.getId());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Unlike collectSegmentTickets, this reads the segments' own ticket lists, includes ship
     * segments and does not deduplicate. A purchasable, titled ticket listed on two segments gives
     * two pairs.
     */
    public static List<Pair<Ticket, Segment>> collectTicketSegments(final Trip trip) {
        final List<Pair<Ticket, Segment>> result = new ArrayList<Pair<Ticket, Segment>>();

        for (final Segment segment : trip.getSegmentsList()) {
            if (segment.getTicketList() != null) {
                for (final Ticket ticket : segment.getTicketList()) {
                    if (TicketUtil.isPurchasable(ticket) && ticket.getTitle() != null) {
                        result.add(new Pair<Ticket, Segment>(ticket, segment));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Mutates the stored trip in place in two passes. The first pass resolves each segment's
     * first-ticket id through SmileTicket.findByTicketId and clears the ticket list of segments
     * that have no id or no saved record. The second pass replaces each remaining list with a
     * single-element list holding the saved ticket.
     */
    public static Trip attachStoredTickets(StoredTrip storedTrip) {
        final Trip trip = storedTrip.getTrip();
        final HashMap<Long, Ticket> tickets = new HashMap<Long, Ticket>();

        for (Segment s : trip.getSegmentsList()) {
            if (s.getTicketList() != null && s.getTicketList().size() > 0) {
                Ticket mockTicket = s.getTicketList().get(0);

                // Only the first ticket's id is used; further entries in the segment's list are
                // ignored and lost when the list is replaced.
                if (mockTicket.getId() != null) {
                    SmileTicket ticket = SmileTicket.findByTicketId(s.getTicketList().get(0).getId());
                    if (ticket != null) {
                        tickets.put(mockTicket.getId(), ticket.getTicket());
                    } else {
                        // Setting the list to null makes the second pass skip this segment.
                        s.setTicketList(null);
                    }
                } else {
                    s.setTicketList(null);
                }
            }
        }

        // The map is keyed by id, so segments sharing an id receive the same Ticket instance.
        if (tickets.size() > 0) {
            for (int i = 0; i < trip.getSegmentsList().size(); i++) {
                Segment s = trip.getSegmentsList().get(i);
                if (s.getTicketList() != null && s.getTicketList().size() > 0) {
                    Ticket mockTicket = s.getTicketList().get(0);

                    if (mockTicket.getId() != null && tickets.containsKey(mockTicket.getId())) {
                        ArrayList<Ticket> attached = new ArrayList<Ticket>();
                        attached.add(tickets.get(mockTicket.getId()));
                        trip.getSegmentsList().get(i).setTicketList(attached);
                    }
                }
            }
        } else {
            // When no segment resolved to a saved ticket, the stored trip is flagged local and
            // persisted. Otherwise nothing is saved here, so the attached tickets exist only in
            // memory until the caller saves.
            storedTrip.setLocalTrip(true);
            storedTrip.save();
        }
        // Hands back the same trip object, now carrying the attached tickets.
        storedTrip.setTrip(trip);
        return trip;
    }

    /**
     * Only the first trip of the response is processed, and nothing happens unless it has a
     * non-empty trip-level ticket list. Each segment's first-ticket id is matched against that
     * list. Bookable-soon matches clear the segment's tickets, and null ids clear them too. With
     * filterVarianceTickets set, only tickets priced above 0 are attached. A ticket id is attached
     * to the first segment that claims it; later segments with the same id, or with an unmatched
     * or filtered id, keep their original reference list.
     */
    public static void applyRouteTickets(final JsonResponseRoute mapRouteResult, boolean filterVarianceTickets) {
        if (mapRouteResult != null && mapRouteResult.getTrips() != null
                && mapRouteResult.getTrips().size() > 0) {

            if (mapRouteResult.getTrips().get(0).getTickets() != null
                    && mapRouteResult.getTrips().get(0).getTickets().size() > 0) {
                final List<JsonResponseTicket> tickets = mapRouteResult.getTrips().get(0).getTickets();
                final Set<Long> ticketIds = new HashSet<Long>();

                for (final JsonSegment segment : mapRouteResult.getTrips().get(0).getSegments()) {
                    if (segment.getTickets() != null && segment.getTickets().size() > 0) {
                        // A segment's ticket list only references trip-level tickets by id; the
                        // trip-level list holds the full objects.
                        final Long ticketId = segment.getTickets().get(0).getId();

                        if (ticketId == null) {
                            segment.setTickets(null);
                            continue;
                        }

                        for (final JsonResponseTicket ticket : tickets) {
                            if (ticketId.equals(ticket.getId())) {
                                if (TicketUtil.isBookableSoon(ticket)) {
                                    // no not try to store ticket with status bookable soon yet
                                    segment.setTickets(null);
                                    break;
                                } else {
                                        // When filtering is off, tickets without a price are
                                        // attached as well.
                                        if (filterVarianceTickets == false || (ticket.getPrice() != null && ticket.getPrice() > 0)) {
                                            if (ticketIds.contains(ticketId) == false) {
                                                // Clears validFrom on the shared trip-level ticket
                                                // object itself, not on a copy made for this
                                                // segment.
                                                if (segment.getVehicle().getType() == EnumVehicle.ptTaxi && filterVarianceTickets) {
                                                    ticket.setValidFrom(null);
                                                }
                                                // For GRAZBIKE segments, the booking parameters go
                                                // into the segment's attribute map, which is mutated
                                                // in place if it already exists. The hours come from
                                                // the current RouteState ticket when it carries
                                                // "duration_hours", otherwise 4. is_ebike is stored
                                                // as the integer 1 or 0, and subcategory_id is 1.
                                                MobilityProvider provider = MobilityProvider.fromName(segment.getVehicle().getName());
                                                if (provider != null && provider == MobilityProvider.GRAZBIKE) {
                                                    Map<String, Object> atts;
                                                    if (segment.getAttributes() != null) {
                                                        atts = segment.getAttributes();
                                                    } else {
                                                        atts = new HashMap<String, Object>();
                                                    }

                                                    if (RouteState.getTicket() != null && RouteState.getTicket().getAttributes() != null
                                                            && RouteState.getTicket().getAttributes().containsKey("duration_hours")) {
                                                        atts.put("duration_hours", RouteState.getTicket().getAttributes().get("duration_hours"));
                                                    } else {
                                                        // default value
                                                        atts.put("duration_hours", 4);
                                                    }
                                                    // e-bike flag
                                                    if (segment.getVehicle().getType() == EnumVehicle.bikeSharingElectric) {
                                                        atts.put("is_ebike", 1);
                                                    } else {
                                                        atts.put("is_ebike", 0);
                                                    }

                                                    atts.put("subcategory_id", 1);
                                                    segment.setAttributes(atts);
                                                }
                                                // Arrays.asList gives a fixed-size list, so the
                                                // segment's ticket list cannot be added to
                                                // afterwards.
                                                segment.setTickets(Arrays.asList(ticket));
                                                // Recording the id stops a second segment
                                                // referencing the same ticket from receiving it too.
                                                ticketIds.add(ticketId);
                                                break;
                                            }
                                        } else {
                                            // ticket found but no price information: don't match as we don't want it to be shown as an option
                                        }
                                }
                            }
                        }
                    }
                }
                // After matching, the full ticket objects are reachable only through the segments.
                // The empty list is fixed-size, and adding to it throws
                // UnsupportedOperationException.
                mapRouteResult.getTrips().get(0).setTickets(Arrays.<JsonResponseTicket>asList());
            }
        }
    }

    /**
     * True if any segment's vehicle type is ptShip; these are the segments collectSegmentTickets
     * skips.
     */
    public static boolean hasShip(Trip trip) {
        for (final Segment s : trip.getSegmentsList()) {
            if (s.getVehicle().getType() == EnumVehicle.ptShip) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mutates and returns the same trip. For every segment with tickets, only the first ticket is
     * considered. It is saved as a SmileTicket, with the segment's origin, the locale and the
     * provider, only when storeExactPosition is true, its status is not the prepaid "ticket"
     * status, it has an id and it is purchasable. Regardless of saving, the segment's list is then
     * replaced by an id-only stub.
     */
    public static JsonTrip saveAndStripTickets(JsonTrip trip, boolean storeExactPosition, String locale) {
        for (final JsonSegment segment : trip.getSegments()) {
            if (segment.getTickets() != null && segment.getTickets().size() > 0) {
                final JsonResponseTicket ticket = segment.getTickets().get(0);
                MobilityProvider provider = null;
                // Segment attributes are dereferenced without a null check, so any segment
                // carrying tickets must have a non-null attribute map. The value must be a String
                // for the cast.
                if (segment.getAttributes().containsKey("mobilityProvider")) {
                    provider = MobilityProvider.fromName((String) segment.getAttributes().get("mobilityProvider"));
                }
                // check if ticket is already prepaid
                boolean isPrepaidTicket = (ticket.getAttributes() != null && ticket.getAttributes().containsKey("ticketstatus")
                                   && EnumTicketStatus.fromString(ticket.getAttributes().get("ticketstatus").toString()) == EnumTicketStatus.ticket);
                if(isPrepaidTicket != true) {
                    if (ticket.getId() != null && isPurchasable(ticket)) {
                        // save the ticket object to the db
                        if (storeExactPosition) {
                            SmileTicket smileTicket = new SmileTicket(ticket, segment.getLocationFrom(), locale, provider);
                            smileTicket.save();
                        }
                    }
                }
                // The stub keeps just the id; all other ticket data on this segment is dropped
                // even when nothing was saved.
                final JsonResponseTicket stripped = new JsonResponseTicket();
                stripped.setId(ticket.getId());
                segment.setTickets(Arrays.asList(stripped));
            }
        }
        return trip;
    }

    /**
     * Returns the ticket unchanged when provider is null. Otherwise it ensures an attribute map,
     * then adds provider-specific legal texts from string resources only for keys not already
     * present, so values already in the ticket win. validity_range is built as "from - till", or
     * just "from" when till is null, but each provider treats it differently. C2G and DN overwrite
     * it unless skipValidityRange is set. GRAZBIKE only fills it when absent. TX31300 always
     * overwrites it. For OEBB "Sparschiene" tickets it becomes a comma-separated list of trains.
     * Other providers leave the ticket as is.
     */
    public static Ticket applyLegalAttributes(Context context, Ticket value, MobilityProvider provider, String validityFrom, String validityTill, boolean skipValidityRange, Segment segment) {
        if (provider != null) {
            if (value.getAttributes() == null) {
                value.setAttributes(new HashMap<String, Object>());
            }
            switch (provider) {
                case C2G:
                    if (value.getAttributes().containsKey("Calculationmethod") == false) {
                        value.getAttributes().put("Calculationmethod", context.getString(R.string.ft_smile_ticket_legal_c2g_calc_method));
                    }
                    if (value.getAttributes().containsKey("accomodationClass") == false) {
                        value.getAttributes().put("accomodationClass", context.getString(R.string.ft_smile_ticket_legal_c2g_class));
                    }
                    if (value.getAttributes().containsKey("Bookingtype") == false) {
                        value.getAttributes().put("Bookingtype", context.getString(R.string.ft_smile_ticket_legal_c2g_booking_type));
                    }
                    if (value.getAttributes().containsKey("reservation_duration") == false) {
                        value.getAttributes().put("reservation_duration", context.getString(R.string.ft_smile_ticket_legal_c2g_reservation_duration));
                    }
                    if (value.getAttributes().containsKey("Settlementtype") == false) {
                        value.getAttributes().put("Settlementtype", context.getString(R.string.ft_smile_ticket_legal_c2g_settlement_type));
                    }
                    // override validity range
                    if (skipValidityRange == false && validityFrom != null) {
                        if (validityTill != null) {
                            value.getAttributes().put("validity_range", validityFrom + " - " + validityTill);
                        } else {
                            value.getAttributes().put("validity_range", validityFrom);
                        }
                    }

                    // car2go stores vehicle number as name attribute of origin location
                    if (segment != null) {
                        // Without a valid-from instant, the ticket falls back to the segment's
                        // planned start.
                        if (value.getValidFrom() == null) {
                            value.setValidFrom(segment.getTimePlanned().getStart());
                        }
                        if (segment.getLocationFrom().getName() != null) {
                            // String.replace removes every occurrence of "car2go_" in the name,
                            // not only a leading one.
                            value.getAttributes().put("vehicle_nr", segment.getLocationFrom().getName().replace("car2go_", ""));
                        }
                    }
                    break;
                case DN:
                    if (value.getAttributes().containsKey("Calculationmethod") == false) {
                        value.getAttributes().put("Calculationmethod", context.getString(R.string.ft_smile_ticket_legal_dn_calc_method));
                    }
                    if (value.getAttributes().containsKey("Bookingtype") == false) {
                        value.getAttributes().put("Bookingtype", context.getString(R.string.ft_smile_ticket_legal_dn_booking_type));
                    }
                    if (value.getAttributes().containsKey("reservation_duration") == false) {
                        value.getAttributes().put("reservation_duration", context.getString(R.string.ft_smile_ticket_legal_dn_reservation_duration));
                    }
                    if (value.getAttributes().containsKey("Settlementtype") == false) {
                        value.getAttributes().put("Settlementtype", context.getString(R.string.ft_smile_ticket_legal_dn_settlement_type));
                    }
                    // override validity range
                    if (skipValidityRange == false && validityFrom != null) {
                        if (validityTill != null) {
                            value.getAttributes().put("validity_range", validityFrom + " - " + validityTill);
                        } else {
                            value.getAttributes().put("validity_range", validityFrom);
                        }
                    }
                    // store v-Nummer into the additional attributes
                    if (segment != null) {
                        if (value.getValidFrom() == null) {
                            value.setValidFrom(segment.getTimePlanned().getStart());
                        }
                        if(segment.getLocationFrom().getName() != null) {
                            // Same handling as the C2G case, removing "DriveNow_" from the origin
                            // name.
                            value.getAttributes().put("vehicle_nr", segment.getLocationFrom().getName().replace("DriveNow_", ""));
                        }
                    }
                    break;
                case GRAZBIKE:
                    if (value.getAttributes().containsKey("conditions") == false) {
                        value.getAttributes().put("conditions", context.getString(R.string.ft_smile_ticket_legal_grazbike_conditions));
                    }
                    if (value.getAttributes().containsKey("Calculationmethod") == false) {
                        value.getAttributes().put("Calculationmethod", context.getString(R.string.ft_smile_ticket_legal_grazbike_calc_method));
                    }
                    if (value.getAttributes().containsKey("Bookingtype") == false) {
                        value.getAttributes().put("Bookingtype", context.getString(R.string.ft_smile_ticket_legal_grazbike_booking_type));
                    }
                    if (value.getAttributes().containsKey("accomodationClass") == false) {
                        boolean eBike = false;
                        if (value.getAttributes().containsKey("is_ebike")) {
                            // A present is_ebike value must be a Boolean, or this cast throws
                            // ClassCastException.
                            eBike = (Boolean)value.getAttributes().get("is_ebike");
                        }

                        if (eBike) {
                            value.getAttributes().put("accomodationClass", context.getString(R.string.ft_smile_ticket_legal_grazbike_ebike_class));
                        } else {
                            value.getAttributes().put("accomodationClass", context.getString(R.string.ft_smile_ticket_legal_grazbike_class));
                        }
                    }
                    // Both the validity_range fill and the validFrom fallback run only when
                    // validity_range is absent. skipValidityRange has no effect for this provider.
                    if (value.getAttributes().containsKey("validity_range") == false) {
                        if (validityFrom != null) {
                            if (validityTill != null) {
                                value.getAttributes().put("validity_range", validityFrom + " - " + validityTill);
                            } else {
                                value.getAttributes().put("validity_range", validityFrom);
                            }
                        }
                        if(segment != null && value.getValidFrom() == null) {
                            value.setValidFrom(segment.getTimePlanned().getStart());
                        }
                    }
                    if (value.getAttributes().containsKey("Settlementtype") == false) {
                        value.getAttributes().put("Settlementtype", context.getString(R.string.ft_smile_ticket_legal_grazbike_settlement_type));
                    }
                    break;
                case OEBB:
                    // The attribute can hold any Gson-serialisable shape. It is written back to
                    // JSON and re-read as a typed connection list through OebbConnectionListToken.
                    if(value.getAttributes().containsKey("connections")) {
                        try {
                            TypeToken<List<JsonOEBBTicket.JsonOEBBConnection>> listToken = new OebbConnectionListToken();
                            String connectionsJson = WebserviceConfig.getInstance().getGson().toJson(value.getAttributes().get("connections"));
                            final List<JsonOEBBTicket.JsonOEBBConnection> connList = WebserviceConfig.getInstance().getGson().fromJson(connectionsJson, listToken.getType());
                            if(connList != null && connList.size() > 0) {
                                // Only Sparschiene tickets get this treatment. Example: trains "A"
                                // and "B" give "A, B", and a connection with a null train is
                                // skipped.
                                if(isSparschiene(value)) {
                                    StringBuilder builder = new StringBuilder();
                                    for (int i = 0; i < connList.size(); i++) {
                                        JsonOEBBTicket.JsonOEBBConnection conn = connList.get(i);
                                        if (conn.getTrain() != null) {
                                            builder.append(conn.getTrain());
                                            if (i < connList.size() - 1) {
                                                builder.append(", ");
                                            }
                                        }
                                    }
                                    value.getAttributes().put("validity_range", builder.toString());
                                }
                            }
                        } catch (Exception ex) {
                            // Any conversion failure is only logged; the attributes keep whatever
                            // they held before this case.
                            Logger.error("TicketUtil", "error while parsing atts.connections to öbb connections", ex);
                        }
                    }
                    break;
                case TX31300:
                    if (value.getAttributes().containsKey("Calculationmethod") == false) {
                        value.getAttributes().put("Calculationmethod", context.getString(R.string.ft_smile_ticket_legal_tx31300_calc_method));
                    }
                    if (value.getAttributes().containsKey("Bookingtype") == false) {
                        value.getAttributes().put("Bookingtype", context.getString(R.string.ft_smile_ticket_legal_tx31300_booking_type));
                    }
                    if (value.getAttributes().containsKey("reservation_duration") == false) {
                        value.getAttributes().put("reservation_duration", context.getString(R.string.ft_smile_ticket_legal_tx31300_reservation_duration));
                    }
                    if (value.getAttributes().containsKey("Settlementtype") == false) {
                        value.getAttributes().put("Settlementtype", context.getString(R.string.ft_smile_ticket_legal_tx31300_settlement_type));
                    }
                    if (value.getAttributes().containsKey("Cancelationterms") == false) {
                        value.getAttributes().put("Cancelationterms", context.getString(R.string.ft_smile_ticket_legal_tx31300_cancel_terms));
                    }
                    // Unlike C2G and DN, skipValidityRange is ignored here, so a non-null
                    // validityFrom always overwrites the range.
                    if (validityFrom != null) {
                        if (validityTill != null) {
                            value.getAttributes().put("validity_range", validityFrom + " - " + validityTill);
                        } else {
                            value.getAttributes().put("validity_range", validityFrom);
                        }

                    }
                    if(segment != null && value.getValidFrom() == null) {
                        value.setValidFrom(segment.getTimePlanned().getStart());
                    }

                    break;
                default:
                    break;
            }
        }
        return value;
    }

    public static boolean isSparschiene(Ticket ticket) {
        // Case-insensitive substring match on the title, lower-casing with the default locale.
        return ticket != null && ticket.getTitle() != null && ticket.getTitle().toLowerCase().contains("sparschiene");
    }

    /**
     * Returns NONE for a null trip or a missing "bookable" attribute. A present value must be a
     * String for the cast.
     */
    public static CoverageLevel getTripBookableLevel(final Trip trip) {
        CoverageLevel result = CoverageLevel.NONE;

        if (trip != null && trip.getAttributes() != null && trip.getAttributes().containsKey("bookable")) {
            result = parseBookableLevel((String)trip.getAttributes().get("bookable"));
        }
        return result;
    }

    public static CoverageLevel getSegmentBookableLevel(final Segment segment) {
        CoverageLevel result = CoverageLevel.NONE;

        if (segment != null && segment.getAttributes() != null && segment.getAttributes().containsKey("bookable")) {
            result = parseBookableLevel((String)segment.getAttributes().get("bookable"));
        }
        return result;
    }

    /**
     * Case-sensitive: only "full" and "partly" are recognised, and anything else, including null
     * or "Full", maps to NONE.
     */
    public static CoverageLevel parseBookableLevel(String bookable) {
        CoverageLevel result = CoverageLevel.NONE;
        if (bookable != null) {
            if (bookable.equals("full")) {
                result = CoverageLevel.FULL;
            } else if (bookable.equals("partly")) {
                result = CoverageLevel.PARTLY;
            }
        }
        return result;
    }

    /**
     * True only when "priceinfo" equals "fixprice". The trip and its attribute map must be
     * non-null, since neither is checked.
     */
    public static boolean hasFixedPrice(final Trip trip) {
        return trip.getAttributes().containsKey("priceinfo")
                ? trip.getAttributes().get("priceinfo").equals("fixprice") : false;
    }
}
