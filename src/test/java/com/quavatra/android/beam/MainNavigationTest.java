/*
 * Robolectric tests of the main activity's navigation: the drawer entries, the back button, a
 * launch extra and a trip under way. Each test reaches MainActivity through AppTestBase helpers.
 * It then checks which fragment fills R.id.content_frame, how many back stack entries remain and
 * whether the drawer is open. The shown helper is the one place that reads the current screen, so
 * every screen assertion goes through it.
 */
package com.quavatra.android.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.mobility.MobilityRootFragment;
import com.quavatra.android.beam.nearby.NearbyRootFragment;
import com.quavatra.android.beam.profile.ProfileOverviewFragment;
import com.quavatra.android.beam.route.RouteRootFragment;
import com.quavatra.android.beam.screen.AboutRootFragment;
import com.quavatra.android.beam.screen.FeedbackFragment;
import com.quavatra.android.beam.screen.ImprintFragment;
import com.quavatra.android.beam.screen.SupportRootFragment;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.beam.ticket.TicketRootTabFragment;
import com.quavatra.android.beam.widget.settings.SettingsFragment;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.brivel.json.JsonTrip;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;


public class MainNavigationTest extends AppTestBase {

    /**
     * findFragmentById returns null when nothing is attached to the content frame, so an
     * instanceof check on the result then simply fails.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Every drawer entry must open its screen as a root, with an empty back stack and its own
     * drawer row checked.
     */
    @Test
    public void drawerEntriesOpenTheirScreensAsRoots() throws Exception {
        MainActivity main = loginToMain();
        runSync(main);
        // The classes are looked up by Screen.ordinal(), so their order has to follow the
        // declaration order of Screen for every entry other than MOBILITY.
        Class<?>[] screens = { NearbyRootFragment.class, RouteRootFragment.class, TicketRootTabFragment.class, ProfileOverviewFragment.class,
                SettingsFragment.class, SupportRootFragment.class, FeedbackFragment.class, AboutRootFragment.class };
        for (Screen screen : Screen.values()) {
            // MOBILITY is not picked here; the last test reaches MobilityRootFragment through a
            // stored trip instead.
            if (screen != Screen.MOBILITY) {
                pickDrawerEntry(main, screen);
                assertTrue(screen.name(), screens[screen.ordinal()].isInstance(shown(main)));
                // A drawer pick replaces the content rather than pushing it, so nothing is left to
                // pop.
                assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
                // Groups 0 and 1 of the drawer adapter hold trips, as the last test counts them,
                // so screen rows are expected as child screen.ordinal() of group 2. The packed
                // position is turned into the flat position that the ExpandableListView reports as
                // checked.
                assertEquals(main.drawerList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, screen.ordinal())),
                        main.drawerList.getCheckedItemPosition());
            }
        }
    }

    /**
     * The back button first pops a pushed screen, then opens the drawer on a root, and only with
     * the drawer open does it finish the activity.
     */
    @Test
    public void backPopsPushedScreensThenOpensTheDrawerThenLeaves() throws Exception {
        MainActivity main = loginToMain();
        pickDrawerEntry(main, Screen.ABOUT);
        main.findViewById(R.id.ft_smile_about_root_imprint_btn).performClick();
        idle();
        assertTrue(shown(main) instanceof ImprintFragment);
        // The pushed imprint is recorded on the back stack under its class's simple name.
        assertEquals("ImprintFragment", main.getSupportFragmentManager().getBackStackEntryAt(0).getName());

        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof AboutRootFragment);
        // Popping a pushed screen must not open the drawer.
        assertFalse(main.isDrawerOpen());

        main.findViewById(R.id.ft_smile_about_root_imprint_btn).performClick();
        idle();
        // A drawer pick made while the imprint is pushed clears the back stack, so the next back
        // press acts on a root screen.
        pickDrawerEntry(main, Screen.SUPPORT);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        settleDrawer(main);
        assertTrue(main.isDrawerOpen());
        // The home menu item toggles the open drawer shut.
        shadowOf(main).clickMenuItem(android.R.id.home);
        settleDrawer(main);
        assertFalse(main.isDrawerOpen());
        // With the drawer closed on a root screen, back opens it again instead of leaving.
        main.onBackPressed();
        settleDrawer(main);
        assertFalse(main.isFinishing());
        // Back while the drawer is open finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void widgetSettingsExtraOpensTheSettings() throws Exception {
        loginToMain();
        // The activity is built anew after login, now with the boolean extra, so it starts on
        // SettingsFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("go-to-widget-settings", true)).setup().get();
        idle();
        assertTrue(shown(main) instanceof SettingsFragment);
    }

    @Test
    public void aTripUnderWayOpensTheMobilityScreenAndTheDrawerShowsIt() throws Exception {
        String email = registerCustomer();
        // A real route is planned through the test server and its first trip is parsed with the
        // Gson from WebserviceConfig.
        JsonTrip trip = WebserviceConfig.getInstance().getGson().fromJson(
                serverCall("route?type=mono&from=::::Westbahnhof&to=::::Praterstern", null).getAsJsonObject("route").getAsJsonArray("trips").get(0), JsonTrip.class);
        DateTime now = DateTime.now();
        // Route 7 runs from five minutes ago to thirty minutes ahead, so it is under way at login.
        new StoredTrip(7L, trip, "Westbahnhof", "Praterstern", now.minusMinutes(5), now.plusMinutes(30), false, email).save();
        MainActivity main = login(email, "geheim1");
        // Logging in with a trip under way lands on the mobility screen and selects that route.
        assertTrue(shown(main) instanceof MobilityRootFragment);
        assertEquals(Long.valueOf(7), SelectedEntity.getCurrent().getRouteId());
        // Drawer group 0 lists the trip under way.
        assertEquals(1, main.sidebarAdapter.getChildrenCount(0));

        // a trip stored meanwhile shows once the drawer is pulled open
        new StoredTrip(8L, trip, "Praterstern", "Westbahnhof", now.plusDays(1), now.plusDays(1).plusMinutes(30), false, email).save();
        // The drawer is opened through its layout, not through the home button.
        main.drawerLayout.openDrawer(main.drawerList);
        settleDrawer(main);
        // Tomorrow's trip is counted in group 1, apart from the trip under way.
        assertEquals(1, main.sidebarAdapter.getChildrenCount(1));
    }
}
