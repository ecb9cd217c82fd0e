package com.quavatra.android.beam.widget.model;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;

import com.squareup.okhttp.CacheControl;
import com.quavatra.android.beam.net.LocationRequest2;
import com.quavatra.android.beam.widget.request.LocationResponseHandler;
import com.quavatra.android.beam.widget.request.MapImageTask;
import com.quavatra.android.beam.widget.request.MonitorRequestUrl;
import com.quavatra.android.beam.widget.request.MonitorResponseHandler;
import com.quavatra.android.beam.widget.rows.RowBuilder;
import com.quavatra.android.beam.widgetcompass.model.Poi;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.brivel.enums.EnumPoiType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton to store and access the state of the widgets
 */
public class WidgetState
{
	/**
	 * A lazily created singleton that is not synchronized, so first access is expected on a single
	 * thread. The rows list is static and can be replaced through setRows.
	 */
	private static WidgetState instance = null;

	private Context context = null;

	private Location location = null;
	private Location lastLocation = null; // location
											// that was
											// used for
											// last
											// reload

	private static List<RowBuilder> rows;

	private List<Poi> monitorList = null;
	private List<PoiLocation> pois;
	private RemoteViews views = null;

	private boolean active = false;

	private SensorManager sensorManager = null;
	private Sensor sensor = null;
	private LocationHandler locationHandler = null;

	private int[] mapSize;
	private int zoomLevel;

	private ServerRequest monitorLoader;
	private ServerRequest poiLoader;

	/**
	 * singleton widget state class constructor
	 */
	private WidgetState()
	{
		monitorList = new ArrayList<Poi>();
		rows = new ArrayList<RowBuilder>();
		pois = new ArrayList<PoiLocation>();
		// The default map image is 640 by 640 at zoom 16.
		mapSize = new int[]
		{ 640, 640 };
		zoomLevel = 16;
	}

	/**
	 * Initializes the singleton object and gives access to the widget state
	 * 
	 * @return The widget state object
	 */
	public static WidgetState getInstance()
	{
		if (instance == null)
			instance = new WidgetState();
		return instance;
	}

	public static List<RowBuilder> getRows()
	{
		return rows;
	}

	public static void setRows(List<RowBuilder> override)
	{
		rows = override;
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
	 * A null location marks GPS as unavailable. Monitors and the map reload only after a move of
	 * at least 250 m, or on the first fix. For example, a move of 249 m changes the stored
	 * location but triggers no reload.
	 */
	public synchronized void setLocation(Location location)
	{
		this.location = location;
		if(location == null)
			broadcastGpsState(true);
		else
		{
			// only reload when we are 250m away from last location.
			if(lastLocation == null ||
				lastLocation.distanceTo(location) >= 250f)
			{
				// The reference point moves only when a reload happens, so a series of small moves
				// adds up until it passes 250 m.
				lastLocation = this.location;
				loadMonitors(true);
				loadMapTiles();
			}
			broadcastGpsState(false);
		}
	}

	public synchronized List<Poi> getMonitorList()
	{
		return monitorList;
	}

	public synchronized void setMonitorList(List<Poi> monitorList)
	{
		this.monitorList = monitorList;
	}

	public synchronized List<PoiLocation> getPois()
	{
		return pois;
	}

	public synchronized void setPois(List<PoiLocation> pois)
	{
		this.pois = pois;
	}

	public synchronized RemoteViews getViews() {
		return views;
	}

	public synchronized void setViews(RemoteViews views) {
		this.views = views;
	}

	public synchronized int[] getMapSize() {
		return mapSize;
	}

	public synchronized void setMapSize(int[] mapSize) {
		this.mapSize = mapSize;
	}

	public synchronized int getZoomLevel() {
		return zoomLevel;
	}

	public synchronized void zoomIn()
	{
		zoomLevel++;
		// Zoom is clamped to the range 0 to 21.
		if (zoomLevel > 21) {
			zoomLevel = 21; // max zoom level
		}
	}

	public synchronized void zoomOut()
	{
		zoomLevel--;
		if (zoomLevel < 0) {
			zoomLevel = 0; // min zoom level
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void reloadMonitors() {
		loadMonitors(true);
	}

	/**
	 * starts a new request to load the monitors from the server
	 */
	public void loadMonitors(boolean moveCamera)
	{

		// Without a location nothing is requested. The next location update calls this again.
		if (getInstance().getLocation() == null)
		{
			// not ready yet. it will be called again when location has changed
			return;
		}

		// Any request still running is cancelled, so an older response cannot overwrite a newer
		// one.
		if (monitorLoader != null)
		{
			monitorLoader.cancel();
		}

		LocationRequest2 request = new LocationRequest2(
			getInstance().getLocation(),
			WidgetConstants.maxEntries(),
			null, Arrays.asList(EnumPoiType.poi),
			null, null);

		monitorLoader = new ServerRequest(getInstance().getContext(), request);

		monitorLoader.get(
			new LocationResponseHandler(moveCamera));
	}

	/**
	 * starts a new request to load POIs from the server
	 */
	public void loadPois(boolean forceLoad)
	{
		// POI departures can only be requested once POIs are known. Without them this returns
		// without a request.
		if (getInstance().getPois() == null ||
			getInstance().getPois().isEmpty())
		{
			return;
		}

		if (poiLoader != null)
		{
			poiLoader.cancel();
		}

		MonitorRequestUrl request =
			new MonitorRequestUrl(getInstance().getPois());

		this.poiLoader = new ServerRequest(getInstance().getContext(),request);

		// A forced load sets CacheControl.FORCE_NETWORK as the cache control on the request.
		if (forceLoad)
		{
			poiLoader.setCacheControl(CacheControl.FORCE_NETWORK);
		}

		poiLoader.get(new MonitorResponseHandler());
	}

	/**
	 * starts a thread to execute a map image request. if the request is
	 * finished, the bitmap will be updated in the remote views
	 */
	public void loadMapTiles()
	{
		int[] mapSize = getMapSize();
		int zoomLevel = getZoomLevel();
		// Runs on the thread pool, so this does not queue behind other AsyncTasks on the serial
		// executor.
		new MapImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				Integer.valueOf(mapSize[0]), Integer.valueOf(mapSize[1]),
				Integer.valueOf(zoomLevel));
	}

	/**
	 * starts the location listener
	 */
	public void startLocation(boolean keepAlive)
	{
		startLocationListener(keepAlive);
	}

	/**
	 * starts the location listener in active or passive mode
	 */
	public void startLocationListener(boolean isActive)
	{
		Log.d("WidgetMisc", "starting location listener, mode: " +
			(isActive ? "active" : "passive"));

		// Each start stops the previous handler, then makes a new handler and a new client.
		stopLocationListener();
		locationHandler = new LocationHandler();
		locationHandler.startLocationUpdates(isActive);
	}

	/**
	 * stops the location listener
	 */
	public void stopLocationListener()
	{
		if (locationHandler != null)
			locationHandler.stopLocationUpdates();
	}

	/**
	 * broadcasts a system wide action
	 * 
	 * @param action
	 *            that should be made available for broadcasting
	 */
	public synchronized void broadcastAction(String action) {
		if (getInstance().getContext() != null) {
			Intent i = new Intent(action);
			getInstance().getContext().sendBroadcast(i);
		}
	}

	/**
	 * 
	 * @see #updateWidgets(RemoteViews, boolean, boolean)
	 */
	public synchronized void updateWidgets(RemoteViews views,
			boolean updateMonitorList) {
		updateWidgets(views, updateMonitorList, false);
	}

	/**
	 * 
	 * @param views
	 *            that was created for the update, or null for default
	 * @param forceMonitorListUpdate
	 *            true if the monitor list or views should be updated, or
	 *            false to skip it
	 * @param forceFavoritesListUpdate
	 *            true if the favorites list should be updated
	 */
	public synchronized void updateWidgets(RemoteViews views,
			boolean forceMonitorListUpdate, boolean forceFavoritesListUpdate) {
		Intent i = new Intent("com.quavatra.android.beam.widget.UPDATE_ALL_WIDGETS");
		i.putExtra("EXTRA_UPDATE_MONITOR_LIST",
				forceMonitorListUpdate);
		i.putExtra("EXTRA_UPDATE_FAVORITES_LIST",
				forceFavoritesListUpdate);
		if (views != null) {
			setViews(views);
			i.putExtra("EXTRA_USE_VIEWS", true);
		}
		// These broadcasts need a context to be set first, or they throw. Only broadcastAction
		// checks for this.
		getInstance().getContext().sendBroadcast(i);
	}

	/**
	 * broadcast an update to the widget if we have started or finished an HTTP
	 * or image download
	 */
	public synchronized void broadcastDownload(boolean finished,
			int downloadSource) {
		Intent i = new Intent("com.quavatra.android.beam.widget.ACTION_DOWNLOAD");
		i.putExtra("EXTRA_IS_FINISHED", finished);
		i.putExtra("EXTRA_DOWNLOAD_SOURCE", downloadSource);
		getInstance().getContext().sendBroadcast(i);
	}

	/**
	 * broadcasts whether connecting to Google Play Services failed
	 */
	public synchronized void broadcastPlayServicesState(boolean isError) {
		Intent i = new Intent("com.quavatra.android.beam.widget.ACTION_GOOGLE_PLAY_SERVICES");
		i.putExtra("EXTRA_IS_ERROR", isError);
		getInstance().getContext().sendBroadcast(i);
	}

	/**
	 * broadcasts whether a location is missing
	 */
	public synchronized void broadcastGpsState(boolean isError) {
		Intent i = new Intent("com.quavatra.android.beam.widget.ACTION_GPS_SERVICE");
		i.putExtra("EXTRA_IS_ERROR", isError);
		getInstance().getContext().sendBroadcast(i);
	}
}
