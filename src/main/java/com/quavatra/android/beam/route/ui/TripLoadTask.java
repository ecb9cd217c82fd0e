/*
 * Builds trip rows one at a time in doInBackground and adds each row to the view's tripsContainer
 * as it is published, capped at the first 50 trips. A 50 ms pause follows each published row; an
 * interrupted pause is only logged, so the loop keeps going.
 */
package com.quavatra.android.beam.route.ui;

import android.view.ViewGroup;

import com.quavatra.android.brivel.entity.TimeInterval;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.util.ExecutableTask;

import java.util.List;

class TripLoadTask extends ExecutableTask {

	final TripSelectionView view;

	final List trips;
	final TimeInterval interval;

	TripLoadTask(TripSelectionView view, List trips, TimeInterval interval) {
		this.view = view;
		this.trips = trips;
		this.interval = interval;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadTrips((Void[]) params);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		// A view made before this load was cancelled would join the trips of the newer load.
		if (!isCancelled()) {
			addTripView((ViewGroup[]) values);
		}
	}

	protected void addTripView(ViewGroup... viewgroup) {
		view.tripsContainer.addView(viewgroup[0]);
	}

	protected Void loadTrips(Void... avoid) {
		Logger.debug("TripSelectionView", "got " + trips.size() + ", drawing 50 of them");

		// With 120 trips the loop breaks at index 50, so 50 rows are published; with 10 trips, all
		// 10 are published.
		for (int i = 0; i < trips.size(); ++i) {
			if (i >= 50)
				break;

			Trip trip = (Trip) trips.get(i);
			publishProgress(new ViewGroup[] { view.createTripView(trip, interval) });

			try {
				Thread.sleep(50);
			} catch (InterruptedException ie) {
				Logger.logError("TripSelectionView", "interrupted");
			}
		}

		return null;
	}

}
