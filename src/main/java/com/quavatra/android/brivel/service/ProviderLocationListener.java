/*
 * Relays a location provider's callbacks into its PositionService. New fixes go through
 * updateLocation, and status codes are stored per provider name. Enabling a provider starts
 * updates on it and records it.
 */
package com.quavatra.android.brivel.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class ProviderLocationListener implements LocationListener {

	final PositionService service;

	ProviderLocationListener(PositionService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.service.updateLocation(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		this.service.providerStatuses.put(provider, status);
	}

	@Override
	public void onProviderEnabled(String provider) {
		this.service.startProvider(provider);
		// enabledProviders is a List, so enabling twice adds two entries and each disable removes
		// one.
		this.service.enabledProviders.add(provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		this.service.enabledProviders.remove(provider);
	}

}
