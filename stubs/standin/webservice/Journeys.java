/*
 * Part of the stand-in for the app's JSON webservice (see WebserviceStandIn), written from the app's
 * request classes (Route.getJsonRequestUrl as sent by RouteService, and its priceinfo request) and the
 * callbacks that read the answers (RouteResponseHandler, PriceInfoHandler, JsonToDtoMapper). A route
 * is planned from the requested start, end and time: walking to the nearest stop (type=mono) or Citybike station (type=multi), one ride
 * (passing the stops of its line that lie between), walking on;
 * durations follow from the distances, rides wait for the line's next departure (Places); priceinfo
 * puts a priced ticket on every ride. Booking and what follows from it is in Bookings.
 */
package standin.webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static standin.webservice.Places.distance;
import static standin.webservice.Places.lat;
import static standin.webservice.Places.lon;
import static standin.webservice.WebserviceStandIn.BAD_REQUEST;
import static standin.webservice.WebserviceStandIn.OK;
import static standin.webservice.WebserviceStandIn.TIME;
import static standin.webservice.WebserviceStandIn.answer;
import static standin.webservice.WebserviceStandIn.arr;
import static standin.webservice.WebserviceStandIn.obj;
import static standin.webservice.WebserviceStandIn.str;
import static standin.webservice.WebserviceStandIn.time;

final class Journeys {

	private static final double WALK = 80, TRANSIT = 400, BIKE = 250; // metres per minute

	private final WebserviceStandIn standIn;
	private final Places places;

	Journeys(WebserviceStandIn standIn) {
		this.standIn = standIn;
		this.places = standIn.places;
	}

	JsonObject dispatch(WebserviceStandIn.Call c) {
		switch (c.path) {
			case "route": return route(c);
			case "priceinfo": return priceInfo(c);
			default: return null;
		}
	}

	/* ------------------------------------------------------------------ planning */

	/** route?from=<type:name:lon:lat:title:municipality:municipalityId>&to=..[&time=<iso>]&depArr=dep|arr&type=mono|multi&... (Route.getJsonRequestUrl) */
	private JsonObject route(WebserviceStandIn.Call c) {
		JsonObject from = location(c.q("from")), to = location(c.q("to"));
		if (from == null || to == null) {
			return answer(BAD_REQUEST, "Start oder Ziel unbekannt.", null);
		}
		if (distance(lon(from), lat(from), to) < 50) {
			return answer(BAD_REQUEST, "Start und Ziel sind gleich.", null);
		}
		String when = c.q("time");
		ZonedDateTime time = when == null || when.isEmpty() ? WebserviceStandIn.now() : time(when);
		boolean multi = "multi".equals(c.q("type"));
		JsonObject trip = trip(from, to, time, "arr".equals(c.q("depArr")), multi);
		// a walk is the mono answer; the intermodal (multi) answer has no trip then
		JsonArray trips = multi && trip.getAsJsonArray("segments").size() == 1 ? new JsonArray() : arr(trip);
		long routeId = standIn.next();
		return answer(OK, null, obj("route", obj("routeid", routeId, "status", "planned", "locationFrom", places.feature(from),
				"locationTo", places.feature(to), "trips", trips, "attributes", obj("sessionId", String.valueOf(routeId)))));
	}

	/** A location in the share-link form type:name:lon:lat:title:municipality:municipalityId; without coordinates it is looked up by name or title. */
	private JsonObject location(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		String[] part = text.split(":", -1);
		String type = part[0].isEmpty() ? "address" : part[0];
		String name = part.length > 1 ? part[1] : null;
		String title = part.length > 4 && !part[4].isEmpty() ? part[4] : null;
		if (part.length > 3 && !part[2].isEmpty() && !part[3].isEmpty()) {
			double lon = Double.parseDouble(part[2]), lat = Double.parseDouble(part[3]);
			return obj("type", type, "name", name, "title", title != null ? title : String.format(Locale.ROOT, "%.5f, %.5f", lat, lon), "lon", lon, "lat", lat);
		}
		JsonObject place = name != null && !name.isEmpty() ? places.find(name) : null;
		place = place == null && title != null ? places.find(title) : place;
		return place;
	}

	/**
	 * Walk to the nearest stop (or Citybike station), ride to the stop nearest the end, walk on; a short
	 * or roundabout way is walked. Rides start at a departure of the line (Places.departure).
	 */
	private JsonObject trip(JsonObject from, JsonObject to, ZonedDateTime time, boolean arrive, boolean multi) {
		JsonObject hub1 = places.nearest(lon(from), lat(from), multi ? "cat:1" : "stop");
		JsonObject hub2 = places.nearest(lon(to), lat(to), multi ? "cat:1" : "stop");
		double direct = distance(lon(from), lat(from), to);
		JsonArray segments = new JsonArray();
		double co2 = 0;
		if (hub1 == null || hub1 == hub2 || direct < 800
				|| distance(lon(from), lat(from), hub1) + distance(lon(to), lat(to), hub2) >= direct) {
			int walk = minutes(direct, WALK);
			ZonedDateTime start = arrive ? time.minusMinutes(walk) : time;
			segments.add(walk(from, to, start, walk));
		} else {
			int walk1 = minutes(distance(lon(from), lat(from), hub1), WALK), walk2 = minutes(distance(lon(to), lat(to), hub2), WALK);
			double rideMetres = distance(lon(hub1), lat(hub1), hub2);
			JsonObject vehicle;
			String provider;
			int ride;
			ZonedDateTime depart;
			if (multi) {
				ride = minutes(rideMetres, BIKE);
				depart = arrive ? time.minusMinutes(walk2 + ride) : time.plusMinutes(walk1);
				vehicle = obj("name", "Citybike", "type", "bikeSharing", "provider", "Citybike");
				provider = "Citybike";
			} else {
				String line = commonLine(hub1, hub2);
				ride = minutes(rideMetres, TRANSIT) + 1;
				depart = places.departure(hub1, line, 0, arrive ? time.minusMinutes(walk2 + ride) : time.plusMinutes(walk1), !arrive);
				JsonObject info = places.line(line);
				provider = info.has("provider") ? str(info, "provider") : "Wiener Linien";
				vehicle = obj("name", line, "towards", info.getAsJsonArray("ends").get(0).getAsString(), "type", str(info, "type"),
						"provider", provider, "barrierFree", true, "realtimeSupported", false);
				co2 = rideMetres / 1000 * 40;
			}
			segments.add(walk(from, hub1, depart.minusMinutes(walk1), walk1));
			segments.add(segment(hub1, hub2, depart, depart.plusMinutes(ride), multi ? "bikeSharing" : "pt", vehicle, provider));
			if (!multi) {
				segments.get(1).getAsJsonObject().add("stopSequence", stopsBetween(hub1, hub2, str(vehicle, "name")));
			}
			segments.add(walk(hub2, to, depart.plusMinutes(ride), walk2));
		}
		JsonObject first = segments.get(0).getAsJsonObject(), last = segments.get(segments.size() - 1).getAsJsonObject();
		String start = first.getAsJsonObject("timePlanned").get("start").getAsString(), end = last.getAsJsonObject("timePlanned").get("end").getAsString();
		long metres = 0;
		for (JsonElement segment : segments) {
			metres += segment.getAsJsonObject().get("distanceMeter").getAsLong();
		}
		return obj("id", standIn.next(), "distanceMeter", metres, "durationMinutes", Duration.between(time(start), time(end)).toMinutes(),
				"modality", multi ? "multi" : "mono", "timePlanned", obj("start", start, "end", end),
				"attributes", obj("co2", Math.round(co2 * 10) / 10.0), "tickets", new JsonArray(), "segments", segments);
	}

	/** The stops of the line that lie between the two hubs (each nearer to both than they are to each other), nearest to the first hub first. */
	private JsonArray stopsBetween(JsonObject hub1, JsonObject hub2, String line) {
		double whole = distance(lon(hub1), lat(hub1), hub2);
		List<JsonObject> between = new ArrayList<JsonObject>();
		for (JsonObject place : places.places) {
			if (place.has("lines") && place.getAsJsonArray("lines").contains(new JsonPrimitive(line))
					&& distance(lon(hub1), lat(hub1), place) < whole && distance(lon(hub2), lat(hub2), place) < whole && place != hub1 && place != hub2) {
				between.add(place);
			}
		}
		between.sort(Comparator.comparingDouble(place -> distance(lon(hub1), lat(hub1), place)));
		JsonArray stops = new JsonArray();
		for (JsonObject stop : between) {
			stops.add(places.feature(stop));
		}
		return stops;
	}

	private String commonLine(JsonObject hub1, JsonObject hub2) {
		for (JsonElement line : hub1.getAsJsonArray("lines")) {
			if (hub2.getAsJsonArray("lines").contains(line)) {
				return line.getAsString();
			}
		}
		return hub1.getAsJsonArray("lines").get(0).getAsString();
	}

	private static int minutes(double metres, double perMinute) {
		return Math.max(1, (int) Math.ceil(metres * 1.2 / perMinute));
	}

	private JsonObject walk(JsonObject from, JsonObject to, ZonedDateTime start, int minutes) {
		return segment(from, to, start, start.plusMinutes(minutes), "walk", obj("name", "Fußweg", "type", "walk"), null);
	}

	private JsonObject segment(JsonObject from, JsonObject to, ZonedDateTime start, ZonedDateTime end, String type, JsonObject vehicle, String provider) {
		return obj("id", standIn.next(), "type", type, "distanceMeter", Math.round(distance(lon(from), lat(from), to)),
				"durationMinutes", Duration.between(start, end).toMinutes(), "locationFrom", places.feature(from), "locationTo", places.feature(to),
				"timePlanned", obj("start", TIME.format(start), "end", TIME.format(end)), "vehicle", vehicle, "mobilityProvider", provider,
				"pathPolygon", obj("type", "Feature", "geometry", obj("type", "LineString", "coordinates",
						arr(arr(lon(from), lat(from)), arr(lon(to), lat(to)))), "properties", obj("type", "path")),
				"attributes", obj("mobilityProvider", provider, "bookable", provider == null ? null : "full"));
	}

	/**
	 * priceinfo: the posted route with a priced, bookable ticket for every ride (placeholders with the ticket id on the segments).
	 * Where the posted customer already holds a ticket of the ride's provider valid at its start, that ticket comes first
	 * (existingTicket, not priced into the trip), followed by the offer that would replace it.
	 */
	private JsonObject priceInfo(WebserviceStandIn.Call c) {
		JsonObject route = c.data().getAsJsonObject("route").deepCopy();
		JsonObject posted = c.data().getAsJsonObject("customer");
		JsonObject customer = posted == null ? null : standIn.customer(str(posted, "id"), str(posted, "pwd"));
		for (JsonElement element : route.getAsJsonArray("trips")) {
			JsonObject trip = element.getAsJsonObject();
			JsonArray tripTickets = new JsonArray();
			double price = 0;
			boolean bookable = false;
			for (JsonElement segment : trip.getAsJsonArray("segments")) {
				JsonObject ticket = offer(segment.getAsJsonObject());
				if (ticket != null) {
					bookable |= "bookable".equals(str(ticket.getAsJsonObject("attributes"), "ticketstatus"));
					JsonObject held = customer == null ? null : standIn.bookings.held(customer,
							str(ticket.getAsJsonObject("attributes"), "mobilityProvider"), time(str(ticket, "validFrom")));
					JsonArray segmentTickets = held == null ? new JsonArray() : arr(obj("id", held.get("id")));
					if (held != null) {
						tripTickets.add(held);
					}
					tripTickets.add(ticket);
					segmentTickets.add(obj("id", ticket.get("id")));
					segment.getAsJsonObject().add("tickets", segmentTickets);
					price += ticket.get("price").getAsDouble();
				}
			}
			trip.add("tickets", tripTickets);
			JsonObject attributes = trip.has("attributes") ? trip.getAsJsonObject("attributes") : new JsonObject();
			if (tripTickets.size() > 0) {
				attributes.addProperty("tripPrice", price);
				attributes.addProperty("priceinfo", "fixprice");
			}
			if (bookable) {
				attributes.addProperty("bookable", "full");
			}
			trip.add("attributes", attributes);
		}
		return answer(OK, null, obj("route", route));
	}

	/** The ticket a ride segment needs: a Wiener Linien single ticket (90 minutes), a Citybike rental by started hour, or a Twin City Liner coupon. */
	private JsonObject offer(JsonObject segment) {
		String provider = str(segment, "mobilityProvider");
		if (provider == null || !segment.has("timePlanned")) {
			return null;
		}
		ZonedDateTime start = time(segment.getAsJsonObject("timePlanned").get("start").getAsString());
		ZonedDateTime end = time(segment.getAsJsonObject("timePlanned").get("end").getAsString());
		if (provider.equals("Twin City Liner")) {
			// the ship's tickets are sold on board or by phone: the trip carries a discount coupon, its code shown when boarding
			long id = standIn.next();
			return obj("id", id, "ticketId", "TCL-" + id, "title", "Twin City Liner", "description", "Gutschein für die Schifffahrt", "price", 35.0,
					"validFrom", TIME.format(start), "validTill", TIME.format(end), "attributes", obj("ticketstatus", "coupon", "mobilityProvider", provider));
		}
		boolean bike = provider.equals("Citybike");
		long hours = Math.max(1, (Duration.between(start, end).toMinutes() + 59) / 60);
		return obj("id", standIn.next(), "title", bike ? "Citybike-Leihe" : "Einzelfahrschein",
				"description", bike ? hours + " Stunde(n) Leihdauer" : "Kernzone Wien, eine Fahrt", "price", bike ? 1.0 * hours : 2.4,
				"validFrom", TIME.format(start), "validTill", TIME.format(bike ? end : start.plusMinutes(90)),
				"attributes", obj("ticketstatus", "bookable", "priceinfo", "fixprice", "mobilityProvider", bike ? "Citybike" : "WL"));
	}
}
