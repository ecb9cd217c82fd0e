/*
 * Forwards a click on the view it is set on to TripSelectionView.onTripClicked with the trip
 * captured at construction.
 */
package com.quavatra.android.beam.route.ui;

import android.view.View;

import com.quavatra.android.brivel.route.entity.Trip;

class TripClickListener implements View.OnClickListener {

	final TripSelectionView view;
	final Trip trip;

	TripClickListener(TripSelectionView view, Trip trip) {
		this.view = view;
		this.trip = trip;
	}

	@Override
	public void onClick(View v) {
		view.onTripClicked(trip);
	}
}
