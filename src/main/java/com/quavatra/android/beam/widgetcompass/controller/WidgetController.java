/*
 * Keeps the compass widget's shared state in one lazily created instance: context, latest and
 * reference locations, POI list, rendered views and error flag. It also drives the parts around
 * that state. startTracking registers a CompassRenderer on the orientation sensor and starts a
 * LocationUpdater. Fixes come back through updateLocation, which requests POIs after the first fix
 * and after each move of 250 m or more. The renderer locks this same instance while reading it, so
 * the synchronized methods here cannot interleave with a frame being drawn. The context must be
 * set before startCompass or any broadcast method, since they call through it directly.
 */
package com.quavatra.android.beam.widgetcompass.controller;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.widget.RemoteViews;

import com.quavatra.android.beam.net.LocationRequest2;
import com.quavatra.android.beam.widget.model.WidgetConstants;
import com.quavatra.android.beam.widgetcompass.model.Poi;
import com.quavatra.android.beam.widgetcompass.listener.CompassRenderer;
import com.quavatra.android.beam.widgetcompass.listener.LocationUpdater;
import com.quavatra.android.beam.widgetcompass.poi.PoiResponseHandler;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.brivel.enums.EnumPoiType;

import java.util.ArrayList;
import java.util.Arrays;

public class WidgetController
{
	/**
	 * Created on the first getInstance call and then held for as long as the class stays loaded.
	 */
	private static WidgetController instance = null;

	private Context context = null;
	private Location location = null;
	/**
	 * Position at which POIs were last requested; each new fix is measured against it to decide
	 * whether to fetch again.
	 */
	private Location referenceLocation = null;
	private ArrayList<Poi> poiItems = null;
	private boolean error = false;
	private SensorManager sensorManager = null;
	private Sensor compassSensor = null;
	private CompassRenderer sensorListener = null;
	private LocationUpdater locationUpdater = null;
	private RemoteViews remoteViews = null;

	private WidgetController()
	{
		// Starting with an empty list lets the renderer's loop and empty-view check run before any
		// POIs arrive.
		poiItems = new ArrayList<Poi>();
		int[] height = new int[] { 640, 640 };
	}

	public static WidgetController getInstance()
	{
		if (instance == null)
		{
			instance = new WidgetController();
		}
		return instance;
	}

	public synchronized Context getContext()
	{
		return context;
	}

	public synchronized void setContext(Context context)
	{
		this.context = context;
	}

	public synchronized Location getLocation()
	{
		return location;
	}

	/**
	 * The fix is stored first, so the fetch below already uses the new position. Example: after a
	 * reference fix, a fix 300 m away triggers a fetch and moves the reference there, while a
	 * later fix 100 m from that only clears the GPS error. A null fix leaves the reference
	 * unchanged and reports a GPS error to the widget.
	 */
	public synchronized void updateLocation(Location newLocation)
	{
		location = newLocation;
		if (referenceLocation != null && newLocation != null)
		{
			if(referenceLocation.distanceTo(newLocation) >= 250.0f) {
				Logger.debug("MobilityWidgetMisc", "greater than 250m away from old location, requesting data...");
				refreshPois();
				referenceLocation = location;
			}
			broadcastGpsError(false);
		}
		else if (newLocation != null)
		{
			// First fix after start sets the reference point and fetches the initial POIs.
			referenceLocation = location;
			refreshPois();
			broadcastGpsError(false);
		}
		else
		{
			broadcastGpsError(true);
		}
	}

	public synchronized ArrayList<Poi> getPoiItems()
	{
		return poiItems;
	}

	public synchronized void setPoiItems(ArrayList<Poi> poiItems)
	{
		this.poiItems = poiItems;
	}

	public synchronized RemoteViews getRemoteViews()
	{
		return remoteViews;
	}

	public synchronized void setRemoteViews(RemoteViews remoteViews)
	{
		this.remoteViews = remoteViews;
	}

	public boolean getError()
	{
		return error;
	}

	public void setError(boolean error)
	{
		this.error = error;
	}

	public void refresh()
	{
		refreshPois();
	}

	/**
	 * Always passes true, so this path never adds the no-cache header.
	 */
	public void refreshPois()
	{
		fetchPois(true);
	}

	public void fetchPois(boolean useCache)
	{
		// Does nothing until a fix exists. Otherwise it asks for up to
		// WidgetConstants.maxEntries() entries of type poi around the current location, and
		// PoiResponseHandler receives the reply.
		if (this.getInstance().getLocation() != null)
		{
			LocationRequest2 locationRequest = new LocationRequest2(this.getInstance().getLocation(), WidgetConstants.maxEntries(), null, Arrays.asList(EnumPoiType.poi), null, null);
			ServerRequest serverRequest = new ServerRequest(getInstance().getContext(), locationRequest);
			if (!useCache)
			{
				// Only a forced fetch (useCache false) asks the server to bypass caches.
				serverRequest.addHeader("Cache-control", "no-cache");
			}
			serverRequest.get(new PoiResponseHandler());
		}
	}

	/**
	 * Starts the compass first, then location updates; locationBased selects active (true) or
	 * passive (false) updates in LocationUpdater.
	 */
	public void startTracking(boolean locationBased)
	{
		startCompass();
		startLocationUpdates(locationBased);
	}

	public void startCompass()
	{
		// unregister sensors (in case the compass sensor has already been started)
		stopCompass();

		// register sensors
		sensorManager = (SensorManager) this.getContext().getSystemService(Context.SENSOR_SERVICE);
		// Legacy orientation sensor; CompassRenderer reads the first value of each of its events
		// as the heading in degrees.
		compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		sensorListener = new CompassRenderer();
		// Each sensor event redraws and broadcasts the whole widget bitmap, so SENSOR_DELAY_UI
		// sets the redraw pace.
		sensorManager.registerListener(sensorListener, compassSensor, SensorManager.SENSOR_DELAY_UI);
	}

	public void stopCompass()
	{
		// Clearing the fields makes a repeated stop a no-op and lets startCompass build everything
		// again.
		if (sensorManager != null)
		{
			sensorManager.unregisterListener(sensorListener);
			sensorManager = null;
			compassSensor = null;
			sensorListener = null;
		}
	}

	public void startLocationUpdates(boolean active)
	{
		// start listening for location updates (with Google Play Services)
		locationUpdater = new LocationUpdater();
		locationUpdater.requestUpdates(active);
	}

	public void stopLocationUpdates()
	{
		// In a fresh process (last widget removed after a restart) no updater exists yet; a new one
		// still removes the updates registered by the earlier process.
		if (locationUpdater == null)
		{
			locationUpdater = new LocationUpdater();
		}
		locationUpdater.stopUpdates();
	}

	// broadcasters
	public synchronized void broadcastWidgetUpdate(RemoteViews remoteViews)
	{
		// create broadcast
		Intent widgetIntent = new Intent("com.quavatra.android.beam.compasswidget.UPDATE_ALL_WIDGETS");
		// Given views, stores them here and sets the flag telling receivers that fresh views are
		// waiting in this controller; given null, the broadcast only asks for an update.
		if (remoteViews != null)
		{
			setRemoteViews(remoteViews);
			widgetIntent.putExtra("EXTRA_USE_VIEWS", true);
		}

		// broadcast to widget
		getInstance().getContext().sendBroadcast(widgetIntent);
	}

	public synchronized void broadcastDownload(boolean isFinished, int downloadSource)
	{
		// create broadcast
		Intent widgetIntent = new Intent("com.quavatra.android.beam.compasswidget.ACTION_DOWNLOAD");
		// Tells the widget whether a download has finished and which source it came from.
		widgetIntent.putExtra("EXTRA_IS_FINISHED", isFinished);
		widgetIntent.putExtra("EXTRA_DOWNLOAD_SOURCE", downloadSource);

		// broadcast to widget
		getInstance().getContext().sendBroadcast(widgetIntent);
	}

	public synchronized void broadcastPlayServicesError(boolean isError)
	{
		// create broadcast
		Intent widgetIntent = new Intent("com.quavatra.android.beam.compasswidget.ACTION_GOOGLE_PLAY_SERVICES");
		// LocationUpdater sends false after connecting and true when the connection fails.
		widgetIntent.putExtra("EXTRA_IS_ERROR", isError);

		// broadcast to widget
		getInstance().getContext().sendBroadcast(widgetIntent);
	}

	public synchronized void broadcastGpsError(boolean isError)
	{
		// create broadcast
		Intent widgetIntent = new Intent("com.quavatra.android.beam.compasswidget.ACTION_GPS_SERVICE");
		// Sent by updateLocation: true for a null fix, false for any real one.
		widgetIntent.putExtra("EXTRA_IS_ERROR", isError);

		// broadcast to widget
		getInstance().getContext().sendBroadcast(widgetIntent);
	}
}
