/*
 * Stand-in for the app's JSON webservice (the server behind ServerRequest / WebserviceConfig), which
 * can't be had here: written from the app's request classes (the UrlProviders and the bodies they
 * post) and from the callbacks that read the answers (com.quavatra.brivel.json.* through Gson).
 * A JDK HttpServer on 127.0.0.1 (free port) answers below getBaseUrl(); everything is kept in
 * memory: customers (with cards, vehicles, payment token), their tickets and booked routes, push
 * registrations and feedback. This file holds the server, the dispatch and the customer calls;
 * Journeys plans routes and prices them, Bookings books, cancels and syncs tickets and handles the
 * payment profile, Places answers places, POIs and departures (data in places.json, forms.json).
 *
 * Billing stays in force: booking, quick booking, taxi price confirmation and the PayUnity calls
 * answer "payment refused" unless setPaying(customerId, true) was called (tests only).
 */
package standin.webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebserviceStandIn {

	/** Context path; the app appends "/" + its request path (e.g. "customer/login?..."). */
	static final String ENDPOINT = "/1.4/webservice.ft";

	/* message codes: the first four are EnumResponseMessage's; the others are unknown to it (fromCode gives null), so the app shows the value text */
	static final int OK = 0, LOGIN_OK = 1, REGISTER_OK = 3;
	static final int UNKNOWN_CUSTOMER = 101, WRONG_PASSWORD = 102, EMAIL_TAKEN = 103, PAYMENT_REFUSED = 104, NOT_FOUND = 105, BAD_REQUEST = 106;

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	static final String AGB_VERSION = "1.0";
	static final String AGB_VALID_FROM = "2016-01-01T00:00:00.000+0100";

	private HttpServer server;
	final Map<String, JsonObject> customers = new HashMap<String, JsonObject>();
	final Set<String> paying = new HashSet<String>();
	final Map<String, String> pushTokens = new HashMap<String, String>();
	final List<String> pushUpdates = new ArrayList<String>();
	final List<JsonObject> feedback = new ArrayList<JsonObject>();
	private long sequence = 1000;

	final Places places = new Places();
	final Journeys journeys = new Journeys(this);
	final Bookings bookings = new Bookings(this);

	private WebserviceStandIn() {
	}

	/** The server's clock (server time, departures); setClock changes it until the next start(). */
	private static volatile Clock clock = Clock.systemDefaultZone();

	/** Starts a stand-in on 127.0.0.1 on a free port. */
	public static WebserviceStandIn start() {
		clock = Clock.systemDefaultZone();
		WebserviceStandIn standIn = new WebserviceStandIn();
		try {
			standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("webservice stand-in could not open a port", e);
		}
		standIn.server.createContext(ENDPOINT + "/", standIn::handle);
		standIn.server.start();
		return standIn;
	}

	/** e.g. "http://127.0.0.1:45678/1.4/webservice.ft" */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + ENDPOINT;
	}

	public void stop() {
		server.stop(0);
	}

	/** For tests that need a time of day (e.g. within the service hours): the server runs on this clock. */
	public void setClock(Clock serverClock) {
		clock = serverClock;
	}

	static ZonedDateTime now() {
		return ZonedDateTime.now(clock);
	}

	/** Billing switch for tests: only a paying customer gets bookings and payment profiles. */
	public synchronized void setPaying(String customerId, boolean isPaying) {
		if (isPaying) {
			paying.add(customerId);
		} else {
			paying.remove(customerId);
		}
	}

	/** The feedback received so far (customerId, forname, surname, body and the image if one came), for tests. */
	public synchronized List<JsonObject> getFeedback() {
		return new ArrayList<JsonObject>(feedback);
	}

	/** The push token that push/register last got for this customer id (null if none), for tests. */
	public synchronized String getPushToken(String customerId) {
		return pushTokens.get(customerId);
	}

	/** The push/update calls so far (a device nearing a bike-sharing leg), each as "isStart segmentEndpointName tripEndpointTitle", for tests. */
	public synchronized List<String> getPushUpdates() {
		return new ArrayList<String>(pushUpdates);
	}

	/* ------------------------------------------------------------------ http */

	private volatile boolean offline;

	/** Network switch for tests: while offline, every call is dropped unanswered (the app sees a broken connection). */
	public void setOffline(boolean isOffline) {
		offline = isOffline;
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (offline) {
			exchange.close();
			return;
		}
		JsonObject answer;
		try {
			Call call = new Call(exchange);
			synchronized (this) {
				answer = dispatch(call);
			}
		} catch (RuntimeException e) {
			answer = answer(BAD_REQUEST, "Ungültige Anfrage: " + e.getMessage(), null);
		}
		int status = answer == null ? 404 : 200;
		byte[] bytes = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private JsonObject dispatch(Call c) {
		switch (c.path) {
			case "customer/register": return register(c);
			case "customer/login": return login(c);
			case "resetPassword": return resetPassword(c);
			case "customer/update": return update(c);
			case "customer/updatePassword": return updatePassword(c);
			case "customer/updateCards": return replaceList(c, "customerCard");
			case "customer/vehicle": return replaceList(c, "customerVehicle");
			case "saveRegisterForm": return saveRegisterForm(c);
			case "allforms": return answer(OK, null, obj("cards", places.forms()));
			case "feedback": return feedback(c);
			case "push/register":
				pushTokens.put(c.q("id"), c.q("token"));
				return answer(REGISTER_OK, null, null);
			case "push/unregister": return answer(OK, null, null);
			case "push/update":
				// the push service now watches the leg's end point for the device; the answer names the watch
				pushUpdates.add(c.q("isStart") + " " + c.q("segmentEndpointName") + " " + c.q("tripEndpointTitle"));
				return answer(OK, null, obj("attributes", obj("isStart", c.q("isStart"), "segmentEndpointName", c.q("segmentEndpointName"),
						"segmentEndpointDate", c.q("segmentEndpointDate"), "tripEndpointTitle", c.q("tripEndpointTitle"))));
			case "location": return places.locations(c);
			case "monitor": return places.monitors(c);
			case "route":
			case "priceinfo": return journeys.dispatch(c);
			default: return bookings.dispatch(c);
		}
	}

	/* ------------------------------------------------------------------ customers */

	private JsonObject register(Call c) {
		JsonObject posted = c.data().getAsJsonObject("customer");
		String id = str(posted, "id");
		if (id == null || id.isEmpty() || str(posted, "pwd") == null || str(posted, "pwd").isEmpty()) {
			return answer(BAD_REQUEST, "E-Mail-Adresse und Passwort sind nötig.", null);
		}
		if (customers.containsKey(id.toLowerCase())) {
			return answer(EMAIL_TAKEN, "Diese E-Mail-Adresse ist bereits registriert.", null);
		}
		JsonObject customer = posted.deepCopy();
		customer.add("customerCard", new JsonArray());
		customer.add("customerVehicle", new JsonArray());
		customers.put(id.toLowerCase(), customer);
		return answer(OK, null, null);
	}

	private JsonObject login(Call c) {
		JsonObject customer = customers.get(lower(c.q("customerId")));
		if (customer == null) {
			return answer(UNKNOWN_CUSTOMER, "Unbekannte E-Mail-Adresse.", null);
		}
		if (!str(customer, "pwd").equals(c.q("customerPwd"))) {
			return answer(WRONG_PASSWORD, "Falsches Passwort.", null);
		}
		return answer(LOGIN_OK, null, obj("customer", customer.deepCopy(),
				"attributes", obj("currentAgbVersion", AGB_VERSION, "currentAgbValidFrom", AGB_VALID_FROM)));
	}

	private JsonObject resetPassword(Call c) {
		// the new password would go out by e-mail; there is none here, so only the address is checked
		return customers.containsKey(lower(c.q("customerId"))) ? answer(OK, null, null)
				: answer(UNKNOWN_CUSTOMER, "Unbekannte E-Mail-Adresse.", null);
	}

	private JsonObject update(Call c) {
		JsonObject posted = c.data().getAsJsonObject("customer");
		JsonObject customer = customer(str(posted, "id"), str(posted, "pwd"));
		if (customer == null) {
			return refused();
		}
		for (Map.Entry<String, JsonElement> field : posted.entrySet()) {
			if (!field.getKey().equals("id") && !field.getKey().equals("pwd") && !field.getValue().isJsonNull()) {
				customer.add(field.getKey(), field.getValue().deepCopy());
			}
		}
		numberList(customer, "customerCard");
		numberList(customer, "customerVehicle");
		return answer(OK, null, null);
	}

	private JsonObject updatePassword(Call c) {
		JsonObject customer = customer(c.q("customerId"), c.q("customerPwdOld"));
		if (customer == null) {
			return answer(WRONG_PASSWORD, "Das alte Passwort stimmt nicht.", null);
		}
		String pwd = c.q("customerPwdNew");
		if (pwd == null || pwd.isEmpty()) {
			return answer(BAD_REQUEST, "Das neue Passwort fehlt.", null);
		}
		customer.addProperty("pwd", pwd);
		return answer(OK, null, null);
	}

	/** customer/updateCards and customer/vehicle post the whole list; it replaces the stored one. */
	private JsonObject replaceList(Call c, String list) {
		JsonObject posted = c.data().getAsJsonObject("customer");
		JsonObject customer = customer(str(posted, "id"), str(posted, "pwd"));
		if (customer == null) {
			return refused();
		}
		JsonElement items = posted.get(list);
		customer.add(list, items == null || items.isJsonNull() ? new JsonArray() : items.deepCopy());
		numberList(customer, list);
		return answer(OK, null, null);
	}

	/** Registration with a provider through its dynamic form: checks the required fields, then adds the card. */
	private JsonObject saveRegisterForm(Call c) {
		JsonObject data = c.data();
		JsonObject posted = data.getAsJsonObject("customer");
		JsonObject customer = customer(str(posted, "id"), str(posted, "pwd"));
		if (customer == null) {
			return refused();
		}
		JsonObject values = data.getAsJsonObject("registrationAttributes");
		JsonObject form = places.form(str(values, "cardType"), str(values, "mobilityService"));
		if (form == null) {
			return answer(NOT_FOUND, "Unbekanntes Anmeldeformular.", null);
		}
		JsonObject typed = values.getAsJsonObject("attributes"); // the values typed into the form
		for (JsonElement field : form.getAsJsonArray("attributes")) {
			JsonObject f = field.getAsJsonObject();
			String name = str(f, "attributeName");
			if (f.has("required") && f.get("required").getAsBoolean() && (str(typed, name) == null || str(typed, name).isEmpty())) {
				return answer(BAD_REQUEST, "Bitte \"" + str(f, "description") + "\" ausfüllen.", null);
			}
		}
		ZonedDateTime today = now().toLocalDate().atStartOfDay(now().getZone());
		String from = today.toLocalDate().toString(), to = today.plusYears(1).toLocalDate().toString();
		JsonObject card = obj("id", next(), "cardtype", str(values, "cardType"), "cardNumber", str(values, "cardType") + "-" + sequence,
				"validFrom", from, "validTo", to,
				"customerCardMobilityServices", arr(obj("id", next(), "mobilityserviceId", str(values, "mobilityService"), "validFrom", from, "validTo", to)));
		customer.getAsJsonArray("customerCard").add(card);
		return answer(OK, null, null);
	}

	private JsonObject feedback(Call c) {
		String body = c.q("body");
		if (body == null || body.trim().isEmpty()) {
			return answer(BAD_REQUEST, "Bitte eine Nachricht eingeben.", null);
		}
		JsonObject entry = obj("customerId", c.q("customerId"), "forname", c.q("forname"), "surname", c.q("surname"), "body", body);
		JsonObject posted = c.body != null && c.body.has("data") ? c.data().getAsJsonObject("feedback") : null;
		if (posted != null) {
			entry.add("image", posted.get("image"));
		}
		feedback.add(entry);
		return answer(OK, null, null);
	}

	/** The stored customer if id and password match, else null. */
	JsonObject customer(String id, String pwd) {
		JsonObject customer = customers.get(lower(id));
		return customer != null && str(customer, "pwd").equals(pwd) ? customer : null;
	}

	static JsonObject refused() {
		return answer(WRONG_PASSWORD, "Anmeldung fehlgeschlagen: E-Mail-Adresse oder Passwort stimmt nicht.", null);
	}

	/** Items without an id (new cards, new vehicles) get one, as the server assigns them. */
	private void numberList(JsonObject customer, String list) {
		JsonElement items = customer.get(list);
		if (items == null || !items.isJsonArray()) {
			customer.add(list, new JsonArray());
			return;
		}
		for (JsonElement item : items.getAsJsonArray()) {
			JsonElement id = item.getAsJsonObject().get("id");
			if (id == null || id.isJsonNull() || id.getAsLong() == 0) {
				item.getAsJsonObject().addProperty("id", next());
			}
		}
	}

	long next() {
		return ++sequence;
	}

	/* ------------------------------------------------------------------ helpers */

	/** One request: the path below the endpoint, its query values (all of them per name) and the JSON body. */
	static final class Call {
		final String path;
		final Map<String, List<String>> query = new LinkedHashMap<String, List<String>>();
		final JsonObject body;

		Call(HttpExchange exchange) throws IOException {
			String full = exchange.getRequestURI().getRawPath();
			path = full.substring(full.indexOf(ENDPOINT) + ENDPOINT.length() + 1);
			String raw = exchange.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					if (pair.isEmpty()) {
						continue;
					}
					int eq = pair.indexOf('=');
					String name = decode(eq < 0 ? pair : pair.substring(0, eq));
					query.computeIfAbsent(name, k -> new ArrayList<String>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
			InputStream in = exchange.getRequestBody();
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : null;
		}

		String q(String name) {
			List<String> values = query.get(name);
			return values == null ? null : values.get(0);
		}

		List<String> all(String name) {
			List<String> values = query.get(name);
			return values == null ? new ArrayList<String>() : values;
		}

		/** The "data" object of a posted JsonRequestRoot / JsonResponseRoot. */
		JsonObject data() {
			if (body == null || !body.has("data")) {
				throw new IllegalArgumentException("Anfrage ohne Daten");
			}
			return body.getAsJsonObject("data");
		}

		private static String decode(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}
	}

	/** A JsonResponseRoot: {message:{messageCode, value, serverTime}, data}. */
	static JsonObject answer(int code, String text, JsonObject data) {
		JsonObject root = obj("message", obj("messageCode", code, "value", text, "serverTime", TIME.format(now())));
		if (data != null) {
			root.add("data", data);
		}
		return root;
	}

	/** A JsonObject from name/value pairs; null values are left out. */
	static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			JsonElement value = json(pairs[i + 1]);
			if (!value.isJsonNull()) {
				o.add((String) pairs[i], value);
			}
		}
		return o;
	}

	static JsonArray arr(Object... items) {
		JsonArray a = new JsonArray();
		for (Object item : items) {
			a.add(json(item));
		}
		return a;
	}

	private static JsonElement json(Object value) {
		if (value == null) {
			return JsonNull.INSTANCE;
		} else if (value instanceof JsonElement) {
			return (JsonElement) value;
		} else if (value instanceof Number) {
			return new JsonPrimitive((Number) value);
		} else if (value instanceof Boolean) {
			return new JsonPrimitive((Boolean) value);
		}
		return new JsonPrimitive(value.toString());
	}

	static String str(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static ZonedDateTime time(String text) {
		// an unencoded "+" of the offset arrives as a space
		return ZonedDateTime.parse(text.trim().replace(' ', '+'), TIME);
	}

	static String lower(String s) {
		return s == null ? null : s.toLowerCase();
	}
}
