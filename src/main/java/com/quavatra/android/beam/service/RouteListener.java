/*
 * Callbacks the route service uses to push trips, status messages, the loading status text and the
 * loading flag to its client.
 */
package com.quavatra.android.beam.service;

import com.quavatra.android.brivel.route.entity.Trip;

import java.util.List;

public interface RouteListener {
	public void onTripsUpdated(List<Trip> trips, boolean finished);

	public void onStatusChanged(String text);
	
	public void onLoadingStatusChanged(String text);
	
	public void onLoadingChanged(boolean loading);
}
