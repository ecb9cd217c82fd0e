/*
 * Map tab of the trip detail pager that draws one trip lazily. The trip is read from the
 * "bundle_trip" argument in onActivityCreated, and loadTrip draws it only when the page becomes
 * visible, the map is ready and the trip is non-null; tripLoaded then stops later visibility
 * changes from redrawing it. The map content is a RouteMapContentFragment.
 */
package com.quavatra.android.beam.route;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.map.BaseMapFragment;
import com.quavatra.android.beam.map.infowindow.MapInfoWindowAdapter;
import com.quavatra.android.brivel.map.fragment.BaseMapContentFragment;
import com.quavatra.android.brivel.route.entity.Trip;

public class RouteMapFragment extends BaseMapFragment {

	public RouteMapFragment() {
		super("RouteDetailMapFragment", false);
	}

	private boolean tripLoaded;

	private Trip trip;

	public static RouteMapFragment newInstance(final Trip trip) {
		RouteMapFragment f = new RouteMapFragment();

		Bundle args = new Bundle();
		args.putParcelable("bundle_trip", trip);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_route_detail_map_fragment,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		trip = getArguments().getParcelable("bundle_trip");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// If the map was not ready, nothing was drawn and tripLoaded is still false, so the next
		// time the page becomes visible it tries again.
		if (isVisibleToUser && !tripLoaded) {
			loadTrip(trip);
		}
	}
	
	@Override
	public void onResume2() {
		super.onResume2();
		// The info window adapter is set again on each resume.
		getMapFragment().setInfoWindowAdapter(new MapInfoWindowAdapter(getActivity()));
	}

	private void loadTrip(Trip trip) {
		if (getMapFragment().isMapReady()) {
			// Earlier markers and routes are cleared even when trip is null.
			getMapFragment().clearMarkers();
			getMapFragment().clearRoutes();
			if (trip != null) {
				getMapFragment().drawTrip(trip, false);
				getMapFragment().showTrip(trip, false);
				tripLoaded = true;
			}
		}
	}

	@Override
	protected BaseMapContentFragment createMapFragment() {
		return new RouteMapContentFragment();
	}
}
