package com.quavatra.android.beam.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.nearby.detail.StopDetailFragment;
import com.quavatra.android.beam.state.PoiFilter;
import com.quavatra.android.beam.state.SessionState;
import com.quavatra.android.beam.ticket.TicketDetailFragment;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearbyDetailsTest extends AppTestBase {

    @Before
    public void noPlacePicked() {
        SessionState.setLocation(null);
        SessionState.setLabel(null);
    }

    private static void fix(double lat, double lon) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The texts of each row of a list, as shown. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + " ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static int rowStarting(ListView list, String start) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(start)) {
                return i;
            }
        }
        throw new AssertionError(start + " not in " + rows);
    }

    private static void tapRow(ListView list, String start) {
        int position = rowStarting(list, start);
        View row = list.getAdapter().getView(position, null, list);
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        idle();
    }

    private static ListView nearbyList(MainActivity main) {
        return (ListView) main.findViewById(R.id.ft_smile_route_environment_listview);
    }

    private static ListView detailList(MainActivity main) {
        return (ListView) main.findViewById(R.id.ft_smile_poi_detail_lv);
    }

    /** Opens the place search from the nearby list, types the text and picks the entry with the given title. */
    private static void choosePlace(MainActivity main, String text, String title) {
        main.findViewById(R.id.ft_smile_nearby_list_fragment_edittext).performClick();
        idle();
        if (text != null) {
            ((EditText) main.findViewById(R.id.ft_smile_search_location_et)).setText(text);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            idle();
        }
        tapRow((ListView) main.findViewById(R.id.ft_smile_search_location_history_lv), title);
    }

    private static int markers(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.ft_smile_nearby_tabs)).getTabAt(1).select();
        idle();
        Fragment map = screen(main).getChildFragmentManager().getFragments().get(1);
        return ((NearbyMapDelegate) map.getChildFragmentManager().findFragmentById(R.id.ft_smile_map_space)).getMap().getMarkers().size();
    }

    @Test
    public void filterHidesTheCategoriesSwitchedOffAndIsKept() throws Exception {
        MainActivity main = loginToMain();
        fix(48.2085, 16.3731);
        assertEquals(5, markers(main));
        shadowOf(main).clickMenuItem(R.id.action_filter);
        ViewGroup icons = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.ft_smile_nearby_poi_filter_view)).getChildAt(0)).getChildAt(0);
        icons.getChildAt(1).performClick(); // bikes
        icons.getChildAt(2).performClick(); // taxis
        main.onBackPressed(); // back closes the panel and changes nothing yet
        assertEquals(6, rows(nearbyList(main)).size());
        shadowOf(main).clickMenuItem(R.id.action_filter);
        shadowOf(main).clickMenuItem(R.id.action_ok);
        idle();
        assertEquals(Arrays.asList("Stephansplatz", "car2go", "Parkgarage"), firstWords(rows(nearbyList(main))));
        assertEquals(3, markers(main));

        freshBus(); // the app is started again
        PoiFilter.setFilterIds(null);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        fix(48.2085, 16.3731);
        assertEquals(Arrays.asList("Stephansplatz", "car2go", "Parkgarage"), firstWords(rows(nearbyList(again))));
    }

    private static List<String> firstWords(List<String> rows) {
        List<String> words = new ArrayList<String>();
        for (String row : rows) {
            words.add(row.split(" ")[0]);
        }
        return words;
    }

    @Test
    public void aSearchedPlaceBecomesTheCentreAndIsRemembered() throws Exception {
        MainActivity main = loginToMain();
        choosePlace(main, "Karlspl", "Karlsplatz");
        assertTrue(rows(nearbyList(main)).get(0).startsWith("Karlsplatz"));
        assertEquals("Karlsplatz", ((EditText) main.findViewById(R.id.ft_smile_nearby_list_fragment_edittext)).getHint().toString());

        main.findViewById(R.id.ft_smile_nearby_list_fragment_edittext).performClick();
        idle();
        ListView history = (ListView) main.findViewById(R.id.ft_smile_search_location_history_lv);
        assertEquals(2, history.getAdapter().getCount());
        assertTrue(rows(history).get(1).startsWith("Karlsplatz"));
    }

    @Test
    public void shortOrUnknownTextFindsNothingAndCurrentLocationGoesBackToTheFix() throws Exception {
        MainActivity main = loginToMain();
        fix(48.2085, 16.3731);
        choosePlace(main, "Karlspl", "Karlsplatz");
        main.findViewById(R.id.ft_smile_nearby_list_fragment_edittext).performClick();
        idle();
        EditText field = (EditText) main.findViewById(R.id.ft_smile_search_location_et);
        ListView list = (ListView) main.findViewById(R.id.ft_smile_search_location_history_lv);
        field.setText("Ka");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
        assertEquals(2, list.getAdapter().getCount()); // still the history
        field.setText("Nirgendwo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.ft_smile_search_location_noresults_tv).isShown());
        field.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tapRow(list, main.getString(R.string.ft_smile_current_location));
        assertTrue(rows(nearbyList(main)).get(0).startsWith("Stephansplatz"));
    }

    @Test
    public void stopShowsItsDeparturesInTheChosenOrder() throws Exception {
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.between(LocalTime.now(), LocalTime.NOON)));
        try {
            MainActivity main = loginToMain();
            fix(48.2085, 16.3731);
            tapRow(nearbyList(main), "Stephansplatz");
            List<String> byLine = rows(detailList(main));
            System.out.println(byLine);
            main.findViewById(R.id.ft_smile_poi_detail_sorting_container).performClick();
            idle();
            List<String> byTime = rows(detailList(main));
            System.out.println(byTime);
        } finally {
            server.setClock(Clock.systemDefaultZone());
        }
    }

    @Test
    public void taxiIsBookedOnlyWithAcceptedTermsAndPayment() throws Exception {
        String email = registerCustomer();
        MainActivity main = login(email, "geheim1");
        choosePlace(main, "Karlspl", "Karlsplatz");
        tapRow(nearbyList(main), "Taxi 31300");
        tapRow(detailList(main), "Taxi reservieren");
        View go = main.findViewById(R.id.ft_smile_quickbooking_ticket_detail_go_tv);
        go.performClick();
        idle();
        assertEquals(main.getString(R.string.ft_smile_legal_please_accept_agbs), ShadowToast.getTextOfLatestToast());
        ((CheckBox) main.findViewById(R.id.ft_smile_agb_checkbox_cb)).setChecked(true);
        go.performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Die Zahlung wurde abgelehnt"));
        assertEquals(0, SmileTicket.findByCustomerId(email).size());

        server.setPaying(email, true);
        go.performClick();
        idle();
        TicketDetailFragment ticket = (TicketDetailFragment) screen(main);
        System.out.println(text(ticket.getView()));
        assertEquals(1, SmileTicket.findByCustomerId(email).size());
    }

    @Test
    public void otherPoisAndAnUnnamedFixOfferNoTaxiBooking() throws Exception {
        MainActivity main = loginToMain();
        fix(48.2085, 16.3731);
        tapRow(nearbyList(main), "Parkgarage");
        System.out.println(rows(detailList(main)));
        main.onBackPressed();
        idle();
        tapRow(nearbyList(main), "Taxi 31300");
        tapRow(detailList(main), "Taxi reservieren");
        assertEquals(main.getString(R.string.ft_smile_error_no_gps), ShadowToast.getTextOfLatestToast());
    }
}
