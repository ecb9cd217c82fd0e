/*
 * Converts parsed JSON response objects for routes, tickets, departure monitors and points of
 * interest into the app's entity objects. The public entry points walk down the JSON tree and hand
 * each node to a helper for trips, segments, locations, vehicles, turns, polylines or departures.
 * Each helper builds a fresh entity and mostly copies only the JSON fields that are non-null. All
 * timestamp strings go through one shared formatter, which keeps the offset written in the text.
 * mapRoute fills a Route the caller supplies instead of creating one, and mapMonitors computes one
 * server-minus-device clock offset that every monitor it builds receives.
 */
package com.quavatra.android.brivel.mapper;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.entity.PolyLine;
import com.quavatra.android.brivel.entity.TimeInterval;
import com.quavatra.android.brivel.util.StringUtils;
import com.quavatra.android.brivel.monitor.entity.Departure;
import com.quavatra.android.brivel.monitor.entity.Monitor;
import com.quavatra.android.brivel.monitor.entity.MonitorLine;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.quavatra.android.brivel.route.entity.Route;
import com.quavatra.android.brivel.route.entity.RouteLine;
import com.quavatra.android.brivel.route.entity.RouteLocation;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.route.entity.Turn;
import com.quavatra.android.brivel.stopandline.entity.Stop;
import com.quavatra.brivel.enums.EnumGeoType;
import com.quavatra.brivel.enums.EnumTicketPrice;
import com.quavatra.brivel.enums.EnumTicketStatus;
import com.quavatra.brivel.enums.EnumVehicle;
import com.quavatra.brivel.json.JsonSegment;
import com.quavatra.brivel.json.JsonTime;
import com.quavatra.brivel.json.JsonTrip;
import com.quavatra.brivel.json.JsonVehicle;
import com.quavatra.brivel.json.feature.JsonFeature;
import com.quavatra.brivel.json.feature.JsonFeatureCollection;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.monitor.JsonResponseDeparture;
import com.quavatra.brivel.json.response.monitor.JsonResponseDepartureTime;
import com.quavatra.brivel.json.response.monitor.JsonResponseFirstLastDeparture;
import com.quavatra.brivel.json.response.monitor.JsonResponseLine;
import com.quavatra.brivel.json.response.monitor.JsonResponseMonitor;
import com.quavatra.brivel.json.response.poi.JsonResponsePoi;
import com.quavatra.brivel.json.response.route.JsonResponseRoute;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.text.ParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Holds only static methods and no instance state, so it is used without creating an instance.
 */
public final class JsonToDtoMapper {

    /**
     * Parses timestamps with milliseconds and a numeric offset. withOffsetParsed makes each
     * resulting DateTime carry the offset from the text instead of being converted to the default
     * zone. Joda formatters are immutable, so this single instance is shared by every parse in the
     * class. Text that does not match makes parseDateTime throw IllegalArgumentException; only
     * parseDateTime below catches it.
     */
    private static final DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withOffsetParsed();


    /**
     * Writes into the given route and returns that same object, or null in two cases: when
     * jsonRoute is null, or when it has no trips list. In the second case the from and to
     * locations may already have been written onto route before null is returned. route must be
     * non-null, and its trip list must exist whenever every trip is first or last, because that
     * list is cleared rather than replaced.
     */
    public static Route mapRoute(final Route route, final JsonResponseRoute jsonRoute) {
        if (jsonRoute == null) {
            return null;
        }

        // A location is replaced only when the JSON carries one, so an absent endpoint keeps
        // whatever the reused route already held.
        if (jsonRoute.getLocationFrom() != null) {
            route.setLocationFrom(mapRouteLocation(jsonRoute.getLocationFrom()));
        }
        if (jsonRoute.getLocationTo() != null) {
            route.setLocationTo(mapRouteLocation(jsonRoute.getLocationTo()));
        }

        final ArrayList<Trip> trips = new ArrayList<Trip>();
        if (jsonRoute.getTrips() != null) {

            boolean firstTripAdded = false;
            boolean lastTripAdded = false;

            // Sorts trips by description. "first" and "last" go into their own slots and
            // everything else goes into the list in order. For descriptions [first, null, x,
            // last], firstTrip and lastTrip are set and tripList gets the two middle trips. If two
            // trips are described "first", the later one wins.
            for (final JsonTrip tr : jsonRoute.getTrips()) {
                final Trip trip = mapTrip(tr);
                if ("first".equals(trip.getDescription())) {
                    route.setFirstTrip(trip);
                    firstTripAdded = true;
                } else if ("last".equals(trip.getDescription())) {
                    route.setLastTrip(trip);
                    lastTripAdded = true;
                } else {
                    trips.add(trip);
                }
            }

            // Clears a first or last trip left over from an earlier fill of the same route object
            // when the new response has none.
            if (!firstTripAdded) {
                route.setFirstTrip(null);
            }

            if (!lastTripAdded) {
                route.setLastTrip(null);
            }

            // An empty result empties the existing list in place, so any holder of that list
            // instance sees it become empty.
            if (!trips.isEmpty()) {
                route.setTripList(trips);
            } else {
                route.getTripList().clear();
            }
            // The session id is read through toString, so any value type is accepted. A missing
            // attributes map or key stores the "-1" marker.
            if (jsonRoute.getAttributes() != null && jsonRoute.getAttributes().containsKey("sessionId")) {
                route.setSessionID(jsonRoute.getAttributes().get("sessionId").toString());
            } else {
                route.setSessionID("-1");
            }
        } else {
            return null;
        }
        return route;
    }


    /**
     * Builds a new Trip and copies each field only when the JSON value is non-null, so absent
     * fields keep the Trip defaults. Distance and duration are narrowed with longValue, which
     * drops any fraction (12.9 minutes becomes 12).
     */
    public static Trip mapTrip(final JsonTrip jsonTrip) {
        final Trip trip = new Trip();

        if (jsonTrip.getId() != null) {
            trip.setId(jsonTrip.getId());
        }
        if (jsonTrip.getDescription() != null) {
            trip.setDescription(jsonTrip.getDescription());
        }
        if (jsonTrip.getDistanceMeter() != null) {
            trip.setDistanceMeter(jsonTrip.getDistanceMeter().longValue());
        }
        if (jsonTrip.getDurationMinutes() != null) {
            trip.setDurationMinutes(jsonTrip.getDurationMinutes().longValue());
        }
        if (jsonTrip.getModality() != null) {
            trip.setModality(jsonTrip.getModality());
        }
        // mapTimeInterval declares no checked exception. An unparsable start or end raises
        // IllegalArgumentException, which this catch does not handle, so it leaves mapTrip.
        if (jsonTrip.getTimePlanned() != null) {

            try {
                // declares ParseException for the catch below
                if (false) {
                    throw (ParseException) null;
                }
                trip.setTimePlanned(mapTimeInterval(jsonTrip.getTimePlanned()));
            } catch (final ParseException e) {
                Logger.error("JsonToDtoMapper", "can not parse trip time", e);
            }
        }
        // Tickets and segments are mapped in the order the JSON lists them.
        if (jsonTrip.getTickets() != null) {
            trip.setTicketList(mapTickets(jsonTrip.getTickets()));
        }
        if (jsonTrip.getAttributes() != null) {
            trip.setAttributes(jsonTrip.getAttributes());
        }
        if (jsonTrip.getSegments() != null) {
            final ArrayList<Segment> segmentsList = new ArrayList<Segment>();
            for (final JsonSegment segment : jsonTrip.getSegments()) {
                segmentsList.add(mapSegment(segment));
            }
            trip.setSegmentsList(segmentsList);
        }
        return trip;
    }

    /**
     * Expects a non-null list and returns one Ticket per entry in the same order. An empty input
     * gives an empty list.
     */
    public static ArrayList<Ticket> mapTickets(final List<JsonResponseTicket> jsonTickets) {
        final ArrayList<Ticket> tickets = new ArrayList<Ticket>();
        for (final JsonResponseTicket ticket : jsonTickets) {
            tickets.add(mapTicket(ticket));
        }
        return tickets;
    }

    /**
     * Copies the scalar fields without checks, so JSON nulls become nulls on the Ticket. The three
     * timestamps go through parseDateTime, which stores null instead of throwing when text cannot
     * be parsed.
     */
    public static Ticket mapTicket(final JsonResponseTicket jsonTicket) {
        final Ticket ticket = new Ticket();

        ticket.setId(jsonTicket.getId());
        ticket.setTicketId(jsonTicket.getTicketId());
        ticket.setDescription(jsonTicket.getDescription());
        ticket.setRenderedTicket(jsonTicket.getRenderedTicket());
        ticket.setPhoneKey(jsonTicket.getPhoneKey());
        ticket.setPhoneNumber(jsonTicket.getPhoneNumber());
        ticket.setPrice(jsonTicket.getPrice());
        ticket.setTitle(jsonTicket.getTitle());
        ticket.setAttributes(jsonTicket.getAttributes());

        ticket.setProductReference(jsonTicket.getProductReference());
        ticket.setStatus(jsonTicket.getStatus());
        if (jsonTicket.getCreatedAt() != null) {
            ticket.setCreatedAt(parseDateTime(jsonTicket.getCreatedAt()));
        }
        if (jsonTicket.getValidFrom() != null) {
            ticket.setValidFrom(parseDateTime(jsonTicket.getValidFrom()));
        }
        if (jsonTicket.getValidTill() != null) {
            ticket.setValidTill(parseDateTime(jsonTicket.getValidTill()));
        }

        //Now search for aztec code if exists or search for other key value features
        if (jsonTicket.getAttributes() != null) {

            //Here check for ticket status and price info and set the matching flags
            if (jsonTicket.getAttributes().containsKey("ticketstatus")) {
                // The flag is set only on a match, so any other status leaves bookable at the
                // Ticket default rather than forcing it false.
                if (jsonTicket.getAttributes().get("ticketstatus").toString().equals(EnumTicketStatus.bookable.toString())) {
                    ticket.setBookable(true);
                }
            }
            if (jsonTicket.getAttributes().containsKey("priceinfo")) {
                // Likewise fixPrice is only ever lowered to false here and otherwise keeps its
                // default.
                if (jsonTicket.getAttributes().get("priceinfo").toString().equals(EnumTicketPrice.uncertainprice.toString())) {
                    ticket.setFixPrice(false);
                }
            }

            // Both the key check and the null check are needed, because the key can be present
            // with a null value and toString on it would throw.
            if (jsonTicket.getAttributes().containsKey("aztecContent")) {
                if (jsonTicket.getAttributes().get("aztecContent") != null) {
                    ticket.setAztecCode(jsonTicket.getAttributes().get("aztecContent").toString());
                }

            }
        }

        return ticket;
    }


    /**
     * Raw types are needed for the casts on the untyped attribute values below. Builds a Segment
     * from non-null JSON fields and returns it even when some attributes fail to map. An
     * unparsable planned time makes the method throw, as described at the endpoint times below.
     */
    @SuppressWarnings("rawtypes")
    private static Segment mapSegment(final JsonSegment jsonSegment) {
        final Segment segment = new Segment();
        if (jsonSegment.getId() != null) {
            segment.setId(jsonSegment.getId());
        }
        if (jsonSegment.getDistanceMeter() != null) {
            segment.setDistanceMeter(jsonSegment.getDistanceMeter().intValue());
        }
        if (jsonSegment.getDurationMinutes() != null) {
            segment.setDurationMinutes(jsonSegment.getDurationMinutes().intValue());
        }

        if (jsonSegment.getLocationFrom() != null) {
            segment.setLocationFrom(mapRouteLocation(jsonSegment.getLocationFrom()));

            // The planned start time is copied onto the departure location and the planned end
            // time onto the arrival location. This replaces any time mapRouteLocation already read
            // from the feature properties. A malformed string throws IllegalArgumentException out
            // of mapSegment.
            if (jsonSegment.getTimePlanned() != null && jsonSegment.getTimePlanned().getStart() != null) {
                segment.getLocationFrom().setTime(dateTimeFormat.parseDateTime(jsonSegment.getTimePlanned().getStart()));
            }
        }
        if (jsonSegment.getLocationTo() != null) {
            segment.setLocationTo(mapRouteLocation(jsonSegment.getLocationTo()));
            if (jsonSegment.getTimePlanned() != null && jsonSegment.getTimePlanned().getEnd() != null) {
                segment.getLocationTo().setTime(dateTimeFormat.parseDateTime(jsonSegment.getTimePlanned().getEnd()));
            }
        }
        if (jsonSegment.getType() != null) {
            segment.setType(jsonSegment.getType());

        }
        if (jsonSegment.getVehicle() != null) {
            // The vehicle becomes a RouteLine, which also carries provider and attributes, unlike
            // the monitor variant.
            segment.setVehicle(mapVehicleToRouteLine(jsonSegment.getVehicle()));
        }
        if (jsonSegment.getMobilityProvider() != null) {
            segment.setMobilityProvider(jsonSegment.getMobilityProvider());
        }
        if (jsonSegment.getPathDescription() != null) {
            segment.setTurnList(mapTurns(jsonSegment.getPathDescription()));
        }
        // The whole segment is passed because mapStopSequence reads the stop list from it again.
        if (jsonSegment.getStopSequence() != null) {
            segment.setStopSequence(mapStopSequence(jsonSegment));
        }
        if (jsonSegment.getTickets() != null) {
            segment.setTicketList(mapTickets(jsonSegment.getTickets()));
        }
        // As in mapTrip, only the checked exception is caught here. Parse failures from the
        // formatter pass through as IllegalArgumentException.
        if (jsonSegment.getTimePlanned() != null) {

            try {
                // declares ParseException for the catch below
                if (false) {
                    throw (ParseException) null;
                }
                segment.setTimePlanned(mapTimeInterval(jsonSegment.getTimePlanned()));
            } catch (final ParseException e) {
                Logger.error("JsonToDtoMapper", "can not parse segment time planned", e);
            }
        }
        if (jsonSegment.getTimeReal() != null) {

            try {
                // declares ParseException for the catch below
                if (false) {
                    throw (ParseException) null;
                }
                segment.setTimeReal(mapTimeInterval(jsonSegment.getTimeReal()));
            } catch (final ParseException e) {
                Logger.error("JsonToDtoMapper", "can not parse segment time real", e);
            }
        }
        // Names are appended one by one in JSON order through the segment's add methods.
        if (jsonSegment.getRefTrafficInfoNames() != null) {
            for (final String trafficInfo : jsonSegment.getRefTrafficInfoNames()) {
                segment.addTrafficInfoName(trafficInfo);
            }
        }
        if (jsonSegment.getRefNewsNames() != null) {
            for (final String news : jsonSegment.getRefNewsNames()) {
                segment.addNewsName(news);
            }
        }

        // An encoded polyline attribute takes precedence. The path polygon is decoded only when
        // that key is absent, so at most one of the two polyline forms is set.
        if (jsonSegment.getAttributes() != null && jsonSegment.getAttributes().containsKey("polyline")) {
            segment.setEncodedPolyLine(jsonSegment.getAttributes().get("polyline").toString());
        } else if (jsonSegment.getPathPolygon() != null) {
            segment.setPolyLine(mapPolyLine(jsonSegment.getPathPolygon()));
        }

        // Catching Exception means one value of an unexpected type skips every attribute after it,
        // while the attributes already set stay. For example, if "plans" is not a map,
        // furtherTrips, footnotes and bookable are not copied either.
        if (jsonSegment.getAttributes() != null) {
            try {
                if (jsonSegment.getAttributes().containsKey("plans")) {
                    // "plans" is expected to be a map whose depMap and arrMap entries are strings.
                    // They are stored under prefixed keys so they can sit side by side in the
                    // segment's flat attributes.
                    final AbstractMap plansMap = (AbstractMap) jsonSegment.getAttributes().get("plans");
                    segment.setAttribute("plans_depMap", (String) plansMap.get("depMap"));
                    segment.setAttribute("plans_arrMap", (String) plansMap.get("arrMap"));
                }

                if (jsonSegment.getAttributes().containsKey("furtherTrips")) {
                    segment.setAttribute("furtherTrips", (String) jsonSegment.getAttributes().get("furtherTrips"));
                }

                if (jsonSegment.getAttributes().containsKey("footnotes")) {
                    // The footnotes list is flattened into one string. Entries are joined with a
                    // tab, newline, carriage return and tab between them.
                    segment.setAttribute("footnotes", StringUtils.join(((List) jsonSegment.getAttributes().get("footnotes")), "\t\n\r\t"));
                }

                if (jsonSegment.getAttributes().containsKey("bookable")) {
                    segment.setAttribute("bookable", (String) jsonSegment.getAttributes().get("bookable"));
                }
            } catch (final Exception e) {
                Logger.error("JsonToDtoMapper", "invalid element in Segment attributes", e);
            }
        }

        return segment;
    }

    /**
     * Keeps the JSON order. A null feature in the sequence becomes a null entry, because
     * mapRouteLocation returns null for it.
     */
    private static List<RouteLocation> mapStopSequence(JsonSegment jsonSegment) {
        final List<RouteLocation> stops = new ArrayList<RouteLocation>();
        for (final JsonFeature stop : jsonSegment.getStopSequence()) {
            stops.add(mapRouteLocation(stop));
        }
        return stops;
    }

    /**
     * A null collection gives an empty list rather than null. Every feature must have non-null
     * properties, and a missing distance becomes 0 metres.
     */
    private static ArrayList<Turn> mapTurns(final JsonFeatureCollection jsonFeatureCollection) {

        final ArrayList<Turn> turnList = new ArrayList<Turn>();

        if (jsonFeatureCollection != null) {

            for (final JsonFeature jsonFeature : jsonFeatureCollection.getFeatures()) {

                final Turn turn = new Turn(jsonFeature.getProperties().getFrom(), jsonFeature.getProperties().getDistanceMeter() != null ? jsonFeature.getProperties().getDistanceMeter().intValue() : 0, jsonFeature.getProperties().getManoeuvre(), jsonFeature.getProperties().getStreetType());
                // mapGeoPoint returns null for non-point or missing geometry, so a turn can end up
                // without a location.
                turn.setGeoPoint(mapGeoPoint(jsonFeature));

                turnList.add(turn);
            }
        }

        return turnList;
    }

    /**
     * The towards text is written into both description and towards, and the name into both name
     * and title, so each pair matches whenever the source value is present.
     */
    private static RouteLine mapVehicleToRouteLine(final JsonVehicle jsonVehicle) {
        final RouteLine line = new RouteLine();
        if (jsonVehicle.getTowards() != null) {
            line.setDescription(jsonVehicle.getTowards());
        }
        if (jsonVehicle.getDirection() != null) {
            line.setDirection(jsonVehicle.getDirection());
        }
        if (jsonVehicle.getBarrierFree() != null) {
            line.setBarrierFree(jsonVehicle.getBarrierFree());
        }
        if (jsonVehicle.getName() != null) {
            line.setName(jsonVehicle.getName());
        }
        if (jsonVehicle.getRealtimeSupported() != null) {
            line.setRealtimeEnabled(jsonVehicle.getRealtimeSupported());
        }
        if (jsonVehicle.getName() != null) {
            line.setTitle(jsonVehicle.getName());
        }
        if (jsonVehicle.getTowards() != null) {
            line.setTowards(jsonVehicle.getTowards());
        }
        if (jsonVehicle.getType() != null) {
            line.setType(jsonVehicle.getType());
        }
        if (jsonVehicle.getProvider() != null) {
            line.setProvider(jsonVehicle.getProvider());
        }
        if (jsonVehicle.getAttributes() != null) {
            line.setAttributes(jsonVehicle.getAttributes());
        }
        return line;
    }

    /**
     * Mirrors mapVehicleToRouteLine for monitor lines. Provider and attributes are not copied
     * here.
     */
    private static MonitorLine mapVehicleToMonitorLine(final JsonVehicle jsonVehicle) {
        final MonitorLine line = new MonitorLine();
        if (jsonVehicle.getTowards() != null) {
            line.setDescription(jsonVehicle.getTowards());
        }
        if (jsonVehicle.getDirection() != null) {
            line.setDirection(jsonVehicle.getDirection());
        }
        if (jsonVehicle.getBarrierFree() != null) {
            line.setRealTime(jsonVehicle.getBarrierFree());
        }
        if (jsonVehicle.getName() != null) {
            line.setName(jsonVehicle.getName());
        }
        if (jsonVehicle.getRealtimeSupported() != null) {
            line.setRealtimeEnabled(jsonVehicle.getRealtimeSupported());
        }
        if (jsonVehicle.getName() != null) {
            line.setTitle(jsonVehicle.getName());
        }
        if (jsonVehicle.getTowards() != null) {
            line.setTowards(jsonVehicle.getTowards());
        }
        if (jsonVehicle.getType() != null) {
            line.setType(jsonVehicle.getType());
        }
        return line;
    }

    /**
     * First tries the coordinates as a Double[][]. If the JSON library delivered nested lists
     * instead, the cast fails and the second branch rebuilds the points one by one. Returns null
     * when both forms fail, so callers must allow a segment without a polyline.
     */
    private static PolyLine mapPolyLine(final JsonFeature jsonFeature) {
        PolyLine polyLine = null;

        try {

            //fails when coordinates are back as ArrayList<Object>
            Double[][] tmp = null;
            tmp = (Double[][]) jsonFeature.getGeometry().getCoordinates();
            polyLine = new PolyLine(tmp);
        } catch (ClassCastException cce) {
            Logger.error("JsonToDtoMapper", "Unexpected geometry coordinate format", cce);
            Logger.debug("JsonToDtoMapper", "Trying to parse coords as double ArrayList");
            try {
                ArrayList<ArrayList<Object>> tmp = (ArrayList<ArrayList<Object>>) jsonFeature.getGeometry().getCoordinates();
                List<GeoPoint> coords = new ArrayList<GeoPoint>();
                for (ArrayList<Object> coord : tmp) {
                    // Each inner list needs at least two entries, taken in order. The cast to
                    // double needs a boxed Double, so an Integer value throws ClassCastException,
                    // which the outer catch logs, leaving polyLine null.
                    coords.add(new GeoPoint((double) coord.get(0), (double) coord.get(1)));
                }
                polyLine = new PolyLine(coords);
            } catch(Exception e) {
                Logger.error("JsonToDtoMapper", "Unexpected geometry coordinate format", e);
            }

        }

        return polyLine;
    }

    /**
     * A null jsonTime gives an empty interval, not null. Each side is parsed only when present, so
     * an interval can have a start and no end. Malformed text throws IllegalArgumentException to
     * the caller.
     */
    public static TimeInterval mapTimeInterval(final JsonTime jsonTime) {
        final TimeInterval timeInterval = new TimeInterval();
        if (jsonTime != null) {
            if (jsonTime.getStart() != null) {
                timeInterval.setStart(dateTimeFormat.parseDateTime(jsonTime.getStart()));
            }
            if (jsonTime.getEnd() != null) {
                timeInterval.setEnd(dateTimeFormat.parseDateTime(jsonTime.getEnd()));
            }
        }
        return timeInterval;
    }

    /**
     * Lenient form of the shared parse: logs the failure and returns null instead of throwing.
     * Only ticket timestamps use it.
     */
    private static DateTime parseDateTime(final String text) {
        DateTime dateTime;
        try {
            dateTime = dateTimeFormat.parseDateTime(text);
        } catch (final IllegalArgumentException e) {

            Logger.error("JsonToDtoMapper", "can not parse segment time", e);
            dateTime = null;
        }
        return dateTime;
    }

    /**
     * Returns null for a null feature. Otherwise the feature must have non-null properties. The
     * type falls back to Location.ADDRESS when the JSON gives none.
     */
    public static RouteLocation mapRouteLocation(final JsonFeature jsonFeature) {
        RouteLocation routeLocation = null;
        if (jsonFeature != null) {
            routeLocation = new RouteLocation();
            if (jsonFeature.getId() != null) {
                routeLocation.setId(jsonFeature.getId());
            }
            if (jsonFeature.getProperties().getTitle() != null) {
                routeLocation.setTitle(jsonFeature.getProperties().getTitle());
            }
            if (jsonFeature.getProperties().getMunicipality() != null) {
                routeLocation.setMunicipality(jsonFeature.getProperties().getMunicipality());
            }

            // Copied without a null check, so a missing municipality id is stored as is.
            routeLocation.setMunicipalityId(jsonFeature.getProperties().getMunicipalityId());

            if (jsonFeature.getProperties().getType() != null) {
                routeLocation.setType(jsonFeature.getProperties().getType());
            } else {
                routeLocation.setType(Location.ADDRESS);
            }

            if (jsonFeature.getProperties().getAttributes() != null) {
                routeLocation.setAttributes(jsonFeature.getProperties().getAttributes());
            }
            // mapGeoPoint builds a new object on every call, so the point stored is a second
            // instance from the repeated call, not the one tested.
            if (mapGeoPoint(jsonFeature) != null) {
                routeLocation.setGeoPoint(mapGeoPoint(jsonFeature));
            }
            if (jsonFeature.getProperties().getName() != null) {
                routeLocation.setName(jsonFeature.getProperties().getName());
            }
            // relatedLines is stored through toString, so a list value becomes its string form
            // rather than separate entries.
            if (jsonFeature.getProperties().getAttributes() != null && jsonFeature.getProperties().getAttributes().containsKey("relatedLines")) {
                routeLocation.setRelatedLines(jsonFeature.getProperties().getAttributes().get("relatedLines").toString());
            }

            // Unlike ticket dates, a malformed time here throws IllegalArgumentException out of
            // this method.
            if(jsonFeature.getProperties().getTime() != null) {
                routeLocation.setTime(dateTimeFormat.parseDateTime(jsonFeature.getProperties().getTime()));
            }

        }
        return routeLocation;
    }

    /**
     * Entries for which PoiMapper returns null are dropped, so the result can be shorter than the
     * input. The input list must be non-null.
     */
    public static List<PoiLocation> mapPoiLocations(final List<JsonResponsePoi> jsonResponsePois) {
        final List<PoiLocation> poiLocations = new ArrayList<PoiLocation>();
        for (final JsonResponsePoi jsonResponsePoi : jsonResponsePois) {
            final PoiLocation poiLocation = PoiMapper.toPoiLocation(jsonResponsePoi);
            if (poiLocation != null) {
                poiLocations.add(poiLocation);
            }
        }
        return poiLocations;
    }

    /**
     * Returns null unless the geometry exists, its type is absent or Point, and it has
     * coordinates. Index 0 is read as longitude and index 1 as latitude, so [10.5, 50.25] gives
     * longitude 10.5 and latitude 50.25.
     */
    public static GeoPoint mapGeoPoint(JsonFeature feature) {
        GeoPoint geoPoint = null;
        geoPoint = new GeoPoint();
        if (feature.getGeometry() != null && (feature.getGeometry().getType() == null || feature.getGeometry().getType().equals(EnumGeoType.Point)) && feature.getGeometry().getCoordinates() != null) {

            try {
                //fails when the coordinates are an ArrayList<Double> instead of a Double[]
                Double[] geometry = (Double[]) feature.getGeometry().getCoordinates();

                geoPoint.setLongitude(geometry[0]);
                geoPoint.setLatitude(geometry[1]);
            } catch (ClassCastException cce) {
                // Fallback for coordinates delivered as a list. Any other type throws
                // ClassCastException from this catch block, which nothing here handles.
                ArrayList<Double> geometry = (ArrayList<Double>) feature.getGeometry().getCoordinates();

                geoPoint.setLongitude(geometry.get(0));
                geoPoint.setLatitude(geometry.get(1));
            }

        } else {
            geoPoint = null;
        }
        return geoPoint;
    }

    /**
     * Computes how far the server clock is ahead of the device clock. Both times are truncated to
     * whole seconds first, so server 12:00:05.900 and device 12:00:03.200 give 5000 - 3000 = 2000
     * ms. Without a server time the offset stays 0. getData and its monitors list must be
     * non-null, and a null monitor entry becomes a null element.
     */
    public static List<Monitor> mapMonitors(final JsonResponseRoot jsonResponseRoot) {
        final List<Monitor> monitors = new ArrayList<Monitor>();

        long diff = 0l;
        if (jsonResponseRoot.getMessage() != null && jsonResponseRoot.getMessage().getServerTime() != null) {

            final DateTime serverTime = mapServerTime(jsonResponseRoot.getMessage()).withMillisOfSecond(0);
            final DateTime deviceTime = new DateTime().withMillisOfSecond(0);

            diff = serverTime.getMillis() - deviceTime.getMillis();
        }

        for (final JsonResponseMonitor jsonResponseMonitor : jsonResponseRoot.getData().getMonitors()) {
            monitors.add(mapMonitor(jsonResponseMonitor, diff));
        }
        return monitors;
    }

    /**
     * The refreshTime parameter receives the clock offset from mapMonitors and is stored
     * unchanged. A null input gives null.
     */
    private static Monitor mapMonitor(final JsonResponseMonitor jsonResponseMonitor, final long refreshTime) {
        Monitor monitor = null;
        if (jsonResponseMonitor != null) {
            monitor = new Monitor();
            monitor.setRefreshTime(refreshTime);

            if (jsonResponseMonitor.getLines() != null) {
                for (final JsonResponseLine jsonResponseLine : jsonResponseMonitor.getLines()) {
                    // The monitor is passed down so that every departure built for the line points
                    // back to it.
                    monitor.addLine(mapLine(jsonResponseLine, monitor));
                }
            }
            if (jsonResponseMonitor.getLocationStop() != null) {
                monitor.setLocationStop(mapStop(jsonResponseMonitor.getLocationStop()));
            }
        }
        return monitor;
    }

    /**
     * Mirrors mapRouteLocation but builds a Stop, which also takes the from value and an index
     * read from the "rbl" attribute. The time property is not read here.
     */
    private static Stop mapStop(final JsonFeature stop) {
        Stop routeLocation = null;

        if (stop != null) {
            routeLocation = new Stop();
            if (stop.getId() != null) {
                routeLocation.setId(stop.getId());
            }
            if (stop.getProperties().getTitle() != null) {
                routeLocation.setTitle(stop.getProperties().getTitle());
            }
            if (stop.getProperties().getMunicipality() != null) {
                routeLocation.setMunicipality(stop.getProperties().getMunicipality());
            }

            routeLocation.setMunicipalityId(stop.getProperties().getMunicipalityId());

            if (stop.getProperties().getType() != null) {
                routeLocation.setType(stop.getProperties().getType());
            } else {
                routeLocation.setType(Location.ADDRESS);
            }
            if (mapGeoPoint(stop) != null) {
                routeLocation.setGeoPoint(mapGeoPoint(stop));
            }
            if (stop.getProperties().getName() != null) {
                routeLocation.setName(stop.getProperties().getName());
            }
            routeLocation.setFrom(stop.getProperties().getFrom());
            if (stop.getProperties().getAttributes() != null) {
                routeLocation.setAttributes(stop.getProperties().getAttributes());
                if (stop.getProperties().getAttributes().containsKey("rbl")) {
                    try {
                        // The value goes through its string form and Double.valueOf before being
                        // truncated, so "123" and "123.0" both give 123. Text that is not numeric
                        // is logged and leaves the index unset.
                        routeLocation.setIndex(Double.valueOf(stop.getProperties().getAttributes().get("rbl").toString()).intValue());
                    } catch (final Exception e) {
                        Logger.error("JsonToDtoMapper", "getStop: could not parse rbl number", e);
                    }
                }
            }

        }
        return routeLocation;
    }

    /**
     * Copies non-null fields onto a new MonitorLine, then maps its departures, next and previous
     * departure, and info and remark names. A null input gives null.
     */
    private static MonitorLine mapLine(final JsonResponseLine jsonResponseLine, final Monitor monitor) {
        MonitorLine monitorLine = null;
        if (jsonResponseLine != null) {
            monitorLine = new MonitorLine();
            if (jsonResponseLine.getId() != null) {
                monitorLine.setId(jsonResponseLine.getId());
            }
            if (jsonResponseLine.getName() != null) {
                monitorLine.setName(jsonResponseLine.getName());
            }
            if (jsonResponseLine.getTowards() != null) {
                monitorLine.setTowards(jsonResponseLine.getTowards());
            }
            if (jsonResponseLine.getFrom() != null) {
                monitorLine.setPlatform(jsonResponseLine.getFrom());
            }
            if (jsonResponseLine.getDirection() != null) {
                monitorLine.setDirection(jsonResponseLine.getDirection());
            }
            if (jsonResponseLine.getPlatform() != null) {
                monitorLine.setLineNote(jsonResponseLine.getPlatform());
            }
            if (jsonResponseLine.getTrafficjam() != null) {
                monitorLine.setShowDelay(jsonResponseLine.getTrafficjam());
            }
            if (jsonResponseLine.getBarrierFree() != null) {
                monitorLine.setRealTime(jsonResponseLine.getBarrierFree());
            }
            if (jsonResponseLine.getRealtimeSupported() != null) {
                monitorLine.setRealtimeEnabled(jsonResponseLine.getRealtimeSupported());
            }
            if (jsonResponseLine.getType() != null) {
                monitorLine.setType(jsonResponseLine.getType());
            }

            if (jsonResponseLine.getDepartures() != null) {
                if (jsonResponseLine.getDepartures().getDeparture() != null) {
                    final List<JsonResponseDeparture> jsonResponseDepartures = jsonResponseLine.getDepartures().getDeparture();
                    final ArrayList<Departure> departures = new ArrayList<Departure>();
                    for (final JsonResponseDeparture jsonResponseDeparture : jsonResponseDepartures) {

                        // A departure whose own vehicle lacks a name or type inherits it from the
                        // enclosing line. A departure with no vehicle has no line and is added
                        // unchanged.
                        Departure departure = mapDeparture(jsonResponseDeparture, monitor);
                        if (departure.getLine() != null && departure.getLine().getName() == null)
                            departure.getLine().setName(monitorLine.getName());
                        if (departure.getLine() != null && departure.getLine().getType() == null)
                            departure.getLine().setType(monitorLine.getType());
                        departures.add(departure);

                    }
                    monitorLine.setDepartures(departures);
                }
                if (jsonResponseLine.getDepartures().getFirstDeparture() != null) {
                    monitorLine.setNextDeparture(mapFirstLastDeparture(jsonResponseLine.getDepartures().getFirstDeparture()));
                    // The next departure is non-null here because its JSON node was checked just
                    // above. Its vehicle type is replaced with the line's type only when it equals
                    // EnumVehicle.other, not when it is null.
                    if (monitorLine.getNextDeparture().getLine() != null && monitorLine.getNextDeparture().getLine().getType() == EnumVehicle.other) {
                        monitorLine.getNextDeparture().getLine().setType(monitorLine.getType());
                    }
                }
                if (jsonResponseLine.getDepartures().getLastDeparture() != null) {
                    monitorLine.setPreviousDeparture(mapFirstLastDeparture(jsonResponseLine.getDepartures().getLastDeparture()));
                    // The same substitution is applied to the previous departure.
                    if (monitorLine.getPreviousDeparture().getLine() != null && monitorLine.getPreviousDeparture().getLine().getType() == EnumVehicle.other) {
                        monitorLine.getPreviousDeparture().getLine().setType(monitorLine.getType());
                    }
                }
            }
            if (jsonResponseLine.getRefTrafficInfoNames() != null) {
                for (final String infoId : jsonResponseLine.getRefTrafficInfoNames()) {
                    monitorLine.addInfoId(infoId);
                }
            }
            if (jsonResponseLine.getRefNewsNames() != null) {
                for (final String remark : jsonResponseLine.getRefNewsNames()) {
                    monitorLine.addRemark(remark);
                }
            }
        }
        return monitorLine;
    }

    /**
     * Links the departure back to its monitor, then copies countdown and the planned and real
     * times when present. Countdown is narrowed with intValue. A malformed time string throws
     * IllegalArgumentException.
     */
    private static Departure mapDeparture(final JsonResponseDeparture jsonResponseDeparture, final Monitor monitor) {
        Departure departure = null;
        if (jsonResponseDeparture != null) {
            departure = new Departure();
            departure.setMonitor(monitor);
            if (jsonResponseDeparture.getDepartureTime() != null) {
                JsonResponseDepartureTime jsonResponseDepartureTime = jsonResponseDeparture.getDepartureTime();
                if (jsonResponseDepartureTime.getCountdown() != null) {
                    departure.setCountdown(jsonResponseDepartureTime.getCountdown().intValue());
                }
                if (jsonResponseDepartureTime.getTimePlanned() != null) {
                    departure.setTimePlanned(dateTimeFormat.parseDateTime(jsonResponseDepartureTime.getTimePlanned()));
                }
                if (jsonResponseDepartureTime.getTimeReal() != null) {
                    departure.setTimeReal(dateTimeFormat.parseDateTime(jsonResponseDepartureTime.getTimeReal()));
                }
            }
            if (jsonResponseDeparture.getVehicle() != null) {
                departure.setLine(mapVehicleToMonitorLine(jsonResponseDeparture.getVehicle()));
            }
        }
        return departure;
    }

    /**
     * Builds a lighter departure with only a planned time and a line. No monitor link, countdown
     * or real time is set. A null input gives null.
     */
    private static Departure mapFirstLastDeparture(final JsonResponseFirstLastDeparture jsonResponseFirstLastDeparture) {
        Departure departure = null;
        if (jsonResponseFirstLastDeparture != null) {
            departure = new Departure();
            if (jsonResponseFirstLastDeparture.getDepartureTime() != null && jsonResponseFirstLastDeparture.getDepartureTime().getTimePlanned() != null) {
                // A departureTime without timePlanned leaves the planned time unset.
                departure.setTimePlanned(dateTimeFormat.parseDateTime(jsonResponseFirstLastDeparture.getDepartureTime().getTimePlanned()));
            }
            if (jsonResponseFirstLastDeparture.getVehicle() != null) {
                departure.setLine(mapVehicleToMonitorLine(jsonResponseFirstLastDeparture.getVehicle()));
            }
        }
        return departure;
    }

    /**
     * Parses the message's server time, or returns null when it is absent. The message itself must
     * be non-null. A malformed value throws IllegalArgumentException.
     */
    public static DateTime mapServerTime(final JsonResponseMessage jsonResponseMessage) {
        if (jsonResponseMessage.getServerTime() != null) {
            return dateTimeFormat.parseDateTime(jsonResponseMessage.getServerTime());
        }
        return null;
    }
}
