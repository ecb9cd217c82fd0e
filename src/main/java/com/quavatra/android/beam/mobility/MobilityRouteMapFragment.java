/*
 * Map page of the mobility pager. It embeds a touchable route map and, while resumed, receives the
 * loaded trip and location fixes from the shared event bus. Drawing can be started by the
 * map-ready callback, by the page becoming visible, or by refresh; each path goes through
 * drawRoute, which needs a ready map. A static follow flag decides whether new fixes recentre the
 * camera: the my-location button sets it and map touches clear it.
 */
package com.quavatra.android.beam.mobility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidmapsextensions.Marker;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.SharedClientHolder;
import com.squareup.otto.Subscribe;
import com.quavatra.android.beam.location.LocationHolder;
import com.quavatra.android.beam.map.BaseMapFragment;
import com.quavatra.android.beam.map.infowindow.MapInfoWindowAdapter;
import com.quavatra.android.beam.trip.TripHolder;
import com.quavatra.android.beam.nearby.Refreshable;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.map.MapReadyListener;
import com.quavatra.android.brivel.map.core.AbstractMapFragment;
import com.quavatra.android.brivel.map.overlay.CameraMoveListener;
import com.quavatra.android.brivel.map.poi.PoiSelectionListener;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.quavatra.android.brivel.route.entity.Trip;
import com.google.android.gms.maps.model.CameraPosition;

public class MobilityRouteMapFragment extends BaseMapFragment implements Refreshable, CameraMoveListener,
        PoiSelectionListener, MapReadyListener {

    protected static final String TAG = MobilityRouteMapFragment.class
            .getName();
    private Trip trip;

    /**
     * True once the current trip has been drawn. It is reset whenever a new trip arrives, so the
     * next visibility change redraws the map.
     */
    private boolean tripLoaded;
    /**
     * Static and shared by all instances; the touch and my-location listeners in this package
     * write it.
     */
    static boolean followLocation = false;


    public MobilityRouteMapFragment() {
        super("MobilityAssistentRouteMapFragment", false);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.ft_smile_mobility_route_map_fragment, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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

    @Subscribe
    public void onTripLoadedEvent(TripHolder holder) {
        // Only stores the trip; drawing waits for visibility, map readiness or refresh.
        trip = holder.getTrip();
        tripLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Redraws only when the page is shown and the stored trip is not drawn yet. For example, a
        // new trip event sets tripLoaded to false, and the next swipe to this page draws that
        // trip.
        if (isVisibleToUser && !tripLoaded) {
            drawRoute();
        }
    }

    private void initMap() {
        getMapFragment().addZoomListener((CameraMoveListener) this);
        getMapFragment().setSelectionListener((PoiSelectionListener) this);
        // set the info window adapter
        getMapFragment().setInfoWindowAdapter(
                new MapInfoWindowAdapter(getActivity()));

        // The my-location button switches follow mode on, and pins get icons by POI category.
        getMapFragment().getMap().setOnMyLocationButtonClickListener(new MyLocationClickListener(this));
        getMapFragment().setMyLocationEnabled(true);
        getMapFragment().setIconProvider(new PoiIconResolver(this));
    }

    @Override
    protected AbstractMapFragment createMapFragment() {
        // During setup the inner map registers its parent, this fragment, as ready listener, which
        // is how onMapReady below is reached.
        return new RouteMapFragment();
    }

    private void drawRoute() {
        // Without a ready map nothing is drawn and tripLoaded stays false, so a later visibility
        // change or the map-ready callback tries again.
        if (getMapFragment() != null && getMapFragment().isMapReady()) {
            // Markers and routes are cleared even when trip is null, which leaves an empty map.
            getMapFragment().clearMarkers();
            getMapFragment().clearRoutes();
            if (trip != null) {
                getMapFragment().showTrip(trip, false);
                getMapFragment().drawTrip(trip, false);
                tripLoaded = true;
            }
        }
    }


    @Override
    public void onResume2() {
        super.onResume2();
        // initMap runs only while attached, since the info window adapter needs the activity.
        if (isAdded()) {
            initMap();
        }
    }


    /**
     * Camera moves never ask for a refresh; the map shows only the trip.
     */
    @Override
    public boolean shouldRefresh(CameraPosition position) {
        return false;
    }

    /**
     * The selection hooks all decline: no POI or marker is accepted, and a selected POI is
     * ignored.
     */
    @Override
    public boolean acceptPoi(PoiLocation poi) {
        return false;
    }

    @Override
    public void onPoiSelected(PoiLocation poiLocation) {
    }

    @Override
    public boolean acceptMarker(Marker marker) {
        return false;
    }

    @Override
    public void refresh() {
        drawRoute();
    }

    /**
     * The inner map reports ready once; the trip is drawn then if it is not drawn yet.
     */
    @Override
    public void onMapReady() {
        drawRoute();
    }

    @Subscribe
    public void onNewLocationEvent(LocationHolder holder) {
        // Recentres at zoom 15 only in follow mode and with a ready map. Fixes sent while the
        // fragment is paused are not received, because it is unregistered then.
        if (followLocation && getMapFragment() != null && getMapFragment().isMapReady()) {
            getMapFragment().showPointAtZoom(new GeoPoint(holder.getLocation()), 15, false);
        }
    }
}
