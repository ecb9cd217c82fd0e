/*
 * NMEA sentence listener holding a reference to the PositionService that creates it.
 */
package com.quavatra.android.brivel.service;

import android.location.GpsStatus;

class PositionNmeaListener implements GpsStatus.NmeaListener {

	final PositionService service;

	PositionNmeaListener(PositionService service) {
		this.service = service;
	}

	@Override
	public void onNmeaReceived(long timestamp, String nmea) {
	}

}
