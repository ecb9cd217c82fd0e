/*
 * Deferred action that adds the owning view's POI markers once run.
 */
package com.quavatra.android.brivel.map.poi;

import com.quavatra.android.brivel.map.Action;

class PoiReloader implements Action {

	final PoiMapView owner;

	PoiReloader(PoiMapView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.addMarkers();
	}
}
