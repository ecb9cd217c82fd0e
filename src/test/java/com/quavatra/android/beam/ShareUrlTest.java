/*
 * Tests how a shared route link is handled: a VIEW intent with a routeapp URI resolves to
 * ShareUrlActivity, which leads through RegisterLoginActivity into MainActivity. openLink drives
 * that chain and binds a real RouteService into the shadow application before MainActivity is
 * returned. A readable link must fill RouteState and open the trip selection, while an unreadable
 * one falls back to the nearby screen.
 */
package com.quavatra.android.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.nearby.NearbyRootFragment;
import com.quavatra.android.beam.registration.RegisterLoginActivity;
import com.quavatra.android.beam.route.RouteTripSelectionFragment;
import com.quavatra.android.beam.service.RouteService;
import com.quavatra.android.beam.state.RouteState;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShareUrlTest extends AppTestBase {

    @Test
    public void sharedLinkSignsInAndOpensTheRouteFromTheLink() throws Exception {
        login(registerCustomer(), "geheim1");
        DateTime time = DateTime.now().plusHours(2);
        // The time is printed with milliseconds and zone offset, so the millisecond comparison at
        // the end can hold exactly.
        MainActivity main = openLink("from=stop:60200:16.33:48.19:Westbahnhof:Wien:90001"
                + "&to=address::16.37:48.21:Stephansplatz:Wien:&time="
                + DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").print(time) + "&depArr=arr");
        // the route from the link is planned at once
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RouteTripSelectionFragment);
        assertEquals("Westbahnhof", RouteState.getStartLocation().getTitle());
        // The 48.19 in the link's from value comes back as the start's geoY, compared with a
        // tolerance because it is a double.
        assertEquals(48.19, RouteState.getStartLocation().getGeoY(), 1e-9);
        assertEquals("Stephansplatz", RouteState.getEndLocation().getTitle());
        assertEquals("arr", RouteState.getRoute().getDeparr());
        // Equal millis show that the link's time survived printing and parsing, offset included.
        assertEquals(time.getMillis(), RouteState.getRoute().getRequestTime().getMillis());
    }

    /**
     * Even when the route planner was showing, a broken link must not leave the user there.
     */
    @Test
    public void aLinkThatCannotBeParsedOpensNearby() throws Exception {
        // the link arrives while the app shows the route planner
        pickDrawerEntry(login(registerCustomer(), "geheim1"), Screen.ROUTE);
        // The from value has an empty field and the time is not a date, and the test expects
        // nearby rather than the route planner picked before.
        MainActivity main = openLink("from=stop:60200:16.33::Westbahnhof:Wien:90001&time=morgen");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NearbyRootFragment);
    }

    private MainActivity openLink(String query) throws Exception {
        // A VIEW intent on the routeapp scheme, the form in which a tapped link arrives.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("routeapp://route.example/route?" + query));
        ShareUrlActivity share = Robolectric.buildActivity(ShareUrlActivity.class, link).setup().get();
        // This checks that the manifest sends such a link to ShareUrlActivity, not only that the
        // activity can be built with it.
        assertEquals(ShareUrlActivity.class.getName(), share.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // The link must pass the sign-in screen even though a login already happened above.
        Activity signIn = follow(share);
        assertTrue(signIn instanceof RegisterLoginActivity);
        idle();
        // A real RouteService is created and its binder registered with the shadow application, so
        // a bindService for RouteService from the app receives this instance's binder.
        RouteService routes = Robolectric.buildService(RouteService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(share, RouteService.class), routes.onBind(null));
        MainActivity main = (MainActivity) follow(signIn);
        idle();
        return main;
    }
}
