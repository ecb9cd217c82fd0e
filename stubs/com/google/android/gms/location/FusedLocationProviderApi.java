// Stand-in for Google Play services' FusedLocationProviderApi: written from this app's callers
// (BaseFragment, LocationHandler, LocationUpdater). It delivers the fixes that Android's LocationManager
// has (so Robolectric's ShadowLocationManager can feed it): the request's priority picks the providers
// (high accuracy: gps and network; balanced and low power: network; no power: passive), its fastest
// interval is the minimum time between fixes. A LocationListener is called on the main thread; a
// PendingIntent is sent with the fix as a LocationResult. Requests are kept per listener or per
// PendingIntent, as the real provider does, so a later remove with an equal PendingIntent ends them.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FusedLocationProviderApi {

	/** One request: the app's target (listener or PendingIntent) and the Android listener serving it. */
	private static final class Registration implements android.location.LocationListener {
		final GoogleApiClient client;
		final LocationListener listener;
		final PendingIntent pendingIntent;
		final LocationManager manager;

		Registration(GoogleApiClient client, LocationListener listener, PendingIntent pendingIntent) {
			this.client = client;
			this.listener = listener;
			this.pendingIntent = pendingIntent;
			this.manager = locationManager(client);
		}

		@Override
		public void onLocationChanged(Location location) {
			if (listener != null) {
				listener.onLocationChanged(location);
			} else {
				Intent fillIn = new Intent();
				new LocationResult(Collections.singletonList(location)).putInto(fillIn);
				try {
					pendingIntent.send(client.getContext(), 0, fillIn);
				} catch (PendingIntent.CanceledException e) {
					// A cancelled PendingIntent can never be delivered again: drop its request.
					remove(this);
				}
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	private static final List<Registration> registrations = new ArrayList<Registration>();

	FusedLocationProviderApi() {
	}

	/** The newest of the last known fixes of all providers, or null when there is none. */
	public Location getLastLocation(GoogleApiClient client) {
		checkConnected(client);
		LocationManager manager = locationManager(client);
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	/**
	 * Returns nothing here, where Play services returns a PendingResult<Status>; so do the other
	 * request and remove calls.
	 */
	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
		checkConnected(client);
		synchronized (registrations) {
			removeMatching(listener, null);
			start(new Registration(client, listener, null), request);
		}
	}

	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, PendingIntent callbackIntent) {
		checkConnected(client);
		synchronized (registrations) {
			removeMatching(null, callbackIntent);
			start(new Registration(client, null, callbackIntent), request);
		}
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		checkConnected(client);
		synchronized (registrations) {
			removeMatching(listener, null);
		}
	}

	public void removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
		checkConnected(client);
		synchronized (registrations) {
			removeMatching(null, callbackIntent);
		}
	}

	/**
	 * Called by GoogleApiClient.disconnect(): listener requests live only as long as their client's
	 * connection; PendingIntent requests stay.
	 */
	public void removeAllListeners(GoogleApiClient client) {
		synchronized (registrations) {
			for (Iterator<Registration> it = registrations.iterator(); it.hasNext();) {
				Registration registration = it.next();
				if (registration.client == client && registration.listener != null) {
					registration.manager.removeUpdates(registration);
					it.remove();
				}
			}
		}
	}

	private static void start(Registration registration, LocationRequest request) {
		List<String> available = registration.manager.getAllProviders();
		for (String provider : providersFor(request.getPriority())) {
			if (available.contains(provider)) {
				// Updates run on the main looper and are timed by the fastest interval alone; Play
				// services uses the caller's looper, the interval and the smallest displacement.
				registration.manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f,
						registration, Looper.getMainLooper());
			}
		}
		registrations.add(registration);
	}

	private static String[] providersFor(int priority) {
		switch (priority) {
			case LocationRequest.PRIORITY_HIGH_ACCURACY:
				return new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
			case LocationRequest.PRIORITY_NO_POWER:
				return new String[] { LocationManager.PASSIVE_PROVIDER };
			default:
				return new String[] { LocationManager.NETWORK_PROVIDER };
		}
	}

	private static void removeMatching(LocationListener listener, PendingIntent pendingIntent) {
		for (Iterator<Registration> it = registrations.iterator(); it.hasNext();) {
			Registration registration = it.next();
			boolean same = listener != null
					? registration.listener == listener
					: registration.pendingIntent != null && registration.pendingIntent.equals(pendingIntent);
			if (same) {
				registration.manager.removeUpdates(registration);
				it.remove();
			}
		}
	}

	private static void remove(Registration registration) {
		synchronized (registrations) {
			registration.manager.removeUpdates(registration);
			registrations.remove(registration);
		}
	}

	private static LocationManager locationManager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	private static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}
}
