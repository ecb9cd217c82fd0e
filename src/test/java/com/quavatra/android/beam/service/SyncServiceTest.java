package com.quavatra.android.beam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.entity.enums.MobilityProvider;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SyncServiceTest extends AppTestBase {

    private static JsonObject call(String path, JsonObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "/" + path).openConnection();
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
    }

    /** Plans, prices and books (as a paying customer) a public transport route at the stand-in; returns its id. */
    private static long bookRoute(String email) throws Exception {
        JsonObject route = call("route?type=mono&from=" + URLEncoder.encode("::::Westbahnhof", "UTF-8") + "&to=" + URLEncoder.encode("::::Praterstern", "UTF-8"), null).getAsJsonObject("route");
        JsonObject wrapped = new JsonObject();
        wrapped.add("route", route);
        JsonObject body = new JsonObject();
        body.add("data", wrapped);
        route = call("priceinfo", body).getAsJsonObject("route");
        JsonObject trip = route.getAsJsonArray("trips").get(0).getAsJsonObject();
        for (JsonElement segment : trip.getAsJsonArray("segments")) {
            for (JsonElement ticket : segment.getAsJsonObject().has("tickets") ? trip.getAsJsonArray("tickets") : new JsonArray()) {
                JsonArray own = new JsonArray();
                own.add(ticket);
                segment.getAsJsonObject().add("tickets", own);
            }
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("id", email);
        customer.addProperty("pwd", "geheim1");
        wrapped.add("route", route);
        wrapped.add("customer", customer);
        server.setPaying(email, true);
        return call("booking", body).getAsJsonObject("route").get("routeid").getAsLong();
    }

    @Test
    public void syncStoresTheCustomersTickets() throws Exception {
        String email = registerCustomer();
        bookTicket(email, "TX31300", 1);
        MainActivity main = login(email, "geheim1");
        runSync(main);

        List<SmileTicket> tickets = SmileTicket.findByCustomerId(email);
        assertEquals(1, tickets.size());
        assertEquals(MobilityProvider.TX31300, tickets.get(0).getOperator());
        assertEquals("Stephansplatz", tickets.get(0).getLocation().getTitle());
    }

    @Test
    public void syncStoresABookedRouteAsTripWithItsTicket() throws Exception {
        String email = registerCustomer();
        long routeId = bookRoute(email);
        MainActivity main = login(email, "geheim1");
        runSync(main);

        assertNotNull(StoredTrip.findByRouteId(routeId));
        List<SmileTicket> tickets = SmileTicket.findByCustomerId(email);
        assertEquals(1, tickets.size());
        assertEquals(MobilityProvider.WL, tickets.get(0).getOperator());
        assertEquals("Westbahnhof", tickets.get(0).getLocation().getTitle());
    }
}
