/*
 * Walks a logged-in customer from the route screen to the ticket screens of a planned trip. It
 * checks the ticket list, the payment and booking outcome, the sync that follows, and the coupon
 * screen of a ship trip. chooseTrip puts the start and end stops into RouteState, wires a
 * Robolectric-built RouteService into the app by hand, and waits for the trip result before
 * tapping it. payingCustomerOnTicketScreen continues through the payment web view, so a payment
 * profile exists before a booking is tried. The server's paying flag and clock are switched
 * between steps to produce refused and expired bookings.
 */
package com.quavatra.android.beam.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.mobility.MobilityRootFragment;
import com.quavatra.android.beam.service.RouteService;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.ui.AgbCheckboxView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouteTicketsTest extends AppTestBase {

    /**
     * Set by chooseTrip. The click, shown, text and acceptTermsAndGo helpers all read this
     * activity, so chooseTrip or a caller of it must run first in each test.
     */
    private MainActivity main;

    /** Plans a route between two stops on the route screen and taps the header of the trip found, as a user would. */
    private void chooseTrip(String fromStop, String toStop) throws Exception {
        main = loginToMain();
        pickDrawerEntry(main, Screen.ROUTE);
        // The stop records go straight into RouteState instead of being searched for on screen.
        RouteState.setStartLocation(stop(fromStop));
        RouteState.setEndLocation(stop(toStop));
        // Robolectric records started services without running them. So the service is created
        // here and its binder is registered for bindService. After the go tap, each recorded
        // RouteService start intent is handed to onStartCommand.
        RouteService service = Robolectric.buildService(RouteService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, RouteService.class), service.onBind(null));
        click(R.id.ft_smile_route_root_go_tv);
        for (Intent started : shadowOf(main).getAllStartedServices()) {
            if (started.getComponent().getClassName().endsWith(".RouteService")) {
                service.onStartCommand(started, 0, 1);
            }
        }
        // Allows up to 20 idle rounds for the trip result to appear. If the price header never
        // shows, the lookup below yields null and the test fails there with an exception.
        for (int i = 0; i < 20 && main.findViewById(R.id.ft_smile_route_trip_section_header_price) == null; i++) {
            idle();
        }
        ((View) main.findViewById(R.id.ft_smile_route_trip_section_header_price).getParent()).performClick();
        idle();
    }

    private static LocationRecord stop(String name) {
        LocationRecord record = new LocationRecord();
        // Only type, name and title are set, name and title both to the given value.
        record.setType("stop");
        record.setName(name);
        record.setTitle(name);
        return record;
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A row of the ticket list: its text, or provider|price|details|status icon for a ticket. */
    private static String row(ListView list, int position) {
        // A null convert view makes the adapter build a fresh row, so each call reads the row as
        // it is first drawn.
        View row = list.getAdapter().getView(position, null, list);
        // Three kinds of rows are told apart: the checkbox row, plain text rows, and ticket rows.
        if (row instanceof AgbCheckboxView) {
            return "AGB";
        } else if (row.findViewById(R.id.ft_smile_default_list_text_row_tv) != null) {
            return ((TextView) row.findViewById(R.id.ft_smile_default_list_text_row_tv)).getText().toString();
        }
        // A ticket row gives provider, price and only the first line of the details, joined with
        // "|". The status icon's resource name is appended only when the icon is visible, for
        // example "…|2.40€|Ticketname: Einzelfahrschein|ft_smile_icon_done_gray".
        ImageView status = (ImageView) row.findViewById(R.id.ft_smile_route_tickets_row_status_iv);
        return ((TextView) row.findViewById(R.id.ft_smile_route_ticket_row_ticket_tv)).getText() + "|" + ((TextView) row.findViewById(R.id.ft_smile_route_ticket_row_ticket_price_tv)).getText()
                + "|" + ((TextView) row.findViewById(R.id.ft_smile_route_ticket_row_additional_infos_tv)).getText().toString().split("\n")[0]
                + (status.getVisibility() == View.VISIBLE ? "|" + status.getResources().getResourceEntryName(shadowOf(status.getDrawable()).getCreatedFromResId()) : "");
    }

    /**
     * Ticks the checkbox inside the fragment's agbCheckbox view directly, then taps go; the tap
     * idles, so its result is already on screen afterwards.
     */
    private void acceptTermsAndGo() {
        ((CheckBox) ((RouteTicketsFragment) shown()).agbCheckbox.findViewById(R.id.ft_smile_agb_checkbox_cb)).setChecked(true);
        click(R.id.ft_smile_route_tickets_go_tv);
    }

    /** Ticket screen of a Wiener Linien trip for a paying customer who stored a payment profile there (PayUnity's form completed). */
    private String payingCustomerOnTicketScreen() throws Exception {
        // This stop pair leads to RouteTicketsFragment, as
        // ticketListNeedsTheTermsAndAPaymentProfile checks.
        chooseTrip("60200907", "60200908");
        String email = CustomerPrefs.getCustomer(main).getId();
        // The customer is made paying before go, so the payment form succeeds for it.
        server.setPaying(email, true);
        acceptTermsAndGo();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog loads the payment form as data into the web view. The session
        // token is cut out of that data and handed back in the success page URL through
        // onPageStarted, as if the form had redirected there.
        WebView web = (WebView) main.findViewById(R.id.ft_smile_wv);
        Matcher token = Pattern.compile("jsessionid=(\\w+)").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(token.find());
        shadowOf(web).getWebViewClient().onPageStarted(web, "file:///android_asset/payment/success_page.html?token=" + token.group(1), null);
        idle();
        // The success page returns the user to the ticket list, now with a payment profile.
        assertTrue(shown() instanceof RouteTicketsFragment);
        return email;
    }

    @Test
    public void ticketListNeedsTheTermsAndAPaymentProfile() throws Exception {
        chooseTrip("60200907", "60200908");
        assertTrue(shown() instanceof RouteTicketsFragment);
        ListView list = (ListView) main.findViewById(R.id.ft_smile_route_tickets_lv);
        // Three rows are expected: the buyer line, one ticket row and the checkbox row; the notice
        // for partly covered trips stays hidden.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Ticketkäufer: Eva Muster", row(list, 0));
        assertEquals("Wiener Linien|2.40€|Ticketname: Einzelfahrschein", row(list, 1));
        assertEquals("AGB", row(list, 2));
        assertEquals(View.GONE, main.findViewById(R.id.ft_smile_route_tickets_partly_notice_container).getVisibility());
        assertEquals(main.getString(R.string.ft_smile_ticket_buy), text(R.id.ft_smile_route_tickets_go_tv));

        // Without the ticked checkbox, go only raises a toast and the screen stays.
        click(R.id.ft_smile_route_tickets_go_tv);
        assertEquals(main.getString(R.string.ft_smile_legal_please_accept_agbs), ShadowToast.getTextOfLatestToast());
        // no payment profile yet: the payment screen opens, and PayUnity refuses one to a customer who is not paying
        acceptTermsAndGo();
        assertEquals("Das Zahlungsprofil konnte nicht abgerufen werden", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof RouteTicketsFragment);
    }

    @Test
    public void bookingIsRefusedUnpaidAndBooksForAPayingCustomer() throws Exception {
        String email = payingCustomerOnTicketScreen();
        // The profile now exists, but the server refuses payment, so nothing is booked and no trip
        // is stored.
        server.setPaying(email, false);
        click(R.id.ft_smile_route_tickets_go_tv);
        assertEquals("Die Zahlung wurde abgelehnt: kein gültiges Zahlungsmittel. Es wurde nichts gebucht.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof RouteTicketsFragment);
        assertEquals(0, StoredTrip.queryByCustomer(email).execute().size());

        server.setPaying(email, true);
        click(R.id.ft_smile_route_tickets_go_tv);
        // isLocalTrip false below means the trip was stored as booked through the server, and the
        // new-route link stays hidden on success.
        assertTrue(shown() instanceof RouteTicketsSuccessFragment);
        ListView list = (ListView) main.findViewById(R.id.ft_smile_route_success_tickets_lv);
        assertEquals(main.getString(R.string.ft_smile_booking_tickets_status_success), row(list, 0));
        assertEquals("Wiener Linien|2.40€|Ticketname: Einzelfahrschein|ft_smile_icon_done_gray", row(list, 1));
        assertEquals(View.GONE, main.findViewById(R.id.ft_smile_route_tickets_new_route_tv).getVisibility());
        assertFalse(StoredTrip.queryByCustomer(email).<StoredTrip>executeSingle().isLocalTrip());

        // the next sync gets the booked ticket back through ticketsSince (here on a device without it), and the route once
        Long booked = SmileTicket.findByCustomerId(email).get(0).getTicket().getId();
        // Only the ticket row is deleted; the stored trip remains. After sync there is exactly one
        // ticket, whose id is "WS-" plus the booked id, for example "WS-17" for 17, and still one
        // trip.
        SmileTicket.deleteByTicketId(booked);
        runSync(main);
        List<SmileTicket> tickets = SmileTicket.findByCustomerId(email);
        assertEquals(1, tickets.size());
        assertEquals("WS-" + booked, tickets.get(0).getTicket().getTicketId());
        assertEquals(1, StoredTrip.queryByCustomer(email).execute().size());
        // The success screen's go button leads to the mobility root.
        click(R.id.ft_smile_route_tickets_success_go_tv);
        assertTrue(shown() instanceof MobilityRootFragment);
    }

    @Test
    public void ticketsExpiredMeanwhileEndAsErrorAndTheTripIsSavedLocally() throws Exception {
        String email = payingCustomerOnTicketScreen();
        // The server clock runs one day ahead only for this tap, so the offered tickets are past
        // their validity by the server's time. finally restores the clock even if the tap throws.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1)));
        try {
            click(R.id.ft_smile_route_tickets_go_tv);
        } finally {
            server.setClock(Clock.systemDefaultZone());
        }
        ListView list = (ListView) main.findViewById(R.id.ft_smile_route_success_tickets_lv);
        assertEquals(main.getString(R.string.ft_smile_booking_tickets_status_error), row(list, 0));
        // The failure text takes the provider slot and the clear icon replaces the done icon,
        // while the new-route link becomes visible.
        assertEquals("Dieses Ticket ist nicht mehr gültig.|2.40€|Ticketname: Einzelfahrschein|ft_smile_icon_clear", row(list, 1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ft_smile_route_tickets_new_route_tv).getVisibility());
        // Nothing is stored until the success screen's go button is tapped, which then saves the
        // trip as local.
        assertEquals(0, StoredTrip.queryByCustomer(email).execute().size());

        click(R.id.ft_smile_route_tickets_success_go_tv);
        idle();
        assertTrue(StoredTrip.queryByCustomer(email).<StoredTrip>executeSingle().isLocalTrip());
        assertTrue(shown() instanceof MobilityRootFragment);
    }

    @Test
    public void shipTripShowsTheCouponAndGoesOnWithoutBooking() throws Exception {
        // This stop pair leads to the coupon screen instead of the ticket list. The code is "TCL-"
        // followed by digits, and the time is two-digit hours and minutes.
        chooseTrip("60200909", "60200910");
        assertTrue(shown() instanceof TwinCityLinerTicketFragment);
        assertTrue(text(R.id.ft_smile_route_ticket_twincityliner_coupon_code_tv).matches("TCL-\\d+"));
        assertEquals(main.getString(R.string.ft_smile_twincityliner_coupon_text), text(R.id.ft_smile_route_ticket_twincityliner_desc_tv));
        assertTrue(text(R.id.ft_smile_route_ticket_twincityliner_datetime_tv).matches("\\d\\d:\\d\\d"));
        assertEquals(main.getString(R.string.ft_smile_twincityliner_proceed_to_route), text(R.id.ft_smile_route_ticket_twincityliner_go_tv));

        // The call button starts a dial intent with the number from resources, not a direct call.
        click(R.id.ft_smile_route_ticket_twincityliner_call_btn);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.ft_smile_twincityliner_phonenr), dial.getDataString());

        // Going on stores the trip as local without any booking.
        click(R.id.ft_smile_route_ticket_twincityliner_go_tv);
        assertTrue(StoredTrip.queryByCustomer(CustomerPrefs.getCustomer(main).getId()).<StoredTrip>executeSingle().isLocalTrip());
        assertTrue(shown() instanceof MobilityRootFragment);
    }
}
