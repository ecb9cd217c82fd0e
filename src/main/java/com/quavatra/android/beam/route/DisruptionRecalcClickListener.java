/*
 * Handles the disruption screen's recalculate button by rewriting the route endpoints in
 * RouteState and closing the screen.
 */
package com.quavatra.android.beam.route;

import android.view.View;
import android.view.View.OnClickListener;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.brivel.entity.Location;

class DisruptionRecalcClickListener implements OnClickListener {

	final DisruptionFragment fragment;

	DisruptionRecalcClickListener(DisruptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		// With a title, the start becomes the current location and the end a new address record
		// built from the title and coordinates; without one the route is left as is.
		if (fragment.title != null) {
			RouteState.setStartLocation(LocationRecord
					.createCurrentLocation(fragment.getActivity()));

			LocationRecord endLocation = new LocationRecord();
			endLocation.setType(Location.ADDRESS);
			endLocation.setName(fragment.title);
			endLocation.setTitle(fragment.title);
			endLocation.setGeoX(fragment.coordX);
			endLocation.setGeoY(fragment.coordY);
			RouteState.setEndLocation(endLocation);
		}

		// The screen is removed whether or not the endpoints changed.
		EventDispatcher.removeItem(fragment);
	}
}
