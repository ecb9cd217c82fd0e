/*
 * Routes a normal click on the view it is set on to TripSelectionView.onTripLongClicked, passing
 * the trip captured at construction.
 */
package com.quavatra.android.beam.route.ui;

import android.view.View;

import com.quavatra.android.brivel.route.entity.Trip;

class TripInfoClickListener implements View.OnClickListener {

	final TripSelectionView view;
	final Trip trip;

	TripInfoClickListener(TripSelectionView view, Trip trip) {
		this.view = view;
		this.trip = trip;
	}

	@Override
	public void onClick(View v) {
		view.onTripLongClicked(trip);
	}
}
