/*
 * Part of the stand-in for the app's JSON webservice (see WebserviceStandIn), written from the app's
 * request classes (LocationRequest2, the location search of RouteSearchFragment, MonitorRequest,
 * MonitorRequestUrl) and the mappers that read the answers (PoiMapper, JsonToDtoMapper.mapMonitors).
 * The places, lines and POI categories come from places.json next to this class, the provider
 * registration forms from forms.json. Departures are computed from the current time: every line
 * leaves each stop at a fixed interval between 05:00 and 00:30.
 */
package standin.webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.webservice.WebserviceStandIn.NOT_FOUND;
import static standin.webservice.WebserviceStandIn.OK;
import static standin.webservice.WebserviceStandIn.TIME;
import static standin.webservice.WebserviceStandIn.answer;
import static standin.webservice.WebserviceStandIn.arr;
import static standin.webservice.WebserviceStandIn.obj;
import static standin.webservice.WebserviceStandIn.str;

final class Places {

	private static final int SERVICE_START = 5 * 60, SERVICE_END = 30; // minutes of the day: 05:00 to 00:30

	final String municipality;
	final long municipalityId;
	private final JsonObject data;
	private final JsonArray forms;
	final List<JsonObject> places = new ArrayList<JsonObject>();

	Places() {
		data = read("places.json").getAsJsonObject();
		forms = read("forms.json").getAsJsonObject().getAsJsonArray("cards");
		municipality = data.get("municipality").getAsString();
		municipalityId = data.get("municipalityId").getAsLong();
		int id = 500;
		for (JsonElement place : data.getAsJsonArray("places")) {
			place.getAsJsonObject().addProperty("id", ++id);
			places.add(place.getAsJsonObject());
		}
	}

	static JsonElement read(String name) {
		try (Reader in = new InputStreamReader(Places.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in);
		} catch (Exception e) {
			throw new IllegalStateException("webservice stand-in: data file " + name + " missing from the class path", e);
		}
	}

	JsonArray forms() {
		return forms.deepCopy();
	}

	JsonObject form(String cardTypeId, String mobilityServiceId) {
		for (JsonElement form : forms) {
			if (str(form.getAsJsonObject(), "cardTypeId").equalsIgnoreCase(String.valueOf(cardTypeId))
					&& str(form.getAsJsonObject(), "mobilityServiceId").equalsIgnoreCase(String.valueOf(mobilityServiceId))) {
				return form.getAsJsonObject();
			}
		}
		return null;
	}

	/* ------------------------------------------------------------------ location?... */

	/**
	 * location?search=text (route search) or location?&type=stop&type=poi&catId=..&coord=lon:lat:WGS84&radius=m
	 * (nearby, widgets): places matching the text, the types and categories, within the radius, nearest first.
	 */
	JsonObject locations(WebserviceStandIn.Call c) {
		String search = c.q("search");
		List<String> types = c.all("type");
		List<String> categories = c.all("catId");
		double[] point = null;
		if (c.q("coord") != null) {
			String[] parts = c.q("coord").split(":");
			point = new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
		}
		double radius = c.q("radius") != null ? Double.parseDouble(c.q("radius")) : 1000;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject place : places) {
			String type = str(place, "type");
			if (search != null && !(str(place, "title") + " " + str(place, "name")).toLowerCase().contains(search.trim().toLowerCase())) {
				continue;
			}
			// a stop is also a POI (category 13177): the widgets ask for type=poi and pick the stops out
			if (!types.isEmpty() && !types.contains(type) && !(type.equals("stop") && types.contains("poi"))) {
				continue;
			}
			if (!categories.isEmpty() && type.equals("poi") && !categories.contains(str(place, "cat"))) {
				continue;
			}
			if (point != null && distance(point[0], point[1], place) > radius) {
				continue;
			}
			found.add(place);
		}
		if (point != null) {
			final double[] p = point;
			found.sort(Comparator.comparingDouble(place -> distance(p[0], p[1], place)));
		} else {
			found.sort(Comparator.comparing(place -> str(place, "title")));
		}
		JsonArray pois = new JsonArray();
		for (JsonObject place : found) {
			pois.add(poi(place));
		}
		JsonArray categoryList = new JsonArray();
		for (JsonElement category : data.getAsJsonArray("categories")) {
			categoryList.add(obj("id", category.getAsJsonObject().get("id"), "name", category.getAsJsonObject().get("name")));
		}
		return answer(OK, null, obj("pois", pois, "poiCategories", categoryList));
	}

	/** A JsonResponsePoi. */
	JsonObject poi(JsonObject place) {
		JsonElement description = place.get("description");
		JsonObject category = category(place);
		return obj("name", str(place, "name"), "title", str(place, "title"),
				"description", description == null ? null : description.isJsonObject() ? description.toString() : description.getAsString(),
				"teaser", str(place, "teaser"), "categoryTitle", category == null ? null : str(category, "title"),
				"refPoiCategoryId", place.get("cat"), "attributes", new JsonObject(), "location", feature(place));
	}

	private JsonObject category(JsonObject place) {
		for (JsonElement category : data.getAsJsonArray("categories")) {
			if (category.getAsJsonObject().get("id").equals(place.get("cat"))) {
				return category.getAsJsonObject();
			}
		}
		return null;
	}

	/** A GeoJSON feature of a place, or of a location given by type, name, title, lon, lat (properties as JsonProperties). */
	JsonObject feature(JsonObject place) {
		if (!place.has("id")) {
			return feature(null, str(place, "type"), str(place, "name"), str(place, "title"), lon(place), lat(place));
		}
		JsonObject feature = feature(place.get("id").getAsLong(), str(place, "type"), str(place, "name"), str(place, "title"),
				lon(place), lat(place));
		JsonObject properties = feature.getAsJsonObject("properties");
		properties.addProperty("postcode", str(place, "postcode"));
		if (place.has("lines")) {
			JsonArray vehicles = new JsonArray();
			StringBuilder related = new StringBuilder();
			for (JsonElement name : place.getAsJsonArray("lines")) {
				vehicles.add(obj("name", name.getAsString(), "type", str(line(name.getAsString()), "type")));
				related.append(related.length() > 0 ? "," : "").append(name.getAsString());
			}
			properties.add("vehicleList", vehicles);
			properties.add("attributes", obj("relatedLines", related.toString()));
		}
		return feature;
	}

	JsonObject feature(Long id, String type, String name, String title, double lon, double lat) {
		return obj("id", id, "type", "Feature", "geometry", obj("type", "Point", "coordinates", arr(lon, lat)),
				"properties", obj("type", type, "name", name, "title", title, "municipality", municipality, "municipalityId", municipalityId));
	}

	/* ------------------------------------------------------------------ monitor?... */

	/** monitor?diva=name&municipality=..&aD=0 (one stop) or monitor?&diva=a,b&aD=1 (widget): departures of each stop from now on. */
	JsonObject monitors(WebserviceStandIn.Call c) {
		JsonArray monitors = new JsonArray();
		ZonedDateTime now = WebserviceStandIn.now();
		String divas = c.q("diva");
		for (String diva : divas == null ? new String[0] : divas.split(",")) {
			JsonObject stop = find(diva);
			if (stop == null || !stop.has("lines")) {
				continue;
			}
			JsonArray lines = new JsonArray();
			for (JsonElement name : stop.getAsJsonArray("lines")) {
				for (int direction = 0; direction < 2; direction++) {
					lines.add(monitorLine(stop, name.getAsString(), direction, now));
				}
			}
			JsonObject locationStop = feature(stop);
			locationStop.getAsJsonObject("properties").addProperty("from", str(stop, "title"));
			monitors.add(obj("locationStop", locationStop, "lines", lines));
		}
		if (divas != null && monitors.size() == 0) {
			return answer(NOT_FOUND, "Haltestelle nicht gefunden.", obj("monitors", monitors));
		}
		return answer(OK, null, obj("monitors", monitors));
	}

	private JsonObject monitorLine(JsonObject stop, String name, int direction, ZonedDateTime now) {
		JsonObject line = line(name);
		String towards = line.getAsJsonArray("ends").get(direction).getAsString();
		JsonObject vehicle = obj("name", name, "towards", towards, "type", str(line, "type"), "barrierFree", true, "realtimeSupported", false);
		JsonArray departures = new JsonArray();
		ZonedDateTime time = now;
		for (int i = 0; i < 6; i++) {
			time = departure(stop, name, direction, time, true);
			String planned = TIME.format(time);
			departures.add(obj("departureTime", obj("countdown", ChronoUnit.MINUTES.between(now, time), "timePlanned", planned, "timeReal", planned),
					"vehicle", vehicle));
			time = time.plusMinutes(1);
		}
		ZonedDateTime day = now.truncatedTo(ChronoUnit.DAYS);
		ZonedDateTime first = departure(stop, name, direction, day.plusMinutes(SERVICE_START), true);
		ZonedDateTime last = departure(stop, name, direction, day.plusDays(1).plusMinutes(SERVICE_END - 1), false);
		return obj("id", (long) (str(stop, "name") + name + direction).hashCode() & 0xffffffL, "name", name, "towards", towards,
				"direction", towards, "platform", String.valueOf(direction + 1), "barrierFree", true,
				"realtimeSupported", false, "trafficjam", false, "type", str(line, "type"),
				"departures", obj("departure", departures,
						"firstDeparture", obj("departureTime", obj("timePlanned", TIME.format(first)), "vehicle", vehicle),
						"lastDeparture", obj("departureTime", obj("timePlanned", TIME.format(last)), "vehicle", vehicle)));
	}

	/**
	 * The first departure of a line at a stop at or after the given time (forward), or the last one at or
	 * before it: every "every" minutes from a per-stop offset, only within the service hours.
	 */
	ZonedDateTime departure(JsonObject stop, String name, int direction, ZonedDateTime time, boolean forward) {
		int every = line(name).get("every").getAsInt();
		int offset = Math.floorMod((str(stop, "name") + name + direction).hashCode(), every);
		ZonedDateTime minute = forward && time.truncatedTo(ChronoUnit.MINUTES).isBefore(time)
				? time.truncatedTo(ChronoUnit.MINUTES).plusMinutes(1) : time.truncatedTo(ChronoUnit.MINUTES);
		int step = forward ? 1 : -1;
		while (true) {
			int ofDay = minute.getHour() * 60 + minute.getMinute();
			if (Math.floorMod(ofDay - offset, every) == 0 && (ofDay >= SERVICE_START || ofDay < SERVICE_END)) {
				return minute;
			}
			minute = minute.plusMinutes(step);
		}
	}

	JsonObject line(String name) {
		return data.getAsJsonObject("lines").getAsJsonObject(name);
	}

	/* ------------------------------------------------------------------ lookups */

	/** A place by its name (diva, id) or title, ignoring case. */
	JsonObject find(String nameOrTitle) {
		for (JsonObject place : places) {
			if (str(place, "name").equalsIgnoreCase(nameOrTitle.trim()) || str(place, "title").equalsIgnoreCase(nameOrTitle.trim())) {
				return place;
			}
		}
		return null;
	}

	/** The nearest place of a type ("stop") or a category id ("cat:1"). */
	JsonObject nearest(double lon, double lat, String kind) {
		JsonObject best = null;
		for (JsonObject place : places) {
			boolean fits = kind.startsWith("cat:") ? kind.substring(4).equals(str(place, "cat")) : kind.equals(str(place, "type"));
			if (fits && (best == null || distance(lon, lat, place) < distance(lon, lat, best))) {
				best = place;
			}
		}
		return best;
	}

	static double lon(JsonObject place) {
		return place.get("lon").getAsDouble();
	}

	static double lat(JsonObject place) {
		return place.get("lat").getAsDouble();
	}

	static double distance(double lon, double lat, JsonObject place) {
		return distance(lon, lat, lon(place), lat(place));
	}

	/** Metres between two WGS84 points (haversine). */
	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
