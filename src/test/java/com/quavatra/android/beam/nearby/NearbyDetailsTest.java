/*
 * Robolectric tests of the nearby screen: the category filter, the place search and its history, a
 * stop's departures, and the ticket and taxi booking offered from a detail. The static helpers
 * build each adapter row anew through getView, reduce it to text and tap rows the same way, so
 * assertions follow what a user would read. Before each test the place in SessionState is cleared,
 * and afterwards the server clock is reset, because some tests shift it to a time of day. The
 * centre comes either from gpsFix or from the search, and the first nearby entry follows that
 * centre.
 */
package com.quavatra.android.beam.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidmapsextensions.GoogleMap;
import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.nearby.detail.PoiDetailTabFragment;
import com.quavatra.android.beam.nearby.detail.StopDetailFragment;
import com.quavatra.android.beam.state.PoiFilter;
import com.quavatra.android.beam.state.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/** Filter, place search, stop departures and taxi booking of the nearby screen. */
public class NearbyDetailsTest extends AppTestBase {

    @Before
    public void noPlacePicked() {
        // SessionState is static, so a place chosen in one test would otherwise carry into the
        // next.
        SessionState.setLocation(null);
        SessionState.setLabel(null);
    }

    @After
    public void serverTimeNow() {
        // Tests that shift the server clock leave it shifted; this puts it back.
        server.setClock(Clock.systemDefaultZone());
    }

    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static ListView list(MainActivity main, int id) {
        return (ListView) main.findViewById(id);
    }

    /** The texts of each row of a list, as shown. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with no convertView, so its text is what the adapter would show
            // now rather than a recycled view's.
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Taps the first row whose text starts so (a button row by its button). */
    private static void tapRow(ListView list, String start) {
        List<String> rows = rows(list);
        int position = 0;
        // When no row starts so, rows.get throws IndexOutOfBoundsException and fails the test
        // instead of tapping a wrong row.
        while (!rows.get(position).startsWith(start)) {
            position++;
        }
        View row = list.getAdapter().getView(position, null, list);
        // performClick returns true only if the row has its own click listener; otherwise the
        // list's item click is raised at that position, passing the position as the id too.
        if (!row.performClick()) {
            list.performItemClick(row, position, position);
        }
        idle();
    }

    private static ListView openPlaceSearch(MainActivity main) {
        main.findViewById(R.id.ft_smile_nearby_list_fragment_edittext).performClick();
        idle();
        return list(main, R.id.ft_smile_search_location_history_lv);
    }

    private static void type(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.ft_smile_search_location_et)).setText(text);
        // Half a second of looper time passes first, and idle then runs what that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the search waits for a pause in typing
        idle();
    }

    private static void chooseKarlsplatz(MainActivity main) {
        ListView places = openPlaceSearch(main);
        type(main, "Karlspl");
        tapRow(places, "Karlsplatz");
    }

    private static List<String> nearby(MainActivity main) {
        List<String> names = new ArrayList<String>();
        for (String row : rows(list(main, R.id.ft_smile_route_environment_listview))) {
            // Only the first word of each row is kept, cut at a space or comma: a row starting
            // "Stephansplatz, ..." gives Stephansplatz.
            names.add(row.split("[ ,]")[0]);
        }
        return names;
    }

    /** Picks the map tab of the screen; returns its map. */
    private static GoogleMap map(MainActivity main, int tabs) {
        ((TabLayout) main.findViewById(tabs)).getTabAt(1).select();
        idle();
        GoogleMap map = null;
        // Every child fragment is scanned and the last NearbyMapFragment found wins; the method
        // returns null if there is none.
        for (Fragment tab : screen(main).getChildFragmentManager().getFragments()) {
            if (tab instanceof NearbyMapFragment) {
                map = ((NearbyMapDelegate) tab.getChildFragmentManager().findFragmentById(R.id.ft_smile_map_space)).getMap();
            }
        }
        return map;
    }

    @Test
    public void filterHidesTheCategoriesSwitchedOffAndIsKept() throws Exception {
        MainActivity main = loginToMain();
        gpsFix(48.2085, 16.3731);
        // Five markers around the fix at Stephansplatz, before any filter is applied.
        assertEquals(5, map(main, R.id.ft_smile_nearby_tabs).getMarkers().size());
        View panel = main.findViewById(R.id.ft_smile_nearby_poi_filter_view);
        assertEquals(0, panel.getLayoutParams().height); // starts closed
        shadowOf(main).clickMenuItem(R.id.action_filter);
        // 200 ms of looper time lets the panel reach its opened height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.ft_smile_nearby_options_opened_height), panel.getLayoutParams().height);
        ViewGroup icons = (ViewGroup) ((ViewGroup) ((ViewGroup) panel).getChildAt(0)).getChildAt(0);
        icons.getChildAt(1).performClick(); // bikes
        icons.getChildAt(2).performClick(); // taxis
        main.onBackPressed(); // closes the panel and changes nothing yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, panel.getLayoutParams().height);
        // Six entries are still listed because the toggled icons only apply on OK.
        assertEquals(6, nearby(main).size());
        shadowOf(main).clickMenuItem(R.id.action_filter);
        // OK applies the two switched-off categories, and six entries become three on the list and
        // the map alike.
        shadowOf(main).clickMenuItem(R.id.action_ok);
        idle();
        assertEquals("[Stephansplatz, car2go, Parkgarage]", nearby(main).toString());
        assertEquals(3, map(main, R.id.ft_smile_nearby_tabs).getMarkers().size());

        freshBus(); // the app starts again
        // The in-memory filter ids are cleared, so the result below can only come from the filter
        // that was kept.
        PoiFilter.setFilterIds(null);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        gpsFix(48.2085, 16.3731);
        assertEquals("[Stephansplatz, car2go, Parkgarage]", nearby(again).toString());
    }

    @Test
    public void aSearchedPlaceBecomesTheCentreAndIsRemembered() throws Exception {
        MainActivity main = loginToMain();
        chooseKarlsplatz(main);
        assertEquals("Karlsplatz", nearby(main).get(0));
        assertEquals("Karlsplatz", ((EditText) main.findViewById(R.id.ft_smile_nearby_list_fragment_edittext)).getHint().toString());
        List<String> history = rows(openPlaceSearch(main));
        assertEquals(2, history.size()); // the current location, then the places chosen
        assertTrue(history.get(1).startsWith("Karlsplatz"));
    }

    @Test
    public void shortOrUnknownTextFindsNothingAndCurrentLocationGoesBackToTheFix() throws Exception {
        MainActivity main = loginToMain();
        gpsFix(48.2085, 16.3731);
        chooseKarlsplatz(main);
        ListView places = openPlaceSearch(main);
        // Two letters do not start a search, so the history rows stay.
        type(main, "Ka");
        assertEquals(2, places.getAdapter().getCount()); // still the history
        type(main, "Nirgendwo");
        assertEquals(0, places.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.ft_smile_search_location_noresults_tv).isShown());
        View field = main.findViewById(R.id.ft_smile_search_location_et);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0)); // the clear icon
        idle();
        // Choosing the current location drops Karlsplatz and makes the GPS fix the centre again,
        // so Stephansplatz comes first.
        tapRow(places, main.getString(R.string.ft_smile_current_location));
        assertEquals("Stephansplatz", nearby(main).get(0));
    }

    /** Logs in at the given time of the server's day and opens Stephansplatz from the nearby list. */
    private static MainActivity openStephansplatzAt(LocalTime time) throws Exception {
        // The offset is the gap from now to the wanted time of day, so the server's clock reads
        // that time today. For example, at 09:30 asking for NOON adds two and a half hours, and
        // the gap is negative when the time has already passed.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.between(LocalTime.now(), time)));
        MainActivity main = loginToMain();
        gpsFix(48.2085, 16.3731);
        tapRow(list(main, R.id.ft_smile_route_environment_listview), "Stephansplatz");
        return main;
    }

    private static int minutes(String row) {
        String[] words = row.trim().split(" ");
        // The last space-separated word is read as the minutes until departure; a row not ending
        // in a number throws NumberFormatException.
        return Integer.parseInt(words[words.length - 1]);
    }

    @Test
    public void stopListsItsDeparturesByLineOrByTimeAsLastChosen() throws Exception {
        MainActivity main = openStephansplatzAt(LocalTime.NOON);
        List<String> byLine = rows(list(main, R.id.ft_smile_poi_detail_lv));
        assertEquals(7, byLine.size()); // the stop, 4 departures, "more", the ticket button
        // Rows 1 to 4 are the departures; sorted by line, all four show the same line and
        // direction.
        for (String row : byLine.subList(1, 5)) {
            assertTrue(row, row.startsWith("U1 » Leopoldau"));
        }
        // The sort choice is flipped, the detail left and then reopened, which shows that the
        // choice outlives the detail fragment.
        main.findViewById(R.id.ft_smile_poi_detail_sorting_container).performClick();
        main.onBackPressed();
        idle();
        tapRow(list(main, R.id.ft_smile_route_environment_listview), "Stephansplatz");
        List<String> byTime = rows(list(main, R.id.ft_smile_poi_detail_lv));
        assertEquals("nach Abfahrtszeit ", text(main.findViewById(R.id.ft_smile_poi_detail_sorting_container)));
        // Neighbours 1-2, 2-3 and 3-4 are compared, so the four departures must be in
        // non-decreasing minutes.
        for (int i = 1; i < 4; i++) {
            assertTrue(byTime.toString(), minutes(byTime.get(i)) <= minutes(byTime.get(i + 1)));
        }
        assertNotEquals(byLine, byTime);
    }

    @Test
    public void allDeparturesOnRequestAndARefreshLoadsTheLaterOnes() throws Exception {
        MainActivity main = openStephansplatzAt(LocalTime.NOON);
        ListView list = list(main, R.id.ft_smile_poi_detail_lv);
        list.performItemClick(null, 5, 5); // "more"
        idle();
        List<String> all = rows(list);
        // All 24 departures sit between the stop row and two trailing rows once "more" is
        // expanded.
        assertEquals(1 + 24 + 2, all.size());
        StopDetailFragment stop = null;
        for (Fragment tab : screen(main).getChildFragmentManager().getFragments()) {
            // The last StopDetailFragment among the children is kept for the refresh calls.
            stop = tab instanceof StopDetailFragment ? (StopDetailFragment) tab : stop;
        }
        server.setOffline(true);
        try {
            stop.onRefresh(); // pulled down without a connection: the departures stay
            idle();
        } finally {
            // finally restores the connection even if the refresh throws, so later steps stay
            // online.
            server.setOffline(false);
        }
        assertEquals(all, rows(list));
        // The server moves to 04:00, so the refresh loads the first trains and the first row's
        // minutes must exceed 55.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.between(LocalTime.now(), LocalTime.of(4, 0))));
        stop.onRefresh();
        idle();
        assertTrue(rows(list).toString(), minutes(rows(list).get(1)) > 55); // the first trains of the day
    }

    @Test
    public void wlTicketsOfAStopAreOfferedAndRefusedWithoutPayment() throws Exception {
        MainActivity main = openStephansplatzAt(LocalTime.NOON);
        String email = CustomerPrefs.getCustomer(main).getId();
        tapRow(list(main, R.id.ft_smile_poi_detail_lv), main.getString(R.string.ft_smile_ticket_buy_wl_ticket));
        ListView offers = list(main, R.id.ft_smile_tickets_root_lv);
        // Three offer rows are listed and the empty view is gone.
        assertEquals(3, rows(offers).size());
        assertTrue(rows(offers).get(1).startsWith("24-Stunden-Karte\n8"));
        assertEquals(View.GONE, main.findViewById(R.id.ft_smile_tickets_root_empty_view).getVisibility());
        // Item 1 is the 24-hour offer checked above.
        offers.performItemClick(null, 1, 1);
        idle();
        ((CheckBox) main.findViewById(R.id.ft_smile_agb_checkbox_cb)).setChecked(true);
        main.findViewById(R.id.ft_smile_quickbooking_ticket_detail_go_tv).performClick();
        idle();
        // Without setPaying the server refuses the payment, so no ticket is stored.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Die Zahlung wurde abgelehnt"));
        assertEquals(0, SmileTicket.findByCustomerId(email).size());
    }

    @Test
    public void taxiIsBookedOnlyWithAcceptedTermsAndPayment() throws Exception {
        String email = registerCustomer();
        MainActivity main = login(email, "geheim1");
        chooseKarlsplatz(main);
        tapRow(list(main, R.id.ft_smile_route_environment_listview), "Taxi 31300");
        tapRow(list(main, R.id.ft_smile_poi_detail_lv), "Taxi reservieren");
        assertTrue(rows(list(main, R.id.ft_smile_quickbooking_detail_lv)).get(1).contains("Karlsplatz, Wien"));
        View go = main.findViewById(R.id.ft_smile_quickbooking_ticket_detail_go_tv);
        // The first tap comes before the terms are ticked and must only show the toast asking to
        // accept them.
        go.performClick();
        idle();
        assertEquals(main.getString(R.string.ft_smile_legal_please_accept_agbs), ShadowToast.getTextOfLatestToast());
        ((CheckBox) main.findViewById(R.id.ft_smile_agb_checkbox_cb)).setChecked(true);
        go.performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Die Zahlung wurde abgelehnt"));
        assertEquals(0, SmileTicket.findByCustomerId(email).size());

        // From here the server accepts this customer's payment, and the same go view books the
        // taxi.
        server.setPaying(email, true);
        go.performClick();
        idle();
        // The confirmation's text begins with the taxi and the chosen place.
        assertTrue(text(screen(main).getView()).startsWith("TX31300 Karlsplatz"));
        assertEquals(1, SmileTicket.findByCustomerId(email).size());
        main.onBackPressed();
        idle();
        // Back from the confirmation returns to the poi detail.
        assertTrue(screen(main) instanceof PoiDetailTabFragment);
    }

    @Test
    public void otherPoisAndAnUnnamedFixOfferNoTaxiBooking() throws Exception {
        MainActivity main = loginToMain();
        gpsFix(48.2085, 16.3731);
        tapRow(list(main, R.id.ft_smile_route_environment_listview), "Parkgarage");
        assertEquals(1, list(main, R.id.ft_smile_poi_detail_lv).getAdapter().getCount()); // its header only
        assertEquals("Parkgarage Am Hof", map(main, R.id.ft_smile_nearby_detail_tabs).getMarkers().get(0).getTitle()); // the one poi on its map
        main.onBackPressed();
        idle();
        tapRow(list(main, R.id.ft_smile_route_environment_listview), "Taxi 31300"); // no address is known for the fix
        tapRow(list(main, R.id.ft_smile_poi_detail_lv), "Taxi reservieren");
        // Booking from a bare GPS fix stops with the no-GPS error toast.
        assertEquals(main.getString(R.string.ft_smile_error_no_gps), ShadowToast.getTextOfLatestToast());
    }
}
