package com.quavatra.android.brivel.service;

import android.location.Location;

/**
 * Implemented by components that want each improved location from PositionService.
 */
public interface PositionCallback {

	/**
	 * A location update was received.
	 * 
	 * @param location the new location
	 */
	public void onPositionChanged(PositionService locationService, Location location);

}
