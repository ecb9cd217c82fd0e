/*
 * On every GPS status event, refreshes the service's shared gpsStatus field from its
 * LocationManager, passing the previous status object back in.
 */
package com.quavatra.android.brivel.service;

import android.location.GpsStatus;

class PositionGpsListener implements GpsStatus.Listener {

	final PositionService service;

	PositionGpsListener(PositionService service) {

		this.service = service;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		this.service.gpsStatus = this.service.locationManager.getGpsStatus(this.service.gpsStatus);
	}
}
