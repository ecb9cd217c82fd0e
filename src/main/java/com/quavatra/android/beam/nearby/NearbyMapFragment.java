package com.quavatra.android.beam.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.SharedClientHolder;
import com.squareup.otto.Subscribe;
import com.quavatra.android.beam.location.LocationHolder;
import com.quavatra.android.beam.map.BaseMapFragment;
import com.quavatra.android.beam.map.infowindow.MapInfoWindowAdapter;
import com.quavatra.android.beam.nearby.event.ActiveFlag;
import com.quavatra.android.beam.nearby.event.PoiGroup;
import com.quavatra.android.beam.nearby.event.PoiItem;
import com.quavatra.android.beam.nearby.event.PoiKind;
import com.quavatra.android.beam.nearby.event.UserLocation;
import com.quavatra.android.beam.state.PoiFilter;
import com.quavatra.android.beam.state.SessionState;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.map.fragment.BaseMapContentFragment;
import com.quavatra.android.brivel.map.overlay.CameraMoveListener;
import com.quavatra.android.brivel.map.poi.PoiSelectionListener;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.List;

/**
 * Map tab of the nearby screen. It shows the cached pois, follows the user until the map is
 * touched, and posts the camera position as a new poi search point.
 */
public class NearbyMapFragment extends BaseMapFragment implements Refreshable, PoiSelectionListener, CameraMoveListener {

  protected static final String TAG = NearbyMapFragment.class.getName();
  /**
   * Static, so every instance shares it. It is set false by MapTouchListener and set back to true
   * by MyLocationClickListener.
   */
  static boolean followUserLocation = true;
  /**
   * Selected location the camera was last moved to.
   */
  Location lastSelectedLocation;
  /**
   * Camera position after movement.
   */
  android.location.Location cameraLocation;
  /**
   * Camera zoom after movement.
   */
  private float cameraZoom;
  /**
   * Cache pois to prevent unnecessary reloads.
   */
  private List<PoiLocation> pois;
  /**
   * Is set from the parent menu.
   */
  private boolean menuVisible;
  private android.location.Location lastKnownLocation;
  /**
   * The camera falls back to the user's location only once. After the first onMapLoaded, later
   * reloads only react to a changed selected location.
   */
  private boolean initialCameraSet = false;

  public NearbyMapFragment() {
    super("NearbyMapFragment", false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ft_smile_nearby_map_fragment, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registering only between onResume and onPause means events that arrive while paused are
    // never delivered here.
    SharedClientHolder.getClient().register(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    SharedClientHolder.getClient().unregister(this);
  }

  @Subscribe
  public void onNewPoisEvent(PoiGroup poiGroup) {
    // The list is kept, so a filter refresh can redraw the pois without a new request.
    this.pois = poiGroup.getLocations();
    reloadPois();
  }

  /**
   * Handle loading process.
   *
   * @param flag ActiveFlag
   */
  @Subscribe
  public void onNewLoadingState(ActiveFlag flag) {
    setLoadingVisible(flag.getActive());
  }

  @Subscribe
  public void onNewLocationEvent(LocationHolder locationHolder) {
    // only react to user location if no location is set
    if (SessionState.getLocation() == null) {
      // With no selected location, a later selection always counts as changed and moves the camera
      // in onMapLoaded.
      lastSelectedLocation = null;

      // In this case, wait for the first location to be set in order to center to the user's location
      if ((lastKnownLocation == null || SessionState.isCleared() || followUserLocation) && getMapFragment() != null
          && getMapFragment().isMapReady()) {
        // The outer check also passes for a first fix or a cleared state. Even then, the camera
        // moves only while following is on.
        if (followUserLocation) {
          // reset cleared boolean
          SessionState.setCleared(false);
          getMapFragment().showPointAtZoom(new GeoPoint(locationHolder.getLocation()), 15, false);
        }
      }
    }
    // This is stored even when the map is not ready, so onMapLoaded can still center on it later.
    lastKnownLocation = locationHolder.getLocation();
  }

  @Override
  public void setMenuVisibility(boolean visible) {
    super.setMenuVisibility(visible);
    this.menuVisible = visible;
  }

  @Override
  protected BaseMapContentFragment createMapFragment() {
    return new NearbyMapDelegate();
  }

  @Override
  public void onMapLoaded() {
    super.onMapLoaded();
    // Listeners and the camera are set only while the fragment is attached and shown. A map that
    // loads in a hidden tab waits for a later load.
    if (isAdded() && isVisible()) {
      registerMapListeners();

      // move to the selected location if it has changed
      if (SessionState.getLocation() != null
          && (lastSelectedLocation == null || !lastSelectedLocation.equals(SessionState.getLocation()))) {
        getMapFragment().showPointAtZoom(SessionState.getLocation().getGeoPoint(), 15, false);
        lastSelectedLocation = SessionState.getLocation();
      }
      // center to the user location on start. Only do this once!
      else if (lastKnownLocation != null && !initialCameraSet) {
        getMapFragment().showPointAtZoom(new GeoPoint(lastKnownLocation), 15, false);
        lastSelectedLocation = null;
      }
      // This is set even when neither branch moved the camera, for example when no fix has come
      // yet.
      initialCameraSet = true;
    }

  }

  /**
   * Set listeners that handle map click events.
   */
  private void registerMapListeners() {
    // The casts pick the setter overloads for each listener interface this class implements.
    getMapFragment().setSelectionListener((PoiSelectionListener) this);
    getMapFragment().addZoomListener((CameraMoveListener) this);
    getMapFragment().setInfoWindowAdapter(new MapInfoWindowAdapter(getActivity()));
    getMapFragment().getMap().setOnMyLocationButtonClickListener(new MyLocationClickListener(this));
    getMapFragment().setMyLocationEnabled(true);
    getMapFragment().setIconProvider(new PoiIconProvider(this));
  }

  /**
   * Onclick poi marker.
   */
  @Override
  public boolean acceptPoi(PoiLocation location) {
    // Returning false leaves the default marker handling in place.
    return false;
  }

  /**
   * Activate info window for specific marker.
   */
  @Override
  public boolean acceptMarker(com.androidmapsextensions.Marker marker) {
    return false;
  }

  /**
   * Publish the poi whose info window was clicked.
   */
  @Override
  public void onPoiSelected(PoiLocation location) {
    // NearbyRootFragment receives this and opens the poi detail screen.
    SharedClientHolder.getClient().post(new PoiItem(location));
  }

  /**
   * Check if camera move event is relevant.
   *
   * @param cameraPosition new camera position
   * @return true if event is relevant
   */
  @Override
  public boolean shouldRefresh(CameraPosition cameraPosition) {
    // hide this when not visible
    if (!this.menuVisible) {
      // Camera moves on a hidden tab post no search, and the stored camera state stays unchanged.
      return false;
    }

    // check camera changes but only when relevant information has changed
    GeoPoint target = new GeoPoint(cameraPosition.target.longitude, cameraPosition.target.latitude);

    // check if camera position has changed relevantly
    if (cameraLocation == null || target.distanceTo(new GeoPoint(
        cameraLocation)) > 500 || cameraZoom != cameraPosition.zoom) {
      // post new camera position
      cameraLocation = target.toLocation();
      cameraZoom = cameraPosition.zoom;

      // post user location
      SharedClientHolder.getClient().post(new UserLocation(cameraLocation, PoiKind.MAP));
      return true;
    }
    return false;
  }

  private void reloadPois() {
    // refresh pois
    if (getMapFragment() != null && getMapFragment().isMapReady()) {
      // The marker cache is cleared too, so markers are rebuilt under the current filter and
      // icons.
      getMapFragment().clearMarkers();
      getMapFragment().clearMarkerCache();

      // Only pois in the active categories are shown. The list may be null before the first
      // PoiGroup arrives.
      List<PoiLocation> filteredPois = PoiFilter.filterByIds(pois);

      // send locations to map
      getMapFragment().setPois(filteredPois);
    }
  }

  @Override
  public void refresh() {
    reloadPois();
  }
}
