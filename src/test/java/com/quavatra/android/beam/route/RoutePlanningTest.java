/*
 * Drives the route-planning screens end to end under Robolectric. Each test logs in through the
 * base-class helpers, opens the route screen from the drawer, picks a start and a destination from
 * search results and taps go. The private helpers share the fields main and service, so use() must
 * run before any view lookup. view() searches whichever fragment currently fills content_frame, so
 * lookups follow navigation. go() hands each start intent for RouteService to the same instance
 * that serves the binding, and the tests check shown texts, error dialogs and state left in
 * RouteState, CustomerPrefs and StoredTrip.
 */
package com.quavatra.android.beam.route;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.gson.JsonParser;
import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.TutorialActivity;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.common.SortMode;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.mobility.MobilityRootFragment;
import com.quavatra.android.beam.service.RouteService;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.beam.ui.ClearableEditText;
import com.quavatra.android.brivel.map.MapFragment;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.brivel.enums.EnumVehicle;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class RoutePlanningTest extends AppTestBase {

    /**
     * Activity all lookups go through; replaced on each call of use(), as the disruption test does
     * with a second activity.
     */
    private MainActivity main;
    private RouteService service;

    /** The screen the app shows; RouteService can be bound as on a device. */
    private void use(MainActivity activity) {
        main = activity;
        // A fresh service per activity; its own binder is registered for bindService, so bound
        // calls and the start commands that go() forwards reach one object.
        service = Robolectric.buildService(RouteService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, RouteService.class), service.onBind(null));
    }

    private void openRoute(MainActivity activity) {
        use(activity);
        pickDrawerEntry(main, Screen.ROUTE);
    }

    /**
     * Null when no fragment fills content_frame, and view() then fails with a
     * NullPointerException.
     */
    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The cast to T is unchecked, so asking for the wrong view type fails with a
     * ClassCastException at the caller's assignment.
     */
    private <T extends View> T view(int id) {
        return screen().getView().findViewById(id);
    }

    private String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void type(String typed) {
        this.<EditText>view(R.id.ft_smile_search_location_et).setText(typed);
        // Advances the main looper clock by 400 ms so that tasks posted with a delay after the
        // text change run before idle() drains the rest.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        idle();
    }

    /** Taps the start or destination row (unless 0), types (unless null) and picks the row at index. */
    private ListView pick(int row, String typed, int index) {
        // Row 0 means staying on the search screen already open, as after the field is cleared in
        // the second test.
        if (row != 0) {
            click(row);
        }
        if (typed != null) {
            type(typed);
        }
        ListView list = view(R.id.ft_smile_search_location_history_lv);
        // Passes no row view and uses the position as the id, which is enough for the list's
        // item-click listener here.
        list.performItemClick(null, index, index);
        idle();
        return list;
    }

    /** Taps "go"; the service the trip screen starts runs before its binding arrives, as Android orders them. */
    private RouteTripSelectionFragment go() {
        view(R.id.ft_smile_route_root_go_tv).performClick();
        // Runs queued tasks one by one and checks for a started service after each, so the start
        // command reaches the service before any later task, such as the binding callback, runs.
        ShadowLooper looper = shadowOf(getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && started.getComponent().getClassName().equals(RouteService.class.getName())) {
                service.onStartCommand(started, 0, 1);
            }
        }
        // The second idle() runs tasks that the first one posted.
        idle();
        idle();
        // Null means the app stayed on the route screen, which is how tests detect a refused
        // request; an error dialog is then expected.
        return screen() instanceof RouteTripSelectionFragment ? (RouteTripSelectionFragment) screen() : null;
    }

    private RouteTripSelectionFragment planTrips(MainActivity activity) {
        openRoute(activity);
        pick(R.id.ft_smile_route_root_from_ll, "Mariahilfer", 0);
        pick(R.id.ft_smile_route_root_to_ll, "Praterstraße", 0);
        return go();
    }

    /**
     * Reads the message of the most recent dialog after dismissing it; fails with a
     * NullPointerException if no dialog was shown.
     */
    private static String errorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void plannedRouteIsKeptInTheHistoryAndSwaps() throws Exception {
        assertTrue(planTrips(loginToMain()) != null);
        pickDrawerEntry(main, Screen.ROUTE);
        ListView history = view(R.id.ft_smile_route_root_history_lv);
        // A single planned route gives exactly one history row.
        assertEquals(1, history.getCount());
        history.performItemClick(null, 0, 0);
        click(R.id.ft_smile_route_root_switch_down_iv);
        assertEquals("Praterstraße 1, Wien", text(R.id.ft_smile_route_root_from_tv));
        assertEquals("Mariahilfer Straße 120, Wien", text(R.id.ft_smile_route_root_to_tv));
        // a time chosen earlier that has passed meanwhile
        RouteState.getRoute().setRequestTime(DateTime.now().minusMinutes(10));
        assertNull(go());
        assertEquals(main.getString(R.string.ft_smile_route_depature_time_in_past), errorShown());
    }

    @Test
    public void placeIsFoundAtTheServerAndOfferedAgainAsEarlierPlace() throws Exception {
        openRoute(loginToMain());
        assertNull(go());
        assertEquals(main.getString(R.string.ft_smile_route_please_choose_start_and_destination), errorShown());
        click(R.id.ft_smile_route_root_from_ll);
        type("Praterstraße");
        // cleared, the earlier places come back; the same name typed again is searched again
        ClearableEditText field = view(R.id.ft_smile_search_location_et);
        // A touch released at x equal to the field's width lands at its right end, where
        // ClearableEditText handles the touch that clears the text.
        field.onTouch(field, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth(), 0, 0));
        pick(0, "Praterstraße", 0);
        assertEquals("Praterstraße 1, Wien", text(R.id.ft_smile_route_root_from_tv));
        // earlier places: the current location first, then the place picked before
        assertEquals(2, pick(R.id.ft_smile_route_root_to_ll, null, 1).getCount());
        assertEquals("Praterstraße 1, Wien", text(R.id.ft_smile_route_root_to_tv));
        assertNull(go());
        assertEquals(main.getString(R.string.ft_smile_route_start_and_destination_identical), errorShown());
    }

    @Test
    public void arrivalTimeAndDateAreChosenAndNowClearsThem() throws Exception {
        openRoute(loginToMain());
        click(R.id.ft_smile_route_root_when_tv);
        this.<TabLayout>view(R.id.ft_smile_route_when_tabs).getTabAt(1).select();
        // Three hours ahead wrapped to 0 to 23, e.g. 22 gives 1; with a date two days ahead the
        // arrival stays in the future.
        int hour = (DateTime.now().getHourOfDay() + 3) % 24;
        TimePicker picker = view(R.id.ft_smile_route_wizard_when_timepicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(0);
        click(R.id.ft_smile_route_wizard_when_date_btn);
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DateTime day = DateTime.now().plusDays(2);
        // Joda months run 1 to 12 while DatePicker months run 0 to 11, so March is 3 in Joda and 2
        // here.
        dates.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        dates.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(main).clickMenuItem(R.id.menu_item_ok);
        idle();
        // %02d pads the hour, so an hour of 1 shows as 01; minutes are always 00 because the
        // picker was set to 0.
        assertEquals(String.format("Ankunft: %s, %02d:00", day.toString("dd.MM.yyyy"), hour), text(R.id.ft_smile_route_root_when_tv));
        click(R.id.ft_smile_route_root_when_tv);
        click(R.id.ft_smile_route_wizard_when_now_btn);
        shadowOf(main).clickMenuItem(R.id.menu_item_ok);
        idle();
        assertEquals("Ankunft: Jetzt", text(R.id.ft_smile_route_root_when_tv));
    }

    @Test
    public void tripsAreShownSideBySideAndTheFilterIsKept() throws Exception {
        RouteTripSelectionFragment trips = planTrips(loginToMain());
        // The first child holds one column per trip shown; two before the filter is changed.
        ViewGroup columns = (ViewGroup) trips.tripSelectionView.getChildAt(0);
        assertEquals(2, columns.getChildCount());
        // pull the options down, switch Citybike off, sort by price, push them up again
        View pull = view(R.id.ft_smile_route_trip_selection_fragment_layout);
        // One pixel past the opened height, so the drag goes just beyond what opening takes.
        drag(pull, trips.optionsOpenedHeight + 1);
        ((ViewGroup) ((ViewGroup) trips.routeOptionsView.getChildAt(0)).getChildAt(0)).getChildAt(7).performClick();
        ((TabLayout) trips.routeOptionsView.getChildAt(1)).getTabAt(1).select();
        drag(pull, -trips.optionsOpenedHeight - 1);
        // With Citybike switched off only one trip column remains.
        assertEquals(1, columns.getChildCount());
        assertEquals(trips.optionsClosedHeight, ((ViewGroup.MarginLayoutParams) trips.tripSelectionView.getLayoutParams()).topMargin);
        assertEquals(SortMode.PRICE, CustomerPrefs.getTripSortingMode(main));
        // The filtered set lists the vehicles switched off, so bikeSharing must be in it.
        assertTrue(CustomerPrefs.getFilteredVehicles(main).contains(EnumVehicle.bikeSharing));
    }

    /**
     * Sends a down, a move and an up, 10 ms apart, at x 10, starting at y 400 and ending at y 400
     * plus dy.
     */
    private static void drag(View view, float dy) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400 + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
        idle();
    }

    @Test
    public void heldTicketIsOfferedForReuse() throws Exception {
        String email = registerCustomer();
        bookTicket(email, "Citybike", 0);
        planTrips(login(email, "geheim1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ft_smile_oebb_ticket_already_used_reuse_btn).performClick();
        idle();
        Trip bike = null;
        for (Trip trip : ((RouteTripSelectionFragment) screen()).trips) {
            // Keeps the last trip whose second segment uses bike sharing; if none does, bike stays
            // null and the next line throws.
            bike = trip.getSegmentsList().get(1).getVehicle().getType() == EnumVehicle.bikeSharing ? trip : bike;
        }
        assertEquals(1, bike.getTicketList().size());
        assertEquals(Boolean.TRUE, bike.getTicketList().get(0).getAttributes().get("existingTicket"));
        // The trip price is expected to be 0.0 once the held ticket is reused.
        assertEquals(0.0, (Double) bike.getAttributes().get("tripPrice"), 1e-9);
    }

    @Test
    public void tripDetailsListSegmentsDrawTheMapAndTakeTheTrip() throws Exception {
        RouteTripSelectionFragment trips = planTrips(loginToMain());
        ((ViewGroup) ((ViewGroup) trips.tripSelectionView.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        Trip trip = ((RouteDetailFragment2) screen()).trip;
        // Opening the details for the first time also starts TutorialActivity.
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ListView rows = view(R.id.ft_smile_route_detail_lv);
        // Three rows, with index 1 showing the same segment as index 1 of the trip.
        assertEquals(3, rows.getCount());
        View ride = rows.getAdapter().getView(1, null, rows);
        Segment segment = trip.getSegmentsList().get(1);
        assertTrue(((TextView) ride.findViewById(R.id.ft_smile_route_detail_row_line_tv)).getText().toString().startsWith(segment.getVehicle().getName()));
        assertEquals(segment.getTimePlanned().getStart().toString("HH:mm"), ((TextView) ride.findViewById(R.id.ft_smile_route_detail_row_from_time_tv)).getText());

        this.<TabLayout>view(R.id.ft_smile_route_detail_tabs).getTabAt(1).select();
        idle();
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so
        // position 1 finds the map tab.
        Fragment mapTab = screen().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.ft_smile_route_detail_tab_fragment_viewpager + ":1");
        MapFragment map = (MapFragment) mapTab.getChildFragmentManager().findFragmentById(R.id.ft_smile_map_space);
        assertTrue(map.getMap().getMarkers().size() > 0);
        // The camera is read back through the parcelable saved in the Bundle; its latitude must be
        // within 0.05 of 48.2.
        assertEquals(48.2, ((CameraPosition) map.saveCameraState().getParcelable("camera_position")).target.latitude, 0.05);

        click(R.id.ft_smile_route_detail_go_without_tickets_tv);
        assertTrue(screen() instanceof MobilityRootFragment);
        // The stored trip for the selected route keeps the trip's planned start, compared in
        // milliseconds.
        assertEquals(trip.getTimePlanned().getStart().getMillis(), StoredTrip.findByRouteId(SelectedEntity.getCurrent().getRouteId()).getPlannedStart().getMillis());

        // the ride has no ticket yet: its ticket row lists the Wiener Linien offers, valid from the ride's start
        ListView segments = view(R.id.ft_smile_route_segments_lv);
        segments.getAdapter().getView(1, null, segments).findViewById(R.id.ft_smile_mobility_route_segment_ticket_container).performClick();
        idle();
        ListView offers = view(R.id.ft_smile_tickets_root_lv);
        // Three ticket offers listed for the ride's segment.
        assertEquals(3, offers.getCount());
        offers.performItemClick(null, 0, 0);
        idle();
        assertTrue(text(screen().getView()).contains(segment.getTimePlanned().getStart().toString("dd.MM.yyyy, HH:mm - ")));
    }

    @Test
    public void disruptionNoticeRecalculatesFromTheCurrentPosition() throws Exception {
        loginToMain();
        // extra_coord_x carries the longitude and extra_coord_y the latitude, as the later check
        // of 48.218 as the start latitude shows.
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_title", "Citybike Praterstern")
                .putExtra("extra_coord_x", 16.3915).putExtra("extra_coord_y", 48.218).putExtra("extra_type_bike", true);
        // A new activity built from the notice intent; use() also rebinds a new service to it.
        use(Robolectric.buildActivity(MainActivity.class, notice).setup().get());
        idle();
        assertEquals(main.getString(R.string.ft_smile_disruption_no_citybike_available), text(R.id.ft_smile_route_disruption_info_tv));
        click(R.id.ft_smile_route_disruption_recalc_route_btn);
        assertEquals(main.getString(R.string.ft_smile_current_location), text(R.id.ft_smile_route_root_from_tv));
        assertEquals("Citybike Praterstern", text(R.id.ft_smile_route_root_to_tv));
        assertNull(go());
        // The current location can't be resolved before any GPS fix, so the request is refused.
        assertEquals(main.getString(R.string.ft_smile_location_couldnt_retrieve_your_location), errorShown());
        gpsFix(48.2085, 16.3731);
        assertTrue(go().trips.size() > 0);
        // The start now holds the latitude of the fix.
        assertEquals(48.2085, RouteState.getRoute().getLocationFrom().getGeoPoint().getLatitude(), 1e-6);
        // back on the route screen, the way back: the disrupted place becomes the start
        main.onBackPressed();
        idle();
        // Swapping makes the disrupted place, latitude 48.218, the start.
        click(R.id.ft_smile_route_root_switch_down_iv);
        assertTrue(go().trips.size() > 0);
        assertEquals(48.218, RouteState.getRoute().getLocationFrom().getGeoPoint().getLatitude(), 1e-6);
    }

    @Test
    public void eCarDriverSetsTheBatteryLevelSentWithTheRequest() throws Exception {
        String email = registerCustomer();
        // Gives the customer an E-Car with profile zoe, which makes the battery setting appear on
        // the route screen.
        serverCall("customer/vehicle", JsonParser.parseString("{data:{customer:{id:'" + email
                + "',pwd:'geheim1',customerVehicle:[{vehicletype:'E-Car',ecarProfile:'zoe'}]}}}").getAsJsonObject());
        openRoute(login(email, "geheim1"));
        assertEquals(View.VISIBLE, view(R.id.ft_smile_route_root_battery_settings).getVisibility());
        click(R.id.ft_smile_route_root_battery_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.ft_smile_route_root_batterylevel_progress)).setProgress(40);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(planTrips(main) != null);
        // The progress of 40 set above and the profile name both appear in the request URL.
        assertTrue(RouteState.getRoute().getJsonRequestUrl(main).contains("&chargingState=40&eCarType=zoe"));
    }
}
