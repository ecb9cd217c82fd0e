/*
 * Deletes stored trips that ended more than ten hours ago, then continues the sync with the forms
 * request.
 */
package com.quavatra.android.beam.service;

import com.activeandroid.query.Select;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.util.ExecutableTask;
import com.quavatra.brivel.json.smile.Customer;

import java.util.List;

import org.joda.time.DateTime;

class TripCleanupTask extends ExecutableTask<Void, Void, Void> {

	final SyncService service;
	final Customer customer;

	TripCleanupTask(SyncService service, Customer customer) {
		this.service = service;
		this.customer = customer;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// trips are sorted by planned end, so stop at the first one still recent
		List<StoredTrip> trips = new Select().from(StoredTrip.class)
				.orderBy("planned_end ASC").execute();

		for (StoredTrip trip : trips) {
			// Example: at 20:00 the cutoff is 10:00, so a trip ending at 09:00 is deleted and one
			// ending at 11:00 stops the loop.
			if (trip.getPlannedEnd().isBefore(
					DateTime.now().minusHours(10))) {

				Logger.debug("SmileTrip", "DELETING TRIP: "
						+ trip.getId() + " - " + trip.describeRoute()
						+ " - " + trip.getPlannedStart().toString() + " - "
						+ trip.getPlannedEnd().toString());

				trip.delete();
			} else {
				break;
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs after the cleanup, also when no trip was deleted.
		this.service.requestForms(this.customer);
	}
}
