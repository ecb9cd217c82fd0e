/*
 * Drives the nearby screen of a logged-in MainActivity under Robolectric. Each test logs in, feeds
 * GPS fixes through gpsFix and checks the resulting POI list, the map tab's markers and camera,
 * and the messages and dialogs shown for a missing fix, disabled location, a lost connection or no
 * POIs around. The helpers read state straight off views and fragments: listTitles from the list
 * adapter, markerTitles from the map, and mapTab from the fragment nested in the selected tab.
 * Tests call idle() after each UI action so posted work has run before they assert.
 */
package com.quavatra.android.beam.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidmapsextensions.GoogleMap;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.nearby.detail.PoiDetailTabFragment;
import com.quavatra.android.beam.state.SessionState;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NearbyTest extends AppTestBase {

    /**
     * The fix most tests start from; the expected list order and the camera latitude checked in
     * aTouchedMapStaysUntilMyLocationIsTapped both depend on it.
     */
    private static final double LAT = 48.2085, LON = 16.3731; // Stephansplatz

    /** As in a fresh app process: no place picked by hand, the map follows the user. */
    @Before
    public void freshProcess() {
        // Static fields keep their values between tests run in the same JVM, so a place picked or
        // a follow flag cleared by an earlier test is undone here before every test.
        SessionState.setLocation(null);
        NearbyMapFragment.followUserLocation = true;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Reads titles in adapter order, so the assertions see the list's own sort; every item must be
     * a PoiLocation or the cast throws.
     */
    private static List<String> listTitles(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.ft_smile_route_environment_listview);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((PoiLocation) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Collected into a set, so tests compare marker titles regardless of order and with duplicates
     * folded together.
     */
    private static Set<String> markerTitles(GoogleMap map) {
        Set<String> titles = new HashSet<String>();
        for (com.androidmapsextensions.Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private static TextView message(MainActivity main) {
        return (TextView) main.findViewById(R.id.ft_smile_nearby_list_fragment_no_entries_title_tv);
    }

    /** Picks the map tab; returns the map fragment inside it. */
    private static NearbyMapDelegate mapTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.ft_smile_nearby_tabs)).getTabAt(1).select();
        // Lets the tab switch and its fragment transactions finish before the child fragment
        // managers are searched.
        idle();
        NearbyRootFragment root = (NearbyRootFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Object tab : root.getChildFragmentManager().getFragments()) {
            if (tab instanceof NearbyMapFragment) {
                // The map delegate sits one level deeper, in the map fragment's own child manager
                // under ft_smile_map_space.
                return (NearbyMapDelegate) ((NearbyMapFragment) tab).getChildFragmentManager().findFragmentById(R.id.ft_smile_map_space);
            }
        }
        // Null when no tab fragment is a NearbyMapFragment.
        return null;
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one point and come 50 ms apart, so the view sees a single short tap
        // rather than a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click and map handlers that the touch posted.
        idle();
    }

    @Test
    public void fixListsTheNearbyPoisNearestFirst() throws Exception {
        MainActivity main = loginToMain();
        gpsFix(LAT, LON);
        // Exactly these six titles in this order, nearest to the fix first; the taxi number is
        // listed even though the map shows no marker for it.
        assertEquals(Arrays.asList("Stephansplatz", "Citybike Stephansplatz", "car2go Rotenturmstraße",
                "Taxistandplatz Schwedenplatz", "Parkgarage Am Hof", "Taxi 31300"), listTitles(main));
    }

    @Test
    public void mapTabHasAMarkerPerPoiAndItsInfoWindowOpensThePoi() throws Exception {
        MainActivity main = loginToMain();
        gpsFix(LAT, LON);
        GoogleMap map = mapTab(main).getMap();
        assertEquals(5, map.getMarkers().size()); // the listed POIs but the taxi number, which has no place

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.2087, 16.3717), 19)); // the user zooms in on the bike station
        idle();
        View mapView = mapTab(main).getView();
        // Taps 2 px above the centre, where the zoomed camera has put the bike station's marker; a
        // marker's icon is drawn above its anchor point, so this lands on the icon.
        tap((View) mapView.getParent(), mapView.getWidth() / 2f, mapView.getHeight() / 2f - 2);
        TextView title = (TextView) mapView.findViewById(R.id.ft_smile_map_info_window_title_tv);
        assertEquals("Citybike Stephansplatz", title.getText().toString());
        ((View) title.getParent().getParent()).performClick();
        idle();
        PoiDetailTabFragment detail = (PoiDetailTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("Citybike Stephansplatz", ((PoiLocation) detail.getArguments().getParcelable("args_poi_location")).getTitle());
    }

    @Test
    public void withoutAFixTheListSaysSo() throws Exception {
        MainActivity main = loginToMain();
        // Advances the main looper's clock by six seconds so delayed tasks due in that span run;
        // with no fix given, the list then shows the no-GPS message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(main.getString(R.string.ft_smile_error_no_gps), message(main).getText().toString());
        assertTrue(message(main).isShown());
    }

    @Test
    public void locationOffAsksToOpenTheSettings() throws Exception {
        // Both providers are turned off before the login, so the location check made while the app
        // starts already sees them disabled and shows its dialog.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = loginToMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.ft_smile_location_disabled), shadowOf(dialog).getMessage().toString());
        // Accepting the dialog must start the system location settings screen, read back as the
        // next started activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void lostConnectionIsReportedAndRetryLoads() throws Exception {
        MainActivity main = loginToMain();
        server.setOffline(true);
        // The finally block puts the server back online even if gpsFix throws, so the retry below
        // finds it reachable.
        try {
            gpsFix(LAT, LON);
        } finally {
            server.setOffline(false);
        }
        assertEquals(main.getString(R.string.ft_smile_request_no_connection_msg), message(main).getText().toString());
        main.findViewById(R.id.ft_smile_nearby_list_fragment_retry_btn).performClick();
        idle();
        assertEquals(6, listTitles(main).size());
        // A successful retry fills all six rows and hides the message view.
        assertFalse(message(main).isShown());
    }

    @Test
    public void farFromAnyPoiTheListSaysNoneFound() throws Exception {
        MainActivity main = loginToMain();
        gpsFix(LAT, LON);
        assertEquals(6, listTitles(main).size());
        gpsFix(48.3069, 14.2858); // Linz: no POIs around, and too far for the taxi number
        assertEquals(main.getString(R.string.ft_smile_nearby_no_pois_found), message(main).getText().toString());
        // The second fix replaces the earlier rows rather than adding to them.
        assertEquals(0, listTitles(main).size());
    }

    @Test
    public void mapZoomStaysWithinTheTileRange() throws Exception {
        MainActivity main = loginToMain();
        gpsFix(LAT, LON);
        GoogleMap map = mapTab(main).getMap();
        map.moveCamera(CameraUpdateFactory.zoomTo(21));
        // The camera is held to zoom 6..19: asking for 21 gives 19 and asking for 3 gives 6,
        // compared with no tolerance.
        assertEquals(19f, map.getCameraPosition().zoom, 0f);
        map.moveCamera(CameraUpdateFactory.zoomTo(3));
        assertEquals(6f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void movingTheMapSearchesThereButTheListStays() throws Exception {
        MainActivity main = loginToMain();
        gpsFix(LAT, LON);
        GoogleMap map = mapTab(main).getMap();
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(48.1968, 16.3390))); // the user drags the map to Westbahnhof
        idle();
        // Markers are reloaded around the new camera target, while the list keeps the six rows
        // found for the GPS fix.
        assertEquals(new HashSet<String>(Arrays.asList("Westbahnhof", "Citybike Westbahnhof")), markerTitles(map));
        assertEquals(6, listTitles(main).size());
    }

    @Test
    public void aTouchedMapStaysUntilMyLocationIsTapped() throws Exception {
        MainActivity main = loginToMain();
        gpsFix(LAT, LON);
        NearbyMapDelegate map = mapTab(main);
        View mapView = map.getView();
        // A tap near the bottom-left corner, away from the centred markers, counts as the user
        // touching the map.
        tap((View) mapView.getParent(), 1, mapView.getHeight() - 1);
        gpsFix(48.2006, 16.3699); // the user walks on to Karlsplatz
        assertEquals("Karlsplatz", listTitles(main).get(0));
        // The list follows the new fix, but the touched map keeps its camera on the first one.
        assertEquals(LAT, map.getMap().getCameraPosition().target.latitude, 1e-9);
        // The My Location button is found by its view tag; tapping it re-centres on the latest fix
        // and brings in the markers around it.
        mapView.findViewWithTag("GoogleMapMyLocationButton").performClick();
        idle();
        assertEquals(48.2006, map.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(new HashSet<String>(Arrays.asList("Karlsplatz", "Citybike Karlsplatz")), markerTitles(map.getMap()));
    }
}
