package com.quavatra.android.beam;

import com.activeandroid.query.From;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.entity.loader.AbstractQueryLoader;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.brivel.log.Logger;

import java.util.Iterator;
import java.util.List;

/**
 * Query loader which fills the sidebar with the loaded trips and
 * displays a trip that is active at the moment.
 */
class ActiveTripLoadCallback extends AbstractQueryLoader<StoredTrip> {

	final MainActivity activity;
	
	ActiveTripLoadCallback(MainActivity activity, From query) {
		super(query);
		this.activity = activity;
	}
	
	@Override
	public void onLoaded(List<StoredTrip> result) {
		// Results arriving after the activity started finishing are ignored.
		if (!activity.isFinishing()) {
			activity.sidebarAdapter.setTrips(result);
			// Select the active trip item, if current datetime is in actual travel process
			if (result != null) {
				Iterator<StoredTrip> iterator = result.iterator();
				while (iterator.hasNext()) {
					StoredTrip trip = iterator.next();
					// A trip is active when now lies between its planned start and end; the first
					// such trip wins and the rest are skipped.
					if (trip.getPlannedStart().isBeforeNow() && trip.getPlannedEnd().isAfterNow()) {
						Logger.debug("BaseActivity", "we have an active trip, displaying...");
						SelectedEntity.setCurrent(trip);
						activity.onScreen(Screen.MOBILITY);
						// Row 1 is checked and remembered so the expand listener can restore it.
						activity.drawerList.setItemChecked(1, true);
						activity.selectedItem = 1;
						return;
					}
				}
			}
		}
	}

}
