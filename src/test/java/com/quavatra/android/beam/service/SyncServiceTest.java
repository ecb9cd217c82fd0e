package com.quavatra.android.beam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.enums.MobilityProvider;

import org.junit.Test;

import java.util.List;

public class SyncServiceTest extends AppTestBase {

    @Test
    public void syncStoresTheCustomersTickets() throws Exception {
        String email = registerCustomer();
        bookTicket(email, "TX31300", 1);
        MainActivity main = login(email, "geheim1");
        runSync(main);

        List<SmileTicket> tickets = SmileTicket.findByCustomerId(email);
        assertEquals(1, tickets.size());
        assertEquals(MobilityProvider.TX31300, tickets.get(0).getOperator());
        assertNotNull(tickets.get(0).getLocation());
    }
}
