/*
 * Connects to Google Play Services and uses one broadcast PendingIntent to start active or passive
 * fused location updates, or to stop them. Each public call records a mode and connects. The mode
 * is acted on in onConnected, either at once when the client is already connected or later from
 * the connection callback. Connection success and failure are reported through WidgetState
 * broadcasts, and each fix read here goes to WidgetState.setLocation.
 */
package com.quavatra.android.beam.widget.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.quavatra.android.brivel.log.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationHandler
implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener
{
	private GoogleApiClient apiClient;
	/**
	 * Set by connect before any connection work and read by onConnected, so the latest call
	 * decides what a pending callback does.
	 */
	private int requestMode;
	private final int MODE_STOP = 1;
	private final int MODE_ACTIVE = 2;
	private final int MODE_PASSIVE = 3;

	private final int ACTIVE_INTERVAL_MS = 15 * 1000;
	private final int FASTEST_INTERVAL_MS = 5 * 1000;

	private void connect(Context context, int mode)
	{
		requestMode = mode;

		// Reuse only happens on the same handler instance, because WidgetState makes a new handler
		// for each start; in practice this path serves a stop that follows a start on that
		// handler.
		if(apiClient != null && apiClient.isConnected())
		{
			// onConnected does not read the bundle, so null is passed.
			onConnected(null);
		}
		else
		{
			apiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
			apiClient.connect();
		}
	}

	public void startLocationUpdates(boolean isActive)
	{
		if(isActive)
			connect(WidgetState.getInstance().getContext(), MODE_ACTIVE);
		else
			connect(WidgetState.getInstance().getContext(), MODE_PASSIVE);
	}

	public void stopLocationUpdates()
	{
		connect(WidgetState.getInstance().getContext(), MODE_STOP);
	}

	public void handleLocation(Location location)
	{
		// The unbraced if covers only the log call; setLocation below runs for null too, and
		// WidgetState treats null as a missing location.
		if(location != null)
			// log new location:
			Logger.debug("WidgetLocationHandler", "got location: " + location.toString());

		WidgetState.getInstance().setLocation(location);
	}

	@Override
	public void onConnected(Bundle bundle)
	{
		try {
			// location updates are delivered as broadcasts
			Intent intent = new Intent("com.quavatra.android.beam.widget.LOCATION");
			// The same action with request code 0 gives an equal PendingIntent each time, which
			// lets removeLocationUpdates in stop mode match the one registered earlier.
			PendingIntent pi = PendingIntent.getBroadcast(
				WidgetState.getInstance().getContext(),
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			LocationRequest request = new LocationRequest();
			if(requestMode == MODE_ACTIVE)
			{
				// Set the update interval
				request.setInterval(ACTIVE_INTERVAL_MS);
				request.setFastestInterval(FASTEST_INTERVAL_MS);
				// Use balanced power accuracy
				request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
				// The last known fix, which may be null, is pushed to WidgetState before updates
				// are requested, so state is set before the first scheduled delivery.
				handleLocation(LocationServices.FusedLocationApi.getLastLocation(apiClient));
				LocationServices.FusedLocationApi
					.requestLocationUpdates(apiClient, request, pi);
			}
			else if(requestMode == MODE_PASSIVE)
			{
				// only receive locations requested by others
				request.setFastestInterval(FASTEST_INTERVAL_MS);
				// No-power priority triggers no fixes itself; the 5 s fastest interval limits how
				// often fixes requested by other apps are delivered here.
				request.setPriority(LocationRequest.PRIORITY_NO_POWER);
				handleLocation(LocationServices.FusedLocationApi.getLastLocation(apiClient));
				LocationServices.FusedLocationApi
					.requestLocationUpdates(apiClient, request, pi);
			}
			else if(requestMode == MODE_STOP)
			{
				LocationServices.FusedLocationApi
					.removeLocationUpdates(apiClient, pi);
			}
		} catch (IllegalStateException e) {
			Logger.error("WidgetLocationHandler", "error connecting to play services", e);
		}

		// clear the play services error
		WidgetState.getInstance().broadcastPlayServicesState(false);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
		WidgetState.getInstance().broadcastPlayServicesState(true);
	}

	@Override
	public void onConnectionSuspended(int i)
	{
	}
}
