/*
 * Connects to Google Play Services and registers, changes or removes fused location updates for
 * the widget. Updates are delivered as broadcasts with the compasswidget LOCATION action through a
 * PendingIntent. Callers pick a mode (active, passive or stop) through requestUpdates or
 * stopUpdates. connect stores the mode and then reuses a connected client or builds a new one, and
 * onConnected acts on the stored mode. Initial fixes from getLastLocation go to
 * WidgetController.updateLocation, and connection success or failure reaches the widget as a Play
 * Services error broadcast.
 */
package com.quavatra.android.beam.widgetcompass.listener;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.quavatra.android.beam.widgetcompass.controller.WidgetController;
import com.quavatra.android.brivel.log.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.Builder;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationUpdater implements ConnectionCallbacks, OnConnectionFailedListener
{
	/**
	 * Mode values: 1 removes updates, 2 requests active balanced-power updates, 3 requests passive
	 * updates only.
	 */
	private final int strandbyMode = 1;
	private final int locationModeA = 2;
	private final int locationModeB = 3;
	/**
	 * Milliseconds: active mode asks for a fix every 15 s and accepts them as often as every 5 s.
	 */
	private final int updateInterval = 15000;
	private final int updateFastestInterval = 5000;

	private GoogleApiClient apiClient;
	private int mode;

	/**
	 * mode is stored before either branch because onConnected reads it, called right here when the
	 * client is already connected, otherwise by Play Services once the new connection succeeds.
	 */
	private void connect(Context context, int mode)
	{
		this.mode = mode;

		if (apiClient != null && apiClient.isConnected())
		{
			onConnected(null);
		}
		else
		{
			apiClient = new Builder(context).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
			apiClient.connect();
		}
	}

	public void requestUpdates(boolean active)
	{
		if (active)
		{
			connect(WidgetController.getInstance().getContext(), locationModeA);
		}
		else
		{
			connect(WidgetController.getInstance().getContext(), locationModeB);
		}
	}

	public void stopUpdates()
	{
		connect(WidgetController.getInstance().getContext(), strandbyMode);
	}

	/**
	 * A null fix, which getLastLocation may return, is passed on as well, and updateLocation then
	 * reports a GPS error.
	 */
	public void handleLocation(Location location)
	{
		if (mode == locationModeB)
		{
			Logger.debug("CompassWidgetLocationListener", "got location fix in PASSIVE mode");
		}
		else if (mode == locationModeA)
		{
			Logger.debug("CompassWidgetLocationListener", "got location fix in ACTIVE mode");
		}
		WidgetController.getInstance().updateLocation(location);
	}

	@Override
	public void onConnected(Bundle bundle)
	{
		try
		{
			// The same action, request code 0 and FLAG_UPDATE_CURRENT yield an equal PendingIntent
			// on every call, so standby mode's removeLocationUpdates matches a registration made
			// earlier, even by another LocationUpdater.
			Intent intent = new Intent("com.quavatra.android.beam.compasswidget.LOCATION");
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(WidgetController.getInstance().getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			LocationRequest request = new LocationRequest();
			if (mode == locationModeA)
			{
				request.setInterval(updateInterval);
				request.setFastestInterval(updateFastestInterval);
				request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
				handleLocation(LocationServices.FusedLocationApi.getLastLocation(apiClient));// request initial location
				LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, pendingIntent);
			}
			else if (mode == locationModeB)
			{
				// No regular interval is set; with PRIORITY_NO_POWER only fixes obtained by other
				// apps arrive, at most every 5 s.
				request.setFastestInterval(updateFastestInterval);
				request.setPriority(LocationRequest.PRIORITY_NO_POWER);// don't expect to receive any location at all
				handleLocation(LocationServices.FusedLocationApi.getLastLocation(apiClient));// request initial location
				LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, pendingIntent);
			}
			else if (mode == strandbyMode)
			{
				LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, pendingIntent);
			}
		}
		catch (IllegalStateException exception)
		{
			// The exception is only logged; execution continues to the broadcast below, which
			// clears the Play Services error.
			Logger.error("CompassWidgetLocationListener", "error connecting to play services", exception);
		}

		// connected to play services
		WidgetController.getInstance().broadcastPlayServicesError(false);
	}

	@Override
	public void onConnectionSuspended(int cause)
	{

	}

	@Override
	public void onConnectionFailed(ConnectionResult cause)
	{
		// Tells the widget Play Services are unavailable; no reconnect is attempted here.
		WidgetController.getInstance().broadcastPlayServicesError(true);
	}
}
