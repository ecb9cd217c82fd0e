package com.quavatra.android.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quavatra.android.beam.registration.RegisterLoginActivity;
import com.quavatra.android.beam.route.RouteRootFragment;
import com.quavatra.android.beam.state.RouteState;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareUrlTest extends AppTestBase {

    @Test
    public void sharedLinkSignsInAndOpensTheRouteFromTheLink() throws Exception {
        login(registerCustomer(), "geheim1");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("routeapp://route.example/route?from=stop:60200:16.33:48.19:Westbahnhof:Wien:90001"
                + "&to=address::16.37:48.21:Stephansplatz:Wien:&time=2026-12-14T10:15:00.000+0100&depArr=arr"));
        ShareUrlActivity share = Robolectric.buildActivity(ShareUrlActivity.class, link).setup().get();
        assertEquals(ShareUrlActivity.class.getName(), share.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Activity signIn = follow(share);
        assertTrue(signIn instanceof RegisterLoginActivity);
        idle();
        MainActivity main = (MainActivity) follow(signIn);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RouteRootFragment);
        assertEquals("Westbahnhof", RouteState.getStartLocation().getTitle());
        assertEquals(48.19, RouteState.getStartLocation().getGeoY(), 1e-9);
        assertEquals("Stephansplatz", RouteState.getEndLocation().getTitle());
        assertEquals("arr", RouteState.getRoute().getDeparr());
        assertEquals(new DateTime("2026-12-14T10:15:00.000+01:00").getMillis(), RouteState.getRoute().getRequestTime().getMillis());
    }
}
