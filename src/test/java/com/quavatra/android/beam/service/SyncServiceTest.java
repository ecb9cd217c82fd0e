package com.quavatra.android.beam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.brivel.json.JsonTrip;

import org.joda.time.DateTime;

import org.junit.Test;

import java.net.URLEncoder;
import java.util.List;

public class SyncServiceTest extends AppTestBase {

    /** Plans, prices and books (as a paying customer) a public transport route at the stand-in; returns its id. */
    private static long bookRoute(String email) throws Exception {
        JsonObject route = serverCall("route?type=mono&from=" + URLEncoder.encode("::::Westbahnhof", "UTF-8") + "&to=" + URLEncoder.encode("::::Praterstern", "UTF-8"), null).getAsJsonObject("route");
        JsonObject wrapped = new JsonObject();
        wrapped.add("route", route);
        JsonObject body = new JsonObject();
        body.add("data", wrapped);
        route = serverCall("priceinfo", body).getAsJsonObject("route");
        JsonObject trip = route.getAsJsonArray("trips").get(0).getAsJsonObject();
        for (JsonElement segment : trip.getAsJsonArray("segments")) {
            if (segment.getAsJsonObject().has("tickets")) {
                // the one ride of the trip gets the trip's ticket in full, as the app's booking request sends it
                segment.getAsJsonObject().add("tickets", trip.get("tickets"));
            }
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("id", email);
        customer.addProperty("pwd", "geheim1");
        wrapped.add("route", route);
        wrapped.add("customer", customer);
        server.setPaying(email, true);
        return serverCall("booking", body).getAsJsonObject("route").get("routeid").getAsLong();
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

    @Test
    public void syncDeletesTripsEndedMoreThanTenHoursAgo() throws Exception {
        String email = registerCustomer();
        DateTime now = DateTime.now();
        new StoredTrip(1L, new JsonTrip(), "Westbahnhof", "Praterstern", now.minusHours(10), now.minusHours(9), false, email).save();
        new StoredTrip(2L, new JsonTrip(), "Westbahnhof", "Praterstern", now.minusHours(12), now.minusHours(11), false, email).save();
        runSync(login(email, "geheim1"));

        assertNotNull(StoredTrip.findByRouteId(1L));
        assertNull(StoredTrip.findByRouteId(2L));
    }
}
