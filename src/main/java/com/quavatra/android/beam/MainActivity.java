/*
 * Hosts the navigation drawer and swaps screen fragments into content_frame. onCreate starts the
 * sync service, becomes the EventDispatcher's NavigationListener, builds the sidebar and chooses
 * the first screen from intent extras. showFragment either clears the back stack for fragments
 * that keep state or pushes other fragments onto it. onBackPressed uses the rootReached and
 * exitPending flags to choose between popping, opening or closing the drawer, and leaving.
 * resetAppState and restartToRegistration wipe session and static state for a fresh login.
 */
package com.quavatra.android.beam;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;

import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.NavigationListener;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.entity.ShareUrl;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.mobility.MobilityRootFragment;
import com.quavatra.android.beam.nearby.NearbyRootFragment;
import com.quavatra.android.beam.profile.ProfileOverviewFragment;
import com.quavatra.android.beam.push.PushRegistration;
import com.quavatra.android.beam.registration.RegisterLoginActivity;
import com.quavatra.android.beam.route.DisruptionFragment;
import com.quavatra.android.beam.route.RouteRootFragment;
import com.quavatra.android.beam.screen.AboutRootFragment;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.screen.FeedbackFragment;
import com.quavatra.android.beam.screen.SupportRootFragment;
import com.quavatra.android.beam.service.SyncService;
import com.quavatra.android.beam.state.CardCache;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.beam.state.SessionState;
import com.quavatra.android.beam.ticket.TicketRootTabFragment;
import com.quavatra.android.beam.ui.SidebarAdapter;
import com.quavatra.android.beam.widget.settings.SettingsFragment;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.brivel.json.smile.Customer;

public class MainActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener,
        NavigationListener {

    /**
     * Clears stored session prefs and the static route, selection, card and session holders, then
     * sets the push-registered flag to true; restartToRegistration calls it before opening
     * registration.
     */
    public static void resetAppState(Context context) {
        CustomerPrefs.clearSession(context);
        RouteState.reset();
        SelectedEntity.setCurrent(null);
        CardCache.clearCards();
        SessionState.clear();
        PushRegistration.setRegisteredWithPush(context, true);
    }

    private FragmentManager fragmentManager;

    private ActionBarDrawerToggle drawerToggle;

    /**
     * True when the back stack is empty or being cleared; Back then opens the drawer instead of
     * popping.
     */
    private boolean rootReached;

    /**
     * Set by showFragment; onBackPressed reads it without a null check, and each branch of
     * onCreate shows a fragment first.
     */
    private BaseFragment currentFragment;

    ExpandableListView drawerList;

    DrawerLayout drawerLayout;

    SidebarAdapter sidebarAdapter;

    boolean drawerLocked;

    private Toolbar toolbar;

    /**
     * Set when Back at the root opens the drawer; a further Back while the drawer is open then
     * leaves through super.onBackPressed.
     */
    boolean exitPending;

    int selectedItem = -1;

    InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sync service is started on every onCreate, so also when the activity is recreated.
        startService(new Intent(this, SyncService.class));

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        fragmentManager = getSupportFragmentManager();
        // Registered here and again in onResume, and cleared in onDestroy, so events reach this
        // activity while it exists.
        EventDispatcher.setListener(this);

        setContentView(R.layout.ft_smile_main_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ExpandableListView) findViewById(R.id.left_drawer);

        Customer c = CustomerPrefs.getCustomer(this);
        if (c != null && c.getId() != null) {
            PushRegistration.register(this, c.getId());
        }

        // set up the drawer's list view with items and click listener
        sidebarAdapter = new SidebarAdapter(this);
        drawerList.setAdapter(sidebarAdapter);
        drawerList.setGroupIndicator(null);
        drawerList.setOnChildClickListener(new MainChildClickListener(this));
        drawerList
                .setOnGroupClickListener(new MainGroupClickListener(this));
        drawerList.setOnGroupExpandListener(new MainGroupExpandListener(this));
        // Every sidebar group except index 1 starts expanded.
        for (int i = 0; i < sidebarAdapter.getGroupCount(); i++) {
            if (i != 1) {
                drawerList.expandGroup(i);
            }
        }

        toolbar = (Toolbar) findViewById(R.id.ft_beam_actionbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setLogo(R.drawable.ft_smile_actionbar_logo);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The toggle is also the drawer listener, so its indicator follows the drawer's open and
        // closed state.
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerLayout.setFocusableInTouchMode(false);
        fragmentManager.addOnBackStackChangedListener(this);

        // The flag is cleared before the wizard starts, so the wizard is shown at most once.
        if (CustomerPrefs.getShowCreateProfileWizard(this)) {
            CustomerPrefs.setShowCreateProfileWizard(this, false);
            startActivity(new Intent(this, ProfileWizardActivity.class));
        }

        // Only the first matching extra is handled: widget settings, then share link, then
        // disruption title, else the nearby screen.
        if (getIntent().hasExtra("go-to-widget-settings")) {
            onScreen(Screen.SETTINGS);
        } else if (getIntent().hasExtra("share-url")) {
            ShareUrl shareUrl;
            try {
                shareUrl = ShareUrl.parse(getIntent().getStringExtra("share-url"));
            } catch (IllegalArgumentException e) {
                // A link that can't be parsed falls back to the nearby screen below.
                shareUrl = null;
            }
            Logger.debug("BaseActivity", "got share url: "
                    + getIntent().getStringExtra("share-url"));
            Logger.debug("BaseActivity", String.valueOf(shareUrl));
            if (shareUrl != null) {
                // onScreen(ROUTE) builds the route fragment through createRouteFragment, which
                // calls RouteState.reset(), so the link's locations and times must be set after
                // it, as done here.
                onScreen(Screen.ROUTE);
                if (shareUrl.getFrom() != null) {
                    RouteState.setStartLocation(LocationRecord.fromLocation(shareUrl.getFrom()));
                } else {
                    // A missing start is set to null explicitly; a missing end keeps whatever the
                    // reset left.
                    RouteState.setStartLocation(null);
                }
                if (shareUrl.getTo() != null) {
                    RouteState.setEndLocation(LocationRecord.fromLocation(shareUrl.getTo()));
                }
                if (shareUrl.getDepArr() != null) {
                    RouteState.getRoute().setDeparr(shareUrl.getDepArr());
                }
                if (shareUrl.getTime() != null) {
                    RouteState.getRoute().setRequestTime(shareUrl.getTime());
                }
                RouteState.setPending(true);
            } else {
                onScreen(Screen.NEARBY);
            }

        } else if (getIntent().hasExtra("extra_title")) {
            // The route screen is shown first, so the disruption fragment replaces it and, unless
            // it keeps state, sits on the back stack above it.
            onScreen(Screen.ROUTE);

            DisruptionFragment fragment = new DisruptionFragment();
            fragment.readDisruptionExtras(this, getIntent());

            onItemSelected(fragment, false);

        } else {
            onScreen(Screen.NEARBY);

            // Stored trips are queried only for a customer with an id.
            if (c != null && c.getId() != null) {
                new ActiveTripLoadCallback(this, StoredTrip.queryByCustomer(c
                        .getId())).execute();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventDispatcher.setListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the restored state is applied, so the toggle's indicator matches
        // the drawer's actual state.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // The soft keyboard is hidden first; the home button then closes an open drawer or
            // otherwise acts as Back.
            inputMethodManager.hideSoftInputFromWindow(
                    drawerLayout.getApplicationWindowToken(), 0);

            if (isDrawerOpen()) {
                drawerLayout.closeDrawer(drawerList);
            } else {
                onBackPressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(drawerList);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.clearListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A fixed key and value are always written into the saved state before the superclass adds
        // its own.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemSelected(BaseFragment f, boolean fromBackStack) {
        showFragment(f, null, fromBackStack);
    }

    public void showFragmentForItem(BaseFragment f, Screen item) {
        showFragment(f, item, false);
    }

    /**
     * Fragments that keep state replace the content after the back stack is cleared, which leaves
     * the drawer indicator on and rootReached true. Other fragments are pushed onto the back stack
     * under their tag, which turns the indicator off and rootReached false. Commits from the back
     * stack use commitAllowingStateLoss, which does not throw when the state has already been
     * saved.
     */
    public void showFragment(BaseFragment f, Screen item, boolean fromBackStack) {
        final FragmentManager fm = getSupportFragmentManager();

        if (f.isKeepState()) {
            clearBackStack();

            FragmentTransaction ft = fm.beginTransaction().replace(R.id.content_frame, f);
            if (fromBackStack) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
        } else {
            drawerToggle.setDrawerIndicatorEnabled(false);

            FragmentTransaction ft = fm.beginTransaction().replace(R.id.content_frame, f).addToBackStack(f.getFragmentTag());
            if (fromBackStack) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
            rootReached = false;
        }
        currentFragment = f;

        // The drawer closes after every navigation.
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public void onItemRemoved(BaseFragment fragment) {
        // Removing a fragment is handled exactly like pressing Back.
        onBackPressed();
    }

    /**
     * The message is taken as a back-stack entry name and the duration as the pop flags. With 0,
     * the entries above that name are popped; with FragmentManager.POP_BACK_STACK_INCLUSIVE (1),
     * the named entry goes too. A null message clears the whole stack.
     */
    @Override
    public void onMessage(String message, int duration) {
        if (message != null) {
            getSupportFragmentManager().popBackStack(message, duration);
        } else {
            clearBackStack();
        }
    }

    private void clearBackStack() {
        drawerToggle.setDrawerIndicatorEnabled(true);
        // popBackStack is asynchronous, so the count stays the same during the loop and one pop is
        // queued per entry present at the start; with 3 entries, 3 pops are queued. rootReached is
        // set at once, before the pops run.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        rootReached = true;
    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    public void onBackPressed() {
        // When the current fragment is searchable, Back is ignored here entirely. Otherwise, with
        // the drawer open, exitPending leaves through super and its absence just closes the
        // drawer. With the drawer closed, Back at the root opens the drawer and sets exitPending,
        // and Back elsewhere pops through super.
        if (!currentFragment.isSearchable()) {
            if (isDrawerOpen()) {
                if (exitPending) {
                    super.onBackPressed();
                } else {
                    drawerLayout.closeDrawer(drawerList);
                }
            } else {
                if (rootReached) {
                    drawerLayout.openDrawer(drawerList);
                    exitPending = true;
                } else {
                    super.onBackPressed();
                }
            }
            // Once no entries remain, the indicator returns and rootReached is set, so the next
            // Back opens the drawer.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                drawerToggle.setDrawerIndicatorEnabled(true);
                rootReached = true;
            }
        }
    }

    @Override
    public void onScreen(Screen screen) {
        // Checks the child of sidebar group 2 at screen.ordinal(), so the Screen constants must
        // follow the order of that group's children.
        drawerList.setItemChecked(drawerList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(
                        2, screen.ordinal())),
                true);

        // Each listed screen gets a newly created fragment; other values do nothing.
        switch (screen) {

        case ROUTE:
            showFragmentForItem(createRouteFragment(), screen);
            break;
        case FEEDBACK:
            showFragmentForItem(createFeedbackFragment(), screen);
            break;
        case PROFILE:
            showFragmentForItem(createProfileFragment(), screen);
            break;
        case TICKETS:
            showFragmentForItem(createTicketsFragment(), screen);
            break;
        case SETTINGS:
            showFragmentForItem(createSettingsFragment(), screen);
            break;
        case NEARBY:
            showFragmentForItem(createNearbyFragment(), screen);
            break;
        case MOBILITY:
            showFragmentForItem(createMobilityFragment(), screen);
            break;
        case ABOUT:
            showFragmentForItem(createAboutFragment(), screen);
            break;
        case SUPPORT:
            showFragmentForItem(createSupportFragment(), screen);
            break;
        default:
            break;
        }
    }

    private BaseFragment createSettingsFragment() {
        return new SettingsFragment();
    }

    private BaseFragment createFeedbackFragment() {
        return new FeedbackFragment();
    }

    private BaseFragment createProfileFragment() {
        return new ProfileOverviewFragment();
    }

    /**
     * Resets the shared route state before each new route screen.
     */
    private BaseFragment createRouteFragment() {
        RouteState.reset();
        return new RouteRootFragment();
    }

    private BaseFragment createTicketsFragment() {
        return new TicketRootTabFragment();
    }

    final BaseFragment createMobilityFragment() {
        return new MobilityRootFragment();
    }

    private BaseFragment createNearbyFragment() {
        return new NearbyRootFragment();
    }

    private BaseFragment createAboutFragment() {
        return new AboutRootFragment();
    }

    private BaseFragment createSupportFragment() {
        return new SupportRootFragment();
    }

    /**
     * finish() removes this activity, so Back from registration does not return to it.
     */
    public void restartToRegistration() {
        MainActivity.resetAppState(this);
        startActivity(new Intent(this, RegisterLoginActivity.class));
        finish();
    }
}
