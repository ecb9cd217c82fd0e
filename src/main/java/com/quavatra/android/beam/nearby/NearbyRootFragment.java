package com.quavatra.android.beam.nearby;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.SharedClientHolder;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.quavatra.android.beam.location.LocationHolder;
import com.quavatra.android.beam.net.LocationRequest2;
import com.quavatra.android.beam.nearby.detail.PoiDetailTabFragment;
import com.quavatra.android.beam.nearby.event.ActiveFlag;
import com.quavatra.android.beam.nearby.event.PoiGroup;
import com.quavatra.android.beam.nearby.event.PoiItem;
import com.quavatra.android.beam.nearby.event.UserLocation;
import com.quavatra.android.beam.nearby.ui.PoiFilterView;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.PoiFilter;
import com.quavatra.android.beam.state.SessionState;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.brivel.enums.EnumPoiType;
import com.quavatra.brivel.enums.EnumRepresentation;
import com.quavatra.brivel.json.response.JsonResponseRoot;

import java.util.Arrays;
import java.util.List;

/**
 * Host of the nearby list and map tabs. It handles the poi filter panel, runs poi searches for
 * posted UserLocations, and reports when no GPS fix arrives.
 */
public class NearbyRootFragment extends BaseFragment {

  private Handler handler = new Handler();
  /**
   * Runs 5000 ms after the location service connects. It shows the no-GPS error only if no poi
   * request has been posted by then.
   */
  private Runnable noGpsRunnable = new NoGpsRunnable(this);
  private ViewPager viewPager;
  private NearbyPagerAdapter pagerAdapter;

  /**
   * Contains poi filter options.
   */
  private PoiFilterView filterView;
  private Menu optionsMenu;
  private int optionsHeight;
  /**
   * View placed on top of the map fragment. Fades away animation.
   */
  View selectionFadeView;
  /**
   * Runnable for all pois requests. Always cancel previous request before a new one is sent.
   */
  private ServerRequest poiRequest;
  /**
   * Saved for later use. After detect location, we place the request into the queue.
   */
  private Location currentLocation;
  /**
   * Check if queue is filled with correct location.
   */
  private Location lastLocationForPoi;

  /**
   * Written by PoiLoadCallback after a successful parse, already sorted by distance.
   */
  List<PoiLocation> pois;
  /**
   * Store last location data so we can prepare a new request as soon as we get a location update.
   */
  private UserLocation pendingPoiRequest;

  public NearbyRootFragment() {
    super("NearbyRootFragment", true, true);
  }

  @Override
  public int getTitleResId() {
    return R.string.ft_smile_sidebar_entry_nearby;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ft_smile_nearby_root_fragment, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    SharedClientHolder.getClient().register(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    SharedClientHolder.getClient().unregister(this);
  }

  /**
   * Catch user position for new load or refresh POI request.
   */
  @Subscribe
  public void onPoiLocationRequest(UserLocation location) {
    updateFilterMenuItem();
    // send location request
    requestPois(location);
  }

  /**
   * Handle poi selection by showing the detail fragment for the selected poi.
   *
   * @param poiItem PoiItem
   */
  @Subscribe
  public void onPoiSelectedEvent(PoiItem poiItem) {
    EventDispatcher.selectItem(PoiDetailTabFragment.newInstance(poiItem.getPoi()));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // options menu
    this.optionsHeight = getResources().getDimensionPixelSize(R.dimen.ft_smile_nearby_options_opened_height);
    this.filterView = (PoiFilterView) getView().findViewById(R.id.ft_smile_nearby_poi_filter_view);

    // set filters
    filterView.setInactivePoiCategories(CustomerPrefs.getFilteredPoiIds(getActivity()));
    // The filter is loaded from prefs before the pager is built, so the tabs filter with the
    // stored categories from the start.
    PoiFilter.setFilterIds(filterView.getActivePoiCategories());

    // Stop all triggers to the view involved with the list. E.g. pois on the map.
    selectionFadeView = getView().findViewById(R.id.ft_smile_nearby_selection_fade_view);

    pagerAdapter = new NearbyPagerAdapter(this);
    viewPager = (ViewPager) getView().findViewById(R.id.ft_smile_nearby_root_fragment_viewpager);
    viewPager.setAdapter(pagerAdapter);

    TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.ft_smile_nearby_tabs);
    tabLayout.setupWithViewPager(viewPager);

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.ft_smile_nearby_filter_menu, menu);
    this.optionsMenu = menu;

    // The result is discarded, so this line has no effect.
    menu.findItem(R.id.action_ok);
    updateFilterMenuItem();

    super.onCreateOptionsMenu(menu, inflater);
  }

  final void updateFilterMenuItem() {
    if (filterView != null) {
      boolean inactiveFilters = filterView.hasInactiveCategories();
      if (optionsMenu != null && optionsMenu.findItem(R.id.action_filter) != null) {
        if (getActivity() != null) {
          // The filter action is hidden while the drawer is open or the panel is expanded, when OK
          // replaces it.
          optionsMenu.findItem(R.id.action_filter).setVisible(
              !((MainActivity) getActivity()).isDrawerOpen() && !filterView.isExpanded());
        }
        // show different icon
        if (!inactiveFilters) {
          optionsMenu.findItem(R.id.action_filter).setIcon(R.drawable.ft_smile_icon_filter_white);
        } else {
          optionsMenu.findItem(R.id.action_filter).setIcon(R.drawable.ft_smile_icon_filter_active);
        }
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed = true;
    // filter
    if (item.getItemId() == R.id.action_filter) {
      setFilterOptionsVisible(true);
    } else if (item.getItemId() == R.id.action_ok) {
      // save pois
      CustomerPrefs.setFilteredPoiIds(getActivity(), filterView.getInactivePoiCategories());
      // set new poi categories
      PoiFilter.setFilterIds(filterView.getActivePoiCategories());

      // refresh current view
      for (int i = 0; i < 2; i++) {
        // This returns the already created fragment for the position, or creates one.
        BaseFragment fragment = (BaseFragment) pagerAdapter.instantiateItem(viewPager, i);
        if (fragment != null && fragment.getView() != null) {
          ((Refreshable) fragment).refresh();
        }
      }

      // hide filter options
      setOkOptionsVisible(true);
    } else {
      consumed = super.onOptionsItemSelected(item);
    }

    return consumed;
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {

    MenuItem okMenuItem = menu.findItem(R.id.action_ok);

    if (getActivity() != null && isAdded()) {
      if (((MainActivity) getActivity()).isDrawerOpen()) {
        okMenuItem.setVisible(false);
      } else if (filterView != null) {
        okMenuItem.setVisible(filterView.isExpanded());
      }

      updateFilterMenuItem();
    }

    super.onPrepareOptionsMenu(menu);
  }

  /**
   * Fade out map and slide open filter view.
   *
   * @param animated should animation be used.
   */
  private void setFilterOptionsVisible(boolean animated) {

    // The overlay is shown before the fade starts, so it can be seen while it animates from 0 to
    // 1.
    this.selectionFadeView.setVisibility(View.VISIBLE);
    if (animated) {
      filterView.expand(optionsHeight, 100);
      // fade out map with 100ms
      ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(selectionFadeView, "alpha", 0f, 1f);
      alphaAnimator.setDuration(100);
      alphaAnimator.start();
    } else {
      filterView.expandImmediately();
      selectionFadeView.setAlpha(1f);
    }

    this.selectionFadeView.setVisibility(View.VISIBLE);
    // This needs the options menu to exist, which is true once onCreateOptionsMenu has run.
    this.optionsMenu.findItem(R.id.action_filter).setVisible(false);
    this.optionsMenu.findItem(R.id.action_ok).setVisible(true);
  }

  /**
   * Animate hiding options panel with OK button.
   *
   * @param animated if set, we will use opacity animation on the map.
   */
  private void setOkOptionsVisible(boolean animated) {

    if (animated) {
      filterView.collapse(100);
      // fade in map with 100ms
      ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(selectionFadeView, "alpha", 1f, 0f);
      alphaAnimator.setDuration(100);
      alphaAnimator.addListener(new FadeOutListener(this));
      alphaAnimator.start();
    } else {
      // Without animation, the overlay is hidden at once. With animation, FadeOutListener hides it
      // when the fade ends.
      selectionFadeView.setVisibility(View.GONE);
      filterView.collapseImmediately();
      selectionFadeView.setAlpha(0f);
    }
    optionsMenu.findItem(R.id.action_ok).setVisible(false);
    updateFilterMenuItem();
  }

  @Override
  public boolean handleBackPressed() {
    // Back closes an open filter panel first and consumes the press.
    if (filterView.isExpanded()) {
      setOkOptionsVisible(true);
      return true;
    }
    return false;
  }

  /**
   * Send a poi request for the given location. A previous request is cancelled first.
   *
   * @param location location the pois are requested for.
   */
  public void requestPois(UserLocation location) {
    // build request
    LocationRequest2 request = new LocationRequest2(location.getLocation(), 500,
        null, Arrays.asList(EnumPoiType.stop, EnumPoiType.poi),
        EnumRepresentation.complete, null);

    // if there is any request, just cancel this
    if (poiRequest != null) {
      // The previous request is cancelled so an older slower response cannot overwrite newer
      // results.
      poiRequest.cancel();
    }

    // create request and send it out
    poiRequest = new ServerRequest(getActivity(), request);
    poiRequest.get(new PoiLoadCallback(this, JsonResponseRoot.class, location));
  }

  @Override
  protected void onLocationUpdate(Location location) {
    // save location
    this.currentLocation = location;

    // set location holder to share location across application
    SharedClientHolder.getClient().post(new LocationHolder(location));

    // only create request if no location is set
    if (SessionState.getLocation() == null) {
      // check if current request is filled
      if ((lastLocationForPoi == null || lastLocationForPoi.distanceTo(location) > 99f)) {
        // This is kept for producePoiRequest, so subscribers that register later still receive the
        // latest search point.
        this.pendingPoiRequest = new UserLocation(location);
        SharedClientHolder.getClient().post(pendingPoiRequest);
        this.lastLocationForPoi = location;
      }
    }
  }

  /**
   * Provides the last request if no location is selected.
   */
  @Produce
  public UserLocation producePoiRequest() {
    if (SessionState.getLocation() == null) {
      // This is null until the first qualifying fix arrives.
      return pendingPoiRequest;
    }
    return null;
  }

  /**
   * Cancel loading screen and show that we cannot proceed because we have no location at the
   * moment.
   */
  final void showNoGpsError() {
    // information about gps location only when no poi request has been sent before!
    if (lastLocationForPoi == null && isAdded()) {
      SharedClientHolder.getClient().post(new ActiveFlag(false));
      SharedClientHolder.getClient().post(
          new PoiGroup(getActivity().getString(R.string.ft_smile_error_no_gps), null));
    }
  }

  @Override
  protected void onLocationConnected() {
    if (SessionState.getLocation() == null) {
      // start loading state
      if (pois == null) {
        // The spinner starts only when there are no cached pois.
        SharedClientHolder.getClient().post(new ActiveFlag(true));
      }
      this.handler.postDelayed(this.noGpsRunnable, 5000);
    }
  }

  @Override
  protected void onLocationDisabled() {
    // ask the user to enable location services
    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
    alert.setMessage(getString(R.string.ft_smile_location_disabled));
    alert.setPositiveButton(getString(R.string.ft_smile_location_settings_btn),
        new OpenLocationSettingsListener(this));

    alert.setNegativeButton(R.string.ft_smile_cancel, new DismissDialogListener(this));
    alert.show();
  }
}
