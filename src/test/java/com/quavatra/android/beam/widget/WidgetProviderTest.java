/*
 * Exercises the departure widget the way an app widget host would. A widget is placed through
 * ShadowAppWidgetManager at a fixed location and server time. Its list rows are rendered from the
 * widget's RemoteViewsService factories into the host's ListView, and its buttons are clicked to
 * check tab visibility and the intents they start. WidgetState and WidgetController keep singleton
 * instances beyond a single test, so freshProcess clears them before each placement. Requests run
 * on real threads, so results are awaited with idleUntil. The static helpers are public because
 * SettingsFragmentTest and CompassWidgetProviderTest import them.
 */
package com.quavatra.android.beam.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.widget.model.WidgetState;
import com.quavatra.android.beam.widget.service.FavoritesRemoteViewsService;
import com.quavatra.android.beam.widget.service.WidgetRemoteViewsService;
import com.quavatra.android.beam.widgetcompass.controller.WidgetController;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

public class WidgetProviderTest extends AppTestBase {

    @Test
    public void departureWidgetListsTheNearestStopAndSwitchesTabs() throws Exception {
        View widget = host().getViewFor(placeDepartureWidget());
        // Five rows come back. Row 0 is the stop header, as name and distance. substring(0, 13)
        // keeps exactly "U1|Leopoldau|" (3 + 9 + 1 characters) and drops the rest of the departure
        // row.
        List<String> rows = show((ListView) widget.findViewById(R.id.widgetMonitorList), factory(WidgetRemoteViewsService.class));
        assertEquals(5, rows.size());
        assertEquals("Stephansplatz|0 m|", rows.get(0));
        assertEquals("U1|Leopoldau|", rows.get(1).substring(0, 13));

        widget.findViewById(R.id.button_map).performClick();
        idle();
        assertEquals(View.VISIBLE, widget.findViewById(R.id.view_map).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.view_monitor).getVisibility());
        widget.findViewById(R.id.button_monitor).performClick();
        idle();
        assertEquals(View.VISIBLE, widget.findViewById(R.id.view_monitor).getVisibility());

        // startedActivity consumes the next started intent, so each check reads the intent of the
        // click just before it.
        widget.findViewById(R.id.ft_beam_widget_am_monitor_container).performClick();
        assertEquals("com.quavatra.android.beam.SplashScreen", startedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritesAndHomeOpenTheRouteAndAnUnsetWorkOpensSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Entries are separated by '#' and fields by ';' as name;address;longitude;latitude. The
        // work entry has no latitude, and the test expects the widget to treat it as unset.
        app.getSharedPreferences("widget_prefs", 0).edit().putString("pref_fav",
                "ZUHAUSE;Praterstraße 1;16.3805;48.2135#ARBEIT;Karlsplatz;16.3699#Oper;Opernring 2;16.369;48.203").commit();
        View widget = host().getViewFor(placeDepartureWidget());
        widget.findViewById(R.id.button_favorites).performClick();
        idle();
        assertEquals(View.VISIBLE, widget.findViewById(R.id.view_favorites).getVisibility());

        ListView list = widget.findViewById(R.id.widgetFavoritesList);
        // Only the free-named favourite is listed; home and work have their own buttons.
        assertEquals("[Oper| - Opernring 2|]", show(list, factory(FavoritesRemoteViewsService.class)).toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // The route target carries the favourite's longitude, then its latitude, then its address,
        // in the order they were stored.
        assertEquals("routeapp://route.example/?to=address:a:16.369:48.203:Opernring 2:-:00000000", startedActivity().getDataString());

        widget.findViewById(R.id.button_home).performClick();
        idle();
        assertEquals("routeapp://route.example/?to=address:a:16.3805:48.2135:Praterstraße 1:-:00000000", startedActivity().getDataString());
        widget.findViewById(R.id.button_work).performClick();
        idle();
        // With work unset, the button opens the app with a flag asking for the widget settings
        // instead of a route.
        assertEquals(true, startedActivity().getBooleanExtra("go-to-widget-settings", false));
    }

    /** A fresh app process near Stephansplatz at noon (server time) places a departure widget; returns its id. */
    public static int placeDepartureWidget() throws Exception {
        freshProcess();
        // Shifts the server clock by the gap between the local time and noon. For example, at
        // 09:30 the offset is +2 h 30 min; after noon it is negative.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.between(LocalTime.now(), LocalTime.NOON)));
        setLocation(48.2084, 16.3731);
        int id = host().createWidget(WidgetProvider.class, R.layout.ft_beam_widget_layout);
        // Returns once the widget holds rows, or after idleUntil's 20 rounds if it never does.
        idleUntil(() -> !WidgetState.getRows().isEmpty());
        return id;
    }

    /** Idles until the requests (on real threads) have come back. */
    public static void idleUntil(java.util.function.BooleanSupplier done) {
        // Gives up after 20 rounds without failing, so the caller's next assertion reports a
        // condition that never held.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            idle();
        }
    }

    /** The widgets' state lives as long as the app process: forget it, as after a restart. */
    public static void freshProcess() throws Exception {
        // Requires each class to declare a static field named exactly "instance"; otherwise
        // getDeclaredField throws NoSuchFieldException.
        for (Class<?> type : new Class<?>[] {WidgetState.class, WidgetController.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static void setLocation(double lat, double lon) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    public static ShadowAppWidgetManager host() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    public static Intent startedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The factory that the host gets from the widget's RemoteViewsService. */
    public static RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> service) {
        // The intent carries no widget id, so the factory serves the shared widget state. onCreate
        // is called as a host does before asking for the count.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service).onGetViewFactory(new Intent());
        factory.onCreate();
        return factory;
    }

    /** Shows the factory's rows in the widget's list as the host's adapter does; their texts, "a|b|" per row. */
    public static List<String> show(ListView list, final RemoteViewsService.RemoteViewsFactory factory) {
        // The array only sizes the adapter to the factory's count; getView ignores the items and
        // the recycled view, and applies a new RemoteViews for each row.
        list.setAdapter(new ArrayAdapter<Object>(list.getContext(), 0, new Object[factory.getCount()]) {
            public View getView(int i, View old, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(i);
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(parent.getContext(), parent);
            }
        });
        // The list creates child views only for rows that fit into the 500×900 px layout, so rows
        // beyond that height are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 900);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Joins visible TextView texts with a trailing '|', e.g. "Stephansplatz|0 m|"; hidden ones add
     * nothing, so an empty field leaves no separator.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
