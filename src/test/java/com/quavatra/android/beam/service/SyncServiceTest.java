/*
 * Checks that running the sync service stores the logged-in customer's server data on the device
 * and prunes old trips. Each test registers a new customer, books through the test base or saves
 * trips directly, logs in and runs the sync. It then queries SmileTicket by the customer's e-mail
 * or StoredTrip by route id. A quick-booked ticket must be stored with its operator and location,
 * and a booked route must become a trip plus one ticket. Of two saved trips, only the one that
 * ended within the last ten hours must survive.
 */
package com.quavatra.android.beam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.brivel.json.JsonTrip;

import org.joda.time.DateTime;

import org.junit.Test;

import java.util.List;

public class SyncServiceTest extends AppTestBase {

    @Test
    public void syncStoresTheCustomersTickets() throws Exception {
        String email = registerCustomer();
        // The last argument is the ticket's start in hours from now, as TicketsTest's helper
        // documents, so this ticket starts one hour ahead.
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
        // The returned route id is the key used below to find the trip the sync created for this
        // booking.
        long routeId = bookRoute(email, "mono");
        MainActivity main = login(email, "geheim1");
        runSync(main);

        assertNotNull(StoredTrip.findByRouteId(routeId));
        List<SmileTicket> tickets = SmileTicket.findByCustomerId(email);
        assertEquals(1, tickets.size());
        // Unlike the quick-booked taxi ticket, the ticket that comes with a route is stored under
        // the WL operator.
        assertEquals(MobilityProvider.WL, tickets.get(0).getOperator());
        assertEquals("Westbahnhof", tickets.get(0).getLocation().getTitle());
    }

    @Test
    public void syncDeletesTripsEndedMoreThanTenHoursAgo() throws Exception {
        String email = registerCustomer();
        DateTime now = DateTime.now();
        // The two trips differ only in route id and times: the first ended nine hours before now,
        // the second eleven, so a ten-hour cutoff keeps the first and deletes the second.
        new StoredTrip(1L, new JsonTrip(), "Westbahnhof", "Praterstern", now.minusHours(10), now.minusHours(9), false, email).save();
        new StoredTrip(2L, new JsonTrip(), "Westbahnhof", "Praterstern", now.minusHours(12), now.minusHours(11), false, email).save();
        runSync(login(email, "geheim1"));

        assertNotNull(StoredTrip.findByRouteId(1L));
        assertNull(StoredTrip.findByRouteId(2L));
    }
}
