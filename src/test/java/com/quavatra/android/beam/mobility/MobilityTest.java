/*
 * Robolectric tests of the mobility screen for a route booked at the test server, covering its
 * segment list, the map tab, GPS-driven announcements and the ways of quitting. bookAndSync sets
 * the shared fields main, email and routeId, which shown, segments, quit and leaveResult then
 * read, so it must run first in each test. Quitting goes through a dialog, and cancelling leads to
 * a terms screen and then a result screen. leaveResult checks what stays stored before leaving the
 * result. After each test the Joda clock goes back to system time, because one test fixes it.
 */
package com.quavatra.android.beam.mobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.nearby.NearbyRootFragment;
import com.quavatra.android.beam.ticket.TicketDetailFragment;
import com.quavatra.android.brivel.map.MapFragment;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MobilityTest extends AppTestBase {

    /**
     * These stay null, or 0 for routeId, until bookAndSync runs.
     */
    private MainActivity main;
    private String email;
    private long routeId;

    /** A route from Westbahnhof to Praterstern booked at the webservice and synced to the app. */
    private void bookAndSync(String type) throws Exception {
        main = loginToMain();
        email = CustomerPrefs.getCustomer(main).getId();
        // routeId is what bookRoute returns, and it is used later to find the synced StoredTrip.
        routeId = bookRoute(email, type);
        // The booking is only at the server until runSync brings it into the local store.
        runSync(main);
    }

    /** ... and opened from the drawer. */
    private void openBookedTrip(String type) throws Exception {
        bookAndSync(type);
        pickDrawerTrip(main);
        assertTrue(shown() instanceof MobilityRootFragment);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private ListView segments() {
        return (ListView) main.findViewById(R.id.ft_smile_route_segments_lv);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of the shown rows in a view's info container (stops or turns). */
    private static List<String> details(View row) {
        List<String> titles = new ArrayList<String>();
        ViewGroup info = (ViewGroup) row.findViewById(R.id.ft_smile_mobility_route_segment_info_container);
        // The loop stops at once when the container is hidden, so a collapsed row yields an empty
        // list. The first test uses that to see a closed ride.
        for (int i = 0; info.getVisibility() == View.VISIBLE && i < info.getChildCount(); i++) {
            titles.add(text(info.getChildAt(i), R.id.ft_smile_mobility_route_segment_info_row_title_tv));
        }
        return titles;
    }

    /** Taps the "quit route" row below the segments; returns the dialog asked. */
    private AlertDialog quit() {
        // The quit row is the adapter's last item, after the segments; a freshly built row view is
        // clicked.
        segments().getAdapter().getView(segments().getAdapter().getCount() - 1, null, segments()).performClick();
        idle();
        // Returns the latest dialog Robolectric recorded, which may be an older one if this tap
        // opened none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Confirms on the terms screen; checks the result's header and returns its first ticket row. */
    private View storno(int header) {
        click(R.id.ft_smile_mobility_storno_conditions_storno_btn);
        // The header resource passed in decides whether success or failure is expected.
        assertEquals(main.getString(header), ((TextView) main.findViewById(R.id.ft_smile_mobility_storno_result_header_tv)).getText().toString());
        ListView result = (ListView) main.findViewById(R.id.ft_smile_mobility_storno_result_lv);
        // Only row 0 is returned; the mono bookings here hold a single ticket, as the counts
        // passed to leaveResult show.
        return result.getAdapter().getView(0, null, result);
    }

    /** Checks what is left stored (the trip, the customer's tickets), then taps OK, which leads to the given screen. */
    private void leaveResult(boolean tripKept, int tickets, Class<?> next) {
        // tripKept must match whether the route can still be found locally.
        assertEquals(tripKept, StoredTrip.findByRouteId(routeId) != null);
        assertEquals(tickets, SmileTicket.findByCustomerId(email).size());
        click(R.id.ft_smile_mobility_storno_result_ok_btn);
        assertTrue(next.isInstance(shown()));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    @After
    public void realTime() {
        // Undoes setCurrentMillisFixed so that later tests see the system clock.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void segmentsShowTheirStopsAndTicketAndStayOnceAfterReturning() throws Exception {
        bookAndSync("mono");
        // the user looks during the ride, so its stops are shown at once
        DateTime rideStart = StoredTrip.findByRouteId(routeId).getTrip().getSegmentsList().get(1).getTimePlanned().getStart();
        DateTimeUtils.setCurrentMillisFixed(rideStart.plusMinutes(1).getMillis());
        pickDrawerTrip(main);
        assertEquals("Westbahnhof, Wien", text(main.findViewById(R.id.ft_smile_mobility_root_fragment_description_view), R.id.ft_smile_route_description_from_tv));
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.ft_smile_route_timeline_ll)).getChildCount());
        ListView list = segments();
        // Three segments plus the quit row, which sits last at index 3, as the title check below
        // confirms.
        assertEquals(4, list.getAdapter().getCount());
        View ride = list.getAdapter().getView(1, null, list);
        assertEquals("U3 - Simmering", text(ride, R.id.ft_smile_mobility_route_segment_row_vehicle_title_tv));
        assertEquals("Einzelfahrschein", text(ride, R.id.ft_smile_mobility_route_segment_row_ticket_title_tv));
        // The ride is already expanded, because the pinned clock falls within it.
        assertEquals(Arrays.asList("Volkstheater", "Stephansplatz", "Wien Mitte"), details(ride));
        assertEquals(main.getString(R.string.ft_smile_mobility_quit_route_dialog_title),
                text(list.getAdapter().getView(3, null, list), R.id.ft_smile_default_list_button_title_tv));

        // The ticket container pushes the ticket detail, and back returns to a segment list that
        // must still hold exactly four rows.
        ride.findViewById(R.id.ft_smile_mobility_route_segment_ticket_container).performClick();
        idle();
        assertTrue(shown() instanceof TicketDetailFragment);
        main.onBackPressed();
        idle();
        list = segments();
        assertEquals(4, list.getAdapter().getCount());
        // the ride was opened again on return; one tap closes it for good
        ride = list.getAdapter().getView(1, null, list);
        // Tapping the from-to container shuts the stops; details then reads an empty list because
        // the info container is no longer visible.
        ride.findViewById(R.id.ft_smile_mobility_route_segment_row_from_to_container).performClick();
        assertEquals(0, details(list.getAdapter().getView(1, null, list)).size());
    }

    @Test
    public void bikeLegIsAnnouncedTheMapFollowsAndATripWithoutTicketsIsQuitDirectly() throws Exception {
        // the app keeps no Citybike tickets, so this trip holds none and can be deleted directly
        openBookedTrip("multi");
        gpsFix(48.19700, 16.33950); // at Citybike Westbahnhof
        gpsFix(48.19710, 16.33960); // a few metres on: not announced again
        // The two nearby fixes are recorded as one push update, compared as the server stores it.
        assertEquals(Arrays.asList("false cb-1003 Praterstern"), server.getPushUpdates());

        ((TabLayout) main.findViewById(R.id.ft_smile_mobility_tabs)).getTabAt(1).select();
        idle();
        // The map page is found by the tag FragmentPagerAdapter gives its pages, built from the
        // pager id and page index 1.
        Fragment mapTab = shown().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.ft_smile_mobility_root_fragment_viewpager + ":1");
        MapFragment map = (MapFragment) mapTab.getChildFragmentManager().findFragmentById(R.id.ft_smile_map_space);
        assertTrue(map.getMap().getMarkers().size() > 0);
        CameraPosition camera = map.getMap().getCameraPosition();
        // The bounds are loose: the camera only has to sit between 16.3385 and 16.3924 in
        // longitude, a range that includes the fixes at about 16.3395.
        assertTrue(camera.target.longitude > 16.3385 && camera.target.longitude < 16.3924);
        // After the my-location button is tapped, the next fix at 48.2, 16.35 recentres the camera
        // on it at zoom 15.
        mapTab.getView().findViewWithTag("GoogleMapMyLocationButton").performClick();
        gpsFix(48.2, 16.35);
        assertEquals(48.2, map.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map.getMap().getCameraPosition().zoom, 0f);

        ((TabLayout) main.findViewById(R.id.ft_smile_mobility_tabs)).getTabAt(0).select();
        idle();
        AlertDialog dialog = quit();
        assertEquals(main.getString(R.string.ft_smile_r_u_sure), shadowOf(dialog).getTitle().toString());
        // Negative dismisses the dialog and the trip stays stored.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(StoredTrip.findByRouteId(routeId));
        // A second dialog, confirmed, deletes the stored trip and falls back to nearby.
        quit().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(StoredTrip.findByRouteId(routeId));
        assertTrue(shown() instanceof NearbyRootFragment);
    }

    @Test
    public void cancellingTheTicketsShowsTheTermsThenTheResult() throws Exception {
        openBookedTrip("mono");
        AlertDialog dialog = quit();
        // With tickets held, positive leads to the cancellation terms rather than straight to
        // deletion.
        assertEquals(main.getString(R.string.ft_smile_mobility_quit_route_dialog_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ListView terms = (ListView) main.findViewById(R.id.ft_smile_mobility_storno_conditions_lv);
        View row = terms.getAdapter().getView(0, null, terms);
        assertEquals("Wiener Linien", text(row, R.id.ft_smile_mobility_canceltickets_conditions_row_ticket_tv));
        assertTrue(text(row, R.id.ft_smile_mobility_canceltickets_conditions_row_additional_infos_tv).startsWith("Stornobedingungen: Vor Beginn der Gültigkeit kostenlos"));

        row = storno(R.string.ft_smile_route_storno_success_header);
        // The status icon is identified by the drawable resource it was created from.
        assertEquals(R.drawable.ft_smile_icon_done_gray, shadowOf(((android.widget.ImageView) row.findViewById(R.id.ft_smile_mobility_canceltickets_result_row_status_iv)).getDrawable()).getCreatedFromResId());
        // A successful cancellation removes the trip and its only ticket, then leads to nearby.
        leaveResult(false, 0, NearbyRootFragment.class);
    }

    @Test
    public void ticketsNoLongerCancellableKeepTheTrip() throws Exception {
        openBookedTrip("mono");
        quit().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Only the storno call sees the shifted clock, which is reset right after it.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1))); // the tickets ran out meanwhile
        View row = storno(R.string.ft_smile_route_storno_failed_header);
        server.setClock(Clock.systemDefaultZone());
        assertEquals("Dieses Ticket kann nicht mehr storniert werden.", text(row, R.id.ft_smile_mobility_canceltickets_result_row_additional_infos_tv));
        // On failure both the trip and its ticket stay, and OK returns to the mobility screen.
        leaveResult(true, 1, MobilityRootFragment.class);
    }

    @Test
    public void keepingTheTicketsClosesTheRouteOnceTheServerIsReached() throws Exception {
        openBookedTrip("mono");
        // The server is offline only for the first negative answer; the second answer, made
        // online, goes through.
        server.setOffline(true);
        // Negative keeps the tickets but still ends the route, which needs the server; offline,
        // the toast appears and the trip stays.
        quit().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        server.setOffline(false);
        assertEquals("Route kann nicht beendet werden", ShadowToast.getTextOfLatestToast());
        assertNotNull(StoredTrip.findByRouteId(routeId));

        quit().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(StoredTrip.findByRouteId(routeId));
        assertEquals(1, SmileTicket.findByCustomerId(email).size());
        // The server lists no active routes for the customer, so the route was ended there too,
        // while the ticket is kept locally.
        assertEquals(0, serverCall("activeRoutes?id=" + email + "&pwd=geheim1", null).getAsJsonArray("routes").size());
        assertTrue(shown() instanceof NearbyRootFragment);
    }
}
