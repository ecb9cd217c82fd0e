/*
 * Binder through which one client attaches as the route listener and is brought up to date with
 * the service's current state.
 */
package com.quavatra.android.beam.service;

import android.os.Binder;

import com.quavatra.android.brivel.log.Logger;

public class RouteBinder extends Binder {
	final RouteService service;

	public RouteBinder(RouteService service) {
		super();

		this.service = service;
	}

	public void attach(RouteListener listener) {
		// Replays state before registering: the loading flag, the status text while loading, and
		// any trips, marked finished only when no load is running.
		listener.onLoadingChanged(this.service.loading);

		if (this.service.loading) {
			Logger.debug("RouteService", "still loading , passing loading status");

			listener.onLoadingStatusChanged(this.service.loadingStatus);
		}

		if (this.service.tripList != null) {
			this.service.notifyTripsUpdated(listener, !this.service.loading);
		}

		this.service.listener = listener;
	}

	public void detach(RouteListener listener) {
		// Only one listener is held; the argument is ignored and whichever listener is set is
		// cleared.
		this.service.listener = null;
	}

	public void cancelRequests() {
		this.service.cancelRequests();
	}
}
