/*
 * Turns the server's route-sync response into stored trips and tickets, then ends the sync through
 * the owning SyncService. onParsed walks each route's first trip and replaces each segment's first
 * ticket with the object from the caller's tickets list that has the same id, recording that id in
 * handledTicketIds. A route whose start and end titles match is stored as one SmileTicket per
 * ticketed segment; any other route is stored as a StoredTrip. Tickets whose ids were never
 * recorded are then saved as SmileTickets with no location. onData stores the server time on
 * success, and both onData and onError stop the sync.
 */
package com.quavatra.android.beam.service;

import com.activeandroid.ActiveAndroid;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.brivel.entity.TimeInterval;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.mapper.JsonToDtoMapper;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.JsonSegment;
import com.quavatra.brivel.json.JsonTrip;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.response.route.JsonResponseRoute;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;
import com.quavatra.brivel.json.smile.Customer;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

class RouteSyncHandler extends JsonResponseCallback {

    /**
     * Owning service; onData and onError call stopSync on it.
     */
    final SyncService service;
    /**
     * Raw list whose elements are cast to JsonResponseTicket; any element whose id never matches a
     * segment ticket is saved on its own at the end of onParsed.
     */
    final List tickets;
    /**
     * Receives the id of every ticket attached to a segment; the final save loop skips those ids,
     * so each ticket is stored only once.
     */
    final List handledTicketIds;
    final Customer customer;

    /**
     * The type is passed unchanged to JsonResponseCallback; the lists and the customer are kept by
     * reference.
     */
    RouteSyncHandler(final SyncService service, final Class type, final List tickets, final List handledTicketIds, final Customer customer) {
        super(type);
        this.service = service;
        this.tickets = tickets;
        this.handledTicketIds = handledTicketIds;
        this.customer = customer;
    }

    @Override
    public void onStart() {}

    @Override
    public void onError(Exception exception) {
        // Ends the sync without saving anything from this response.
        service.stopSync();
    }

    @Override
    protected void onParsed(JsonResponseRoot jsonResponseRoot) {
        /* parse the trips and store them */
        int newTrips = 0;
        int newQuickbookingTickets = 0;
        try {
            // A missing root, a missing message or a code other than OK skips all route handling,
            // so every entry in tickets is then saved as a ticket without a trip.
            if (jsonResponseRoot != null && jsonResponseRoot.getMessage() != null && jsonResponseRoot.getMessage().getMessageCode() == EnumResponseMessage.OK.getCode()) {
                if (jsonResponseRoot.getData().getRoutes() != null) {
                    for (final JsonResponseRoute jsonResponseRoute : jsonResponseRoot.getData().getRoutes()) {
                        if (jsonResponseRoute.getTrips() != null && jsonResponseRoute.getTrips().size() > 0) {
                            // Only the first trip of each route is read, both for the planned
                            // interval and for its segments; any further trips are ignored.
                            final TimeInterval interval = JsonToDtoMapper.mapTimeInterval(jsonResponseRoute.getTrips().get(0).getTimePlanned());
                            /* at first merge the tickets of the segments into the existing tickets;
                            segment tickets without a match are removed */
                            for (int i = 0; i < jsonResponseRoute.getTrips().get(0).getSegments().size(); i++) {
                                JsonSegment jsonSegment = jsonResponseRoute.getTrips().get(0).getSegments().get(i);
                                if (jsonSegment.getTickets() != null && jsonSegment.getTickets().size() > 0) {
                                    // Only the first ticket of a segment is compared; the match is
                                    // looked up by id, and a ticket with a null id never matches.
                                    JsonResponseTicket jsonResponseTicket = jsonSegment.getTickets().get(0);
                                    boolean matchFound = false;
                                    if (jsonResponseTicket.getId() != null) {
                                        for (final Object elem : tickets) {
                                            JsonResponseTicket jsonSmileTicket = (JsonResponseTicket) elem;
                                            if (jsonResponseTicket.getId().equals(jsonSmileTicket.getId())) {
                                                jsonSmileTicket.setId(jsonResponseTicket.getId());
                                                // The segment's ticket list becomes a single-element
                                                // list holding the caller's object. Example: segment
                                                // ticket id "A" and a tickets entry with id "A" give
                                                // the segment [that entry], and "A" is added to
                                                // handledTicketIds.
                                                jsonResponseRoute.getTrips().get(0).
                                                        getSegments().get(i).setTickets(Arrays.asList(jsonSmileTicket));
                                                handledTicketIds.add(jsonSmileTicket.getId());
                                                matchFound = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!matchFound) {
                                        // Unmatched or id-less segment tickets are cleared, so the
                                        // storing steps below treat that segment as having no
                                        // ticket.
                                        jsonResponseRoute.getTrips().get(0).getSegments().get(i).setTickets(null);
                                    }
                                }
                            }

                            /* --------- check for quickbooking tickets ------------ */
                            if (jsonResponseRoute.getLocationFrom().getProperties().getTitle().equals(jsonResponseRoute.getLocationTo().getProperties().getTitle())) {
                                /* a trip that starts and ends at the same location is a quickbooking*/
                                for (JsonSegment jsonSegment : jsonResponseRoute.getTrips().get(0).getSegments()) {
                                    // For a route whose start and end titles are equal, segments
                                    // still holding a ticket after the merge each become a
                                    // SmileTicket at the segment's start location. No StoredTrip
                                    // is saved for such a route.
                                    if (jsonSegment.getTickets() != null && jsonSegment.getTickets().size() > 0) {
                                        JsonResponseTicket jsonResponseTicket = jsonSegment.getTickets().get(0);
                                        SmileTicket smileTicket = new SmileTicket(jsonResponseTicket, jsonSegment.
                                                getLocationFrom(), customer.getId(), null);
                                        smileTicket.save();
                                        newQuickbookingTickets++;
                                    }
                                }
                            } else {
                                // The merged trip goes through TicketUtil.saveAndStripTickets. The
                                // returned trip is stored with the route id, the start and end
                                // titles, the planned interval and the customer id.
                                JsonTrip jsonTrip = TicketUtil.saveAndStripTickets(jsonResponseRoute.getTrips().get(0), true, customer.getId());
                                StoredTrip trip = new StoredTrip(jsonResponseRoute.getRouteid(), jsonTrip,
                                        JsonToDtoMapper.mapRouteLocation(jsonResponseRoute.getLocationFrom())
                                                .getTitleWithMunincipality(),
                                        JsonToDtoMapper.mapRouteLocation(jsonResponseRoute.getLocationTo()).
                                                getTitleWithMunincipality(),
                                        interval.getStart(), interval.getEnd(), false, customer.getId());
                                trip.save();
                                newTrips++;
                                /* --------- /check for quickbooking tickets -------- */
                            }
                        }
                    }
                    /* ----- /parse the trips ------ */
                }
            }
        } catch (IllegalArgumentException ex) {
            // Only IllegalArgumentException is caught. Trips and tickets saved before it stay
            // saved, and execution still reaches the remaining-ticket step below.
            Logger.error("JsonDefaultServerRequestHandler", "could not parse json", ex);
        }

        /* save all remaining tickets */
        int remainingTickets = 0;
        // The remaining-ticket saves run in one transaction. If a save throws,
        // setTransactionSuccessful is skipped and the finally block ends the transaction without
        // marking it successful.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = tickets.size() - 1; i >= 0; i--) {
                final JsonResponseTicket jSmileTicket = (JsonResponseTicket) tickets.get(i);
                // Example: tickets A, B and C with only A handled gives SmileTickets for C and
                // then B, and remainingTickets ends at 2.
                if (!handledTicketIds.contains(jSmileTicket.getId())) {
                    new SmileTicket(jSmileTicket, null, customer.getId(), null).save();
                    remainingTickets++;
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        /* FINISHED ROUTE SYNC */
        Logger.info("JsonDefaultServerRequestHandler", "sync of active routes finished. saved " + newTrips +
                " trips and " + newQuickbookingTickets + " quickbooking tickets and " + remainingTickets + " tickets without trip");
    }

    @Override
    public void onData(JsonResponseData data, JsonResponseMessage message) {
        // The last-sync timestamp is updated only for an OK code with a server time present;
        // stopSync runs in every case.
        if (EnumResponseMessage.fromCode(message.getMessageCode()) == EnumResponseMessage.OK) {
            if (message.getServerTime() != null) {
                CustomerPrefs.setLastSyncTimestamp(service, message.getServerTime());
            }
        }
        service.stopSync();

    }
}
