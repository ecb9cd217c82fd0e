/*
 * Part of the stand-in for the app's JSON webservice (see WebserviceStandIn), written from the app's
 * request classes (booking of RouteTicketsFragment, QuickPriceInfoRequest, QuickBookingRequestItem, TaxiPriceConfirmClickListener,
 * the SyncService calls ticketsSince / activeRoutes, the storno requests of TicketDetailFragment,
 * CancelConfirmListener and the mobility screens, CloseRouteRequest, PayUnityFragment) and the callbacks
 * that read the answers. Booked tickets and routes are kept per customer; storno and close act on them.
 * The providers' offers for quick booking come from offers.json next to this class.
 * Billing: booking, quick booking, taxi price confirmation and PayUnity refuse customers that are not
 * marked paying (WebserviceStandIn.setPaying).
 */
package standin.webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static standin.webservice.WebserviceStandIn.BAD_REQUEST;
import static standin.webservice.WebserviceStandIn.NOT_FOUND;
import static standin.webservice.WebserviceStandIn.OK;
import static standin.webservice.WebserviceStandIn.PAYMENT_REFUSED;
import static standin.webservice.WebserviceStandIn.TIME;
import static standin.webservice.WebserviceStandIn.answer;
import static standin.webservice.WebserviceStandIn.arr;
import static standin.webservice.WebserviceStandIn.obj;
import static standin.webservice.WebserviceStandIn.refused;
import static standin.webservice.WebserviceStandIn.str;
import static standin.webservice.WebserviceStandIn.time;

final class Bookings {

	private final WebserviceStandIn standIn;
	private final Places places;
	/** booked tickets by id, and their owner (customer id, lower case) */
	private final Map<Long, JsonObject> tickets = new LinkedHashMap<Long, JsonObject>();
	private final Map<Long, String> ticketOwner = new HashMap<Long, String>();
	/** booked routes by route id, and their owner */
	private final Map<Long, JsonObject> routes = new LinkedHashMap<Long, JsonObject>();
	private final Map<Long, String> routeOwner = new HashMap<Long, String>();
	/** PayUnity sessions handed out, by customer */
	private final Map<String, String> paySessions = new HashMap<String, String>();
	/** offers by provider (offers.json) */
	private final JsonObject offers = Places.read("offers.json").getAsJsonObject();

	Bookings(WebserviceStandIn standIn) {
		this.standIn = standIn;
		this.places = standIn.places;
	}

	JsonObject dispatch(WebserviceStandIn.Call c) {
		switch (c.path) {
			case "booking": return booking(c);
			case "quickpriceinfo": return quickPriceInfo(c);
			case "quickbooking": return quickBooking(c);
			case "notify/taxicompany": return taxiConfirmation(c);
			case "ticketsSince": return ticketsSince(c);
			case "activeRoutes": return activeRoutes(c);
			case "stornoTicketsInfo": return stornoTickets(c, false);
			case "stornoTickets": return stornoTickets(c, true);
			case "stornoRouteInfo": return stornoRoute(c, false);
			case "stornoRoute": return stornoRoute(c, true);
			case "closeRoute": return closeRoute(c);
			case "generatePayUnityToken": return payUnityToken(c);
			case "generatePayUnityUniqueId": return payUnityUniqueId(c);
			default: return null;
		}
	}

	/* ------------------------------------------------------------------ booking (billing) */

	/** booking: {data:{customer:{id,pwd}, route:{routeid, locationFrom, locationTo, trips:[the trip, tickets on its segments]}}} */
	private JsonObject booking(WebserviceStandIn.Call c) {
		JsonObject posted = c.data().getAsJsonObject("customer");
		JsonObject customer = standIn.customer(str(posted, "id"), str(posted, "pwd"));
		if (customer == null) {
			return refused();
		}
		if (!paying(customer)) {
			return unpaid();
		}
		JsonObject route = c.data().getAsJsonObject("route").deepCopy();
		JsonObject trip = route.getAsJsonArray("trips").get(0).getAsJsonObject();
		// a ticket that is already booked or whose validity is over stays unbooked, with the reason in its "Error" attribute
		JsonArray all = new JsonArray();
		int booked = 0;
		for (JsonElement segment : trip.getAsJsonArray("segments")) {
			JsonElement list = segment.getAsJsonObject().get("tickets");
			if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0) {
				JsonObject ticket = list.getAsJsonArray().get(0).getAsJsonObject();
				String error = !ticket.has("id") || tickets.containsKey(ticket.get("id").getAsLong()) ? "Dieses Ticket ist schon gebucht."
						: ticket.has("validTill") && time(str(ticket, "validTill")).isBefore(WebserviceStandIn.now()) ? "Dieses Ticket ist nicht mehr gültig." : null;
				if (error == null) {
					book(ticket, customer, "booked");
					booked++;
				} else {
					JsonObject attributes = ticket.has("attributes") ? ticket.getAsJsonObject("attributes") : new JsonObject();
					attributes.addProperty("Error", error);
					ticket.add("attributes", attributes);
				}
				all.add(ticket);
			}
		}
		if (all.size() == 0) {
			return answer(BAD_REQUEST, "Diese Verbindung hat keine buchbaren Tickets.", null);
		}
		trip.add("tickets", all.deepCopy());
		long routeId = route.has("routeid") && !route.get("routeid").isJsonNull() ? route.get("routeid").getAsLong() : standIn.next();
		route.addProperty("routeid", routeId);
		route.addProperty("status", "booked");
		// the booking callback reads route.attributes.status ("canceled" and "error" count as failed)
		route.add("attributes", obj("sessionId", String.valueOf(routeId), "status", booked == all.size() ? "booked" : "error"));
		if (booked > 0) {
			routes.put(routeId, route);
			routeOwner.put(routeId, str(customer, "id").toLowerCase());
		}
		return answer(OK, null, obj("route", route));
	}

	private void book(JsonObject ticket, JsonObject customer, String status) {
		long id = ticket.get("id").getAsLong();
		ticket.addProperty("status", status);
		ticket.addProperty("ticketId", "WS-" + id);
		ticket.addProperty("createdAt", TIME.format(WebserviceStandIn.now()));
		JsonObject attributes = ticket.has("attributes") ? ticket.getAsJsonObject("attributes") : new JsonObject();
		// a bought ticket keeps the offer's ticketstatus: the app takes "ticket" for one the customer already had (TicketUtil.saveAndStripTickets)
		if ("WL".equals(str(attributes, "mobilityProvider"))) {
			renderWL(ticket, attributes);
		}
		ticket.add("attributes", attributes);
		ticket.addProperty("createdByMobilityProvider", str(attributes, "mobilityProvider"));
		tickets.put(id, ticket.deepCopy());
		ticketOwner.put(id, str(customer, "id").toLowerCase());
	}

	/**
	 * A Wiener Linien ticket carries its code (attributes.aztecContent: a base64 PNG, here a grid drawn
	 * from the hash of the ticket id) and its page (renderedTicket: base64 of {pages:{default:[html]}},
	 * whose {aztec_barcode} the app fills in with the code).
	 */
	private static void renderWL(JsonObject ticket, JsonObject attributes) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(str(ticket, "ticketId").getBytes(StandardCharsets.UTF_8));
			BufferedImage code = new BufferedImage(64, 64, BufferedImage.TYPE_BYTE_BINARY);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					int bit = y / 4 * 16 + x / 4;
					code.setRGB(x, y, (hash[bit / 8] >> bit % 8 & 1) == 1 ? 0 : 0xffffff);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(code, "png", png);
			attributes.addProperty("aztecContent", Base64.getEncoder().encodeToString(png.toByteArray()));
		} catch (IOException | NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		String page = "<html><body><h1>" + str(ticket, "title") + "</h1><p>" + str(ticket, "description") + "</p><p>" + str(ticket, "validFrom")
				+ " - " + str(ticket, "validTill") + "</p><img src=\"data:image/png;base64,{aztec_barcode}\"/><p>" + str(ticket, "ticketId") + "</p></body></html>";
		ticket.addProperty("renderedTicket", Base64.getEncoder().encodeToString(obj("pages", obj("default", arr(page))).toString().getBytes(StandardCharsets.UTF_8)));
	}

	/** quickpriceinfo?mP=..&customerId=..&customerPwd=..[&ticketValidFrom=..]: the provider's offers, bookable from that time or from now. */
	private JsonObject quickPriceInfo(WebserviceStandIn.Call c) {
		JsonObject customer = standIn.customer(c.q("customerId"), c.q("customerPwd"));
		if (customer == null) {
			return refused();
		}
		ZonedDateTime from = c.q("ticketValidFrom") != null ? time(c.q("ticketValidFrom")) : WebserviceStandIn.now();
		JsonArray list = new JsonArray();
		for (JsonElement offer : offers(c.q("mP"))) {
			JsonObject ticket = offer.getAsJsonObject().deepCopy();
			long minutes = ticket.remove("minutes").getAsLong();
			ticket.addProperty("id", standIn.next());
			ticket.addProperty("validFrom", TIME.format(from));
			ticket.addProperty("validTill", TIME.format(from.plusMinutes(minutes)));
			ticket.add("attributes", obj("ticketstatus", "bookable", "priceinfo", "fixprice", "mobilityProvider", c.q("mP")));
			list.add(ticket);
		}
		return answer(OK, null, obj("tickets", obj("ticket", list)));
	}

	private JsonArray offers(String provider) {
		return provider != null && offers.has(provider) ? offers.getAsJsonArray(provider) : new JsonArray();
	}

	/** How long the provider's offer with this product reference stays valid, in minutes; 60 for none. */
	private long validMinutes(String provider, String productReference) {
		for (JsonElement offer : offers(provider)) {
			if (offer.getAsJsonObject().get("productReference").getAsString().equals(productReference)) {
				return offer.getAsJsonObject().get("minutes").getAsLong();
			}
		}
		return 60;
	}

	/**
	 * quickbooking?mP=..&title=..&municipality=..&coords=lat:lon&customerId=..&customerPwd=..[&ticketTitle, ticketDesc,
	 * ticketPrice, ticketDuration, ticketValidFrom, ticketRef]: one ticket at one place, valid for the hours asked or as long as
	 * its offer (by ticketRef), kept as a route that starts and ends there (which the app's route sync treats as a quick booking). A taxi stays "requested" until the price is confirmed.
	 */
	private JsonObject quickBooking(WebserviceStandIn.Call c) {
		JsonObject customer = standIn.customer(c.q("customerId"), c.q("customerPwd"));
		if (customer == null) {
			return refused();
		}
		if (!paying(customer)) {
			return unpaid();
		}
		String provider = c.q("mP");
		String[] coords = c.q("coords") != null ? c.q("coords").split(":") : null;
		JsonObject place = coords != null ? obj("type", "address", "title", c.q("title") != null ? c.q("title") : c.q("coords"), "lat", Double.parseDouble(coords[0]), "lon", Double.parseDouble(coords[1]))
				: places.find(String.valueOf(c.q("title")));
		if (provider == null || place == null) {
			return answer(BAD_REQUEST, "Anbieter oder Ort fehlt.", null);
		}
		ZonedDateTime from = c.q("ticketValidFrom") != null ? time(c.q("ticketValidFrom")) : WebserviceStandIn.now();
		long minutes = c.q("ticketDuration") != null ? Math.round(Double.parseDouble(c.q("ticketDuration"))) * 60 : validMinutes(provider, c.q("ticketRef"));
		boolean taxi = provider.equals("TX31300");
		JsonObject ticket = obj("id", standIn.next(), "title", c.q("ticketTitle") != null ? c.q("ticketTitle") : provider + " " + str(place, "title"),
				"description", c.q("ticketDesc") != null ? c.q("ticketDesc") : "Abholort: " + str(place, "title"),
				"price", c.q("ticketPrice") != null ? Double.valueOf(c.q("ticketPrice")) : null, "productReference", c.q("ticketRef"),
				"validFrom", TIME.format(from), "validTill", TIME.format(from.plusMinutes(minutes)), "attributes", obj("mobilityProvider", provider));
		book(ticket, customer, taxi ? "requested" : "booked");
		JsonObject feature = places.feature(place);
		JsonObject segment = obj("id", standIn.next(), "type", taxi ? "taxi" : "rental", "locationFrom", feature, "locationTo", feature,
				"timePlanned", obj("start", ticket.get("validFrom"), "end", ticket.get("validTill")),
				"vehicle", obj("name", provider, "type", taxi ? "ptTaxi" : "bikeSharing", "provider", provider), "mobilityProvider", provider,
				"tickets", arr(ticket), "attributes", obj("mobilityProvider", provider));
		long routeId = standIn.next();
		JsonObject route = obj("routeid", routeId, "status", "booked", "attributes", obj("status", "booked"), "locationFrom", feature, "locationTo", feature,
				"trips", arr(obj("id", standIn.next(), "modality", "quickbooking", "timePlanned", segment.get("timePlanned"),
						"tickets", arr(ticket), "segments", arr(segment))));
		routes.put(routeId, route);
		routeOwner.put(routeId, str(customer, "id").toLowerCase());
		return answer(OK, null, obj("tickets", obj("ticket", arr(ticket)), "route", route));
	}

	/** notify/taxicompany: the customer accepts (status "OK") or declines the price the taxi company named for a requested taxi. */
	private JsonObject taxiConfirmation(WebserviceStandIn.Call c) {
		JsonObject notification = c.data().getAsJsonObject("notification");
		JsonObject named = notification.getAsJsonObject("notification");
		JsonObject ticket = named != null && named.has("id") ? tickets.get(named.get("id").getAsLong()) : null;
		if (ticket == null) {
			return answer(NOT_FOUND, "Unbekannte Taxibestellung.", null);
		}
		if (!standIn.paying.contains(ticketOwner.get(ticket.get("id").getAsLong()))) {
			return unpaid();
		}
		boolean accepted = "OK".equals(str(notification, "status"));
		ticket.addProperty("status", accepted ? "booked" : "canceled");
		if (accepted && named.has("price")) {
			ticket.add("price", named.get("price"));
		}
		return answer(OK, null, null);
	}

	private boolean paying(JsonObject customer) {
		return standIn.paying.contains(str(customer, "id")) || standIn.paying.contains(str(customer, "id").toLowerCase());
	}

	private static JsonObject unpaid() {
		return answer(PAYMENT_REFUSED, "Die Zahlung wurde abgelehnt: kein gültiges Zahlungsmittel. Es wurde nichts gebucht.", null);
	}

	/* ------------------------------------------------------------------ sync */

	/** ticketsSince?id=..&pwd=..&date=<iso>: the customer's tickets created since the date. */
	private JsonObject ticketsSince(WebserviceStandIn.Call c) {
		JsonObject customer = standIn.customer(c.q("id"), c.q("pwd"));
		if (customer == null) {
			return refused();
		}
		ZonedDateTime since = c.q("date") != null ? time(c.q("date")) : WebserviceStandIn.now().minusYears(100);
		JsonArray list = new JsonArray();
		for (JsonObject ticket : owned(customer)) {
			if (!time(str(ticket, "createdAt")).isBefore(since)) {
				list.add(ticket.deepCopy());
			}
		}
		return answer(OK, null, obj("tickets", obj("ticket", list)));
	}

	/** activeRoutes?id=..&pwd=..: the customer's booked routes that are neither cancelled nor closed. */
	private JsonObject activeRoutes(WebserviceStandIn.Call c) {
		JsonObject customer = standIn.customer(c.q("id"), c.q("pwd"));
		if (customer == null) {
			return refused();
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<Long, JsonObject> route : routes.entrySet()) {
			if (routeOwner.get(route.getKey()).equals(str(customer, "id").toLowerCase()) && "booked".equals(str(route.getValue(), "status"))) {
				list.add(route.getValue().deepCopy());
			}
		}
		return answer(OK, null, obj("routes", list));
	}

	/** A booked ticket of the customer from the provider, valid at the time, marked as one the customer already has (priceinfo); else null. */
	JsonObject held(JsonObject customer, String provider, ZonedDateTime at) {
		for (JsonObject ticket : owned(customer)) {
			JsonObject attributes = ticket.getAsJsonObject("attributes");
			if ("booked".equals(str(ticket, "status")) && provider.equals(str(attributes, "mobilityProvider"))
					&& !time(str(ticket, "validFrom")).isAfter(at) && time(str(ticket, "validTill")).isAfter(at)) {
				JsonObject copy = ticket.deepCopy();
				copy.getAsJsonObject("attributes").addProperty("ticketstatus", "ticket");
				copy.getAsJsonObject("attributes").addProperty("existingTicket", true);
				return copy;
			}
		}
		return null;
	}

	private List<JsonObject> owned(JsonObject customer) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Map.Entry<Long, JsonObject> ticket : tickets.entrySet()) {
			if (ticketOwner.get(ticket.getKey()).equals(str(customer, "id").toLowerCase())) {
				list.add(ticket.getValue());
			}
		}
		return list;
	}

	/* ------------------------------------------------------------------ storno, close */

	/** stornoTicketsInfo / stornoTickets: body {userId, pwd, tickets:[{id,...}]}; answer data.ticketsCancel. */
	private JsonObject stornoTickets(WebserviceStandIn.Call c, boolean cancel) {
		JsonObject customer = standIn.customer(str(c.body, "userId"), str(c.body, "pwd"));
		if (customer == null) {
			return refused();
		}
		JsonArray result = new JsonArray();
		for (JsonElement posted : c.body.getAsJsonArray("tickets")) {
			result.add(storno(customer, posted.getAsJsonObject().get("id"), cancel));
		}
		return answer(OK, null, obj("ticketsCancel", obj("userId", str(customer, "id"), "tickets", result)));
	}

	/** stornoRouteInfo / stornoRoute ?id=..&pwd=..&routeId=..: the route's tickets with their terms, or cancelled. */
	private JsonObject stornoRoute(WebserviceStandIn.Call c, boolean cancel) {
		JsonObject customer = standIn.customer(c.q("id"), c.q("pwd"));
		if (customer == null) {
			return refused();
		}
		JsonObject route = ownRoute(customer, c.q("routeId"));
		if (route == null) {
			return answer(NOT_FOUND, "Unbekannte Route.", null);
		}
		JsonArray result = new JsonArray();
		int failed = 0;
		for (JsonElement trip : route.getAsJsonArray("trips")) {
			for (JsonElement segment : trip.getAsJsonObject().getAsJsonArray("segments")) {
				JsonElement list = segment.getAsJsonObject().get("tickets");
				for (JsonElement ticket : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
					JsonObject answer = storno(customer, ticket.getAsJsonObject().get("id"), cancel);
					failed += "error".equals(str(answer, "status")) ? 1 : 0;
					result.add(answer);
				}
			}
		}
		if (cancel && failed > 0 && failed == result.size()) {
			// nothing could be cancelled: the route stays booked, and says why
			return answer(OK, null, obj("route", obj("routeid", route.get("routeid"), "status", str(route, "status"), "tickets", result,
					"attributes", obj("Error", "Keines der Tickets konnte storniert werden."))));
		}
		if (cancel) {
			route.addProperty("status", failed == 0 ? "canceled" : "partialCanceled");
		}
		return answer(OK, null, obj("route", obj("routeid", route.get("routeid"), "status", str(route, "status"), "tickets", result)));
	}

	/**
	 * Terms of one ticket, and its cancellation if asked: free before it becomes valid, half the price
	 * while valid, impossible once expired or already cancelled.
	 */
	private JsonObject storno(JsonObject customer, JsonElement id, boolean cancel) {
		JsonObject ticket = id == null || id.isJsonNull() ? null : tickets.get(id.getAsLong());
		if (ticket == null || !ticketOwner.get(id.getAsLong()).equals(str(customer, "id").toLowerCase())) {
			return obj("id", id, "status", "error", "attributes", obj("Error", "Unbekanntes Ticket."));
		}
		JsonObject copy = ticket.deepCopy();
		ZonedDateTime now = WebserviceStandIn.now();
		JsonObject attributes = copy.getAsJsonObject("attributes");
		if ("canceled".equals(str(ticket, "status")) || time(str(ticket, "validTill")).isBefore(now)) {
			attributes.addProperty("Error", "Dieses Ticket kann nicht mehr storniert werden.");
			copy.addProperty("status", "error");
			return copy;
		}
		boolean started = !time(str(ticket, "validFrom")).isAfter(now);
		double price = ticket.has("price") ? ticket.get("price").getAsDouble() : 0;
		attributes.addProperty("Cancelationterms", started ? "Nach Beginn der Gültigkeit werden 50 % des Preises verrechnet."
				: "Vor Beginn der Gültigkeit kostenlos stornierbar.");
		attributes.addProperty("Cancelationpercentage", started ? 50.0 : 0.0);
		attributes.addProperty("Cancelationvalue", started ? Math.round(price * 50) / 100.0 : 0.0);
		if (cancel) {
			ticket.addProperty("status", "canceled");
			copy.addProperty("status", "canceled");
			tickets.remove(id.getAsLong());
		}
		return copy;
	}

	/** closeRoute?id=..&pwd=..&routeId=..: the trip is over (or given up); the route leaves the active ones. */
	private JsonObject closeRoute(WebserviceStandIn.Call c) {
		JsonObject customer = standIn.customer(c.q("id"), c.q("pwd"));
		if (customer == null) {
			return refused();
		}
		JsonObject route = ownRoute(customer, c.q("routeId"));
		if (route == null) {
			return answer(NOT_FOUND, "Unbekannte Route.", null);
		}
		route.addProperty("status", "closed");
		return answer(OK, null, obj("route", obj("routeid", route.get("routeid"), "status", "closed")));
	}

	private JsonObject ownRoute(JsonObject customer, String routeId) {
		Long id;
		try {
			id = Long.valueOf(routeId);
		} catch (NumberFormatException e) {
			return null;
		}
		return routes.containsKey(id) && routeOwner.get(id).equals(str(customer, "id").toLowerCase()) ? routes.get(id) : null;
	}

	/* ------------------------------------------------------------------ PayUnity (billing) */

	/** generatePayUnityToken?customerId=..&customerPwd=..: a payment session {transaction:{token}}, for paying customers only. */
	private JsonObject payUnityToken(WebserviceStandIn.Call c) {
		JsonObject customer = standIn.customer(c.q("customerId"), c.q("customerPwd"));
		if (customer == null) {
			return refused();
		}
		if (!paying(customer)) {
			return unpaid();
		}
		String session = UUID.randomUUID().toString().replace("-", "");
		paySessions.put(str(customer, "id").toLowerCase(), session);
		return obj("transaction", obj("token", session));
	}

	/** generatePayUnityUniqueId?customerId=..&customerPwd=..&token=<session>: the stored payment means (data.attributes.token), kept with the customer. */
	private JsonObject payUnityUniqueId(WebserviceStandIn.Call c) {
		JsonObject customer = standIn.customer(c.q("customerId"), c.q("customerPwd"));
		if (customer == null) {
			return refused();
		}
		if (!paying(customer)) {
			return unpaid();
		}
		String session = paySessions.remove(str(customer, "id").toLowerCase());
		if (session == null || !session.equals(c.q("token"))) {
			return answer(BAD_REQUEST, "Unbekannte Zahlungssitzung.", null);
		}
		String uniqueId = "PU-" + Long.toHexString(session.hashCode() & 0xffffffffL) + "-" + standIn.next();
		customer.addProperty("token", uniqueId);
		return answer(OK, null, obj("attributes", obj("token", uniqueId)));
	}
}
