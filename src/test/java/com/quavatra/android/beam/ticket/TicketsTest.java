/*
 * Drives the ticket screen under Robolectric. Each test creates a customer with booked tickets,
 * syncs them into the local database and opens Screen.TICKETS. It then inspects the view pager's
 * pages or the detail fragment opened from a list row. Page 0 lists valid tickets and page 1
 * expired ones. The tests check cancelling through the confirmation dialog, which ends in a toast
 * read from ShadowToast, as well as the taxi dial intent and the WL ticket's web page. The e-mail
 * field links the setup to later SmileTicket queries, so it must be set before those queries run.
 */
package com.quavatra.android.beam.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.service.SyncService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.google.gson.JsonParser;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;


public class TicketsTest extends AppTestBase {

    /**
     * Set by ticketScreen or directly by a test, then read when querying SmileTicket for the same
     * customer.
     */
    private String email;

    /** A customer with the given quick-booked tickets (start in hours from now), synced, on the ticket screen. */
    private MainActivity ticketScreen(String provider, int... starts) throws Exception {
        // Each value in starts books one ticket; with no values the customer is synced with no
        // tickets at all.
        email = registerCustomer();
        for (int start : starts) {
            bookTicket(email, provider, start);
        }
        MainActivity main = login(email, "geheim1");
        runSync(main);
        pickDrawerEntry(main, Screen.TICKETS);
        // Lets the drawer's fragment transaction finish so that page() can find the pager's
        // fragments.
        idle();
        return main;
    }

    private static ListView page(MainActivity main, int position) {
        Fragment root = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // FragmentPagerAdapter tags each page it adds as "android:switcher:<pager id>:<position>".
        // Only pages the pager has already created are found; any other position gives null, and
        // getView then throws.
        Fragment page = root.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.ft_smile_tickets_root_fragment_viewpager + ":" + position);
        return (ListView) page.getView().findViewById(R.id.ft_smile_tickets_root_lv);
    }

    private static Fragment open(MainActivity main, ListView list, int position) {
        // Builds a fresh row view and clicks it, passing the position as the row id too. After
        // idling, the content frame holds whatever fragment the click navigated to.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Collects the text of each visible TextView depth-first, one per line, so assertions can
     * search a whole row or screen with contains.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void ticketListSplitsValidAndExpired() throws Exception {
        // Starts at 0, -3 and -5 hours: the test expects the ticket starting now to be valid (one
        // row on page 0) and the two that started three and five hours ago to be expired (two rows
        // on page 1).
        MainActivity main = ticketScreen("TX31300", 0, -3, -5);
        ListView valid = page(main, 0);
        assertEquals(1, valid.getAdapter().getCount());
        assertTrue(texts(valid.getAdapter().getView(0, null, valid)).contains("TX31300 Stephansplatz"));
        assertEquals(2, page(main, 1).getAdapter().getCount());
        Fragment detail = open(main, page(main, 1), 0);
        assertTrue(detail instanceof TicketDetailFragment2);
        // An expired ticket's detail must not offer cancelling.
        assertEquals(View.GONE, detail.getView().findViewById(R.id.ft_smile_ticket_detail_annulate_btn).getVisibility());
    }

    @Test
    public void ticketScreenOpenedDuringSyncShowsTicketsWhenSyncStops() throws Exception {
        email = registerCustomer();
        MainActivity main = login(email, "geheim1");
        // The returned service is sent a second start command (start id 2) after the booking. The
        // list opened afterwards must show the ticket that only that second run could have
        // fetched.
        SyncService sync = runSync(main);
        bookTicket(email, "TX31300", 0);
        sync.onStartCommand(null, 0, 2);
        pickDrawerEntry(main, Screen.TICKETS);
        idle();
        assertEquals(1, page(main, 0).getAdapter().getCount());
    }

    @Test
    public void ticketDetailShowsOrderAndCallsTheTaxi() throws Exception {
        MainActivity main = ticketScreen("TX31300", 0);
        Fragment detail = open(main, page(main, 0), 0);
        SmileTicket ticket = SmileTicket.findByCustomerId(email).get(0);
        String shown = texts(detail.getView());
        // Passing the collected text as the message makes a failing assertion print what the
        // screen actually showed.
        assertTrue(shown, shown.contains(ticket.getResponseTicket().getTicketId()));
        assertTrue(shown, shown.contains("Stephansplatz"));

        // The extra action opens the dialer, not a call, with the taxi number taken from string
        // resources.
        detail.getView().findViewById(R.id.ft_smile_ticket_detail_additional_action_btn).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.ft_smile_taxi31300_phonenr), dial.getDataString());
    }

    @Test
    public void cancelledTicketLeavesDatabaseAndList() throws Exception {
        MainActivity main = ticketScreen("TX31300", 0);
        Fragment detail = open(main, page(main, 0), 0);
        detail.getView().findViewById(R.id.ft_smile_ticket_detail_annulate_btn).performClick();
        idle();
        // The annulate click must show a confirmation dialog whose message mentions the
        // cancellation costs.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Stornokosten"));

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two idle passes let work posted during the first pass also run before the toast and list
        // are checked.
        idle();
        idle();
        assertEquals("Ticket erfolgreich storniert.", ShadowToast.getTextOfLatestToast());
        assertTrue(SmileTicket.findByCustomerId(email).isEmpty());
        assertEquals(0, page(main, 0).getAdapter().getCount());
    }

    @Test
    public void wlTicketShowsItsPageWithItsCodeAndIsCancellableOnlyBeforeItStarts() throws Exception {
        // Starts at 2 and 0 hours. The assertions rely on row 0 being the ticket that starts in
        // two hours, which can still be cancelled, and row 1 the one that starts now, which can no
        // longer be cancelled.
        MainActivity main = ticketScreen("WL", 2, 0);
        Fragment detail = open(main, page(main, 0), 0);
        assertTrue(detail instanceof TicketDetailWLFragment);
        JsonResponseTicket ticket = SmileTicket.findByCustomerId(email).get(0).getResponseTicket();
        // The shadow records the HTML last loaded into the WebView. The asset base URL lets the
        // page's relative references resolve inside the app's assets.
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf((WebView) detail.getView().findViewById(R.id.ft_smile_ticket_detail_wl_wv)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/webview/", shown.baseUrl);
        // The attribute is placed right after "base64,", so it must already be base64 text that
        // the page embeds as a data URI.
        assertTrue(shown.data.contains("base64," + ticket.getAttributes().get("aztecContent")));
        assertTrue(shown.data.contains(ticket.getTicketId()));
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.ft_smile_ticket_detail_annulate_btn).getVisibility());

        // Back returns to the list, so the second ticket can be opened from the same page.
        main.onBackPressed();
        idle();
        detail = open(main, page(main, 0), 1);
        assertEquals(View.GONE, detail.getView().findViewById(R.id.ft_smile_ticket_detail_annulate_btn).getVisibility());
    }

    @Test
    public void ticketCancelledElsewhereStaysAndFailureIsShown() throws Exception {
        MainActivity main = ticketScreen("TX31300", 0);
        JsonResponseTicket ticket = SmileTicket.findByCustomerId(email).get(0).getResponseTicket();
        // Cancels the ticket on the server directly, bypassing the app, so the local copy still
        // exists when the app tries to cancel it again.
        serverCall("stornoTickets", JsonParser.parseString("{\"userId\":\"" + email + "\",\"pwd\":\"geheim1\",\"tickets\":[{\"id\":" + ticket.getId() + "}]}").getAsJsonObject());

        Fragment detail = open(main, page(main, 0), 0);
        detail.getView().findViewById(R.id.ft_smile_ticket_detail_annulate_btn).performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        idle();
        assertEquals("Ticket konnte nicht storniert werden", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SmileTicket.findByCustomerId(email).size());
        // Reference equality shows that no navigation happened after the failed cancellation.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) == detail);
    }
}
