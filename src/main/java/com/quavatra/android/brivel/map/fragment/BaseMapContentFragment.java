package com.quavatra.android.brivel.map.fragment;

import android.os.Bundle;

import com.quavatra.android.brivel.map.MapHost;
import com.quavatra.android.brivel.map.poi.PoiMapView;

/**
 * Map fragment that is embedded in a host screen (a MapHost). The host learns when the map is
 * laid out, so it can register its listeners and move the camera.
 */
public class BaseMapContentFragment extends PoiMapView {

	/**
	 * Null until the host calls setMapHost.
	 */
	private MapHost mapHost;

	/**
	 * Set by the host in onStop after it saved the camera; cleared again when this fragment starts.
	 */
	private boolean stopped;

	public BaseMapContentFragment() {
		super();
	}

	@Override
	protected void onMapReady() {
		super.onMapReady();
		// setUpMap runs first, so a subclass has registered its host before the notifier runs.
		this.setUpMap();
		// Runs after the first layout, when the host may also move the camera to bounds.
		this.runWhenMapReady(new MapLoadedNotifier(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fragment inside a host leaves its camera to the host (see saveCameraState); only a
		// standalone one brings it back itself.
		if (this.isStandalone() && savedInstanceState != null && this.map != null) {
			this.restoreCameraState(savedInstanceState);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.isStandalone()) {
			outState.putAll(this.saveCameraState());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starting again clears the flag the host set in onStop.
		this.stopped = false;
	}

	/**
	 * Called once the map exists. Subclasses call super and then register their host.
	 */
	protected void setUpMap() {
		// Markers carry title and snippet for the default info window only.
		this.setShowLabels(!this.hasCustomInfoWindow());
	}

	public void setMapHost(MapHost mapHost) {
		this.mapHost = mapHost;
	}

	MapHost getMapHost() {
		return this.mapHost;
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Calls made before the map exists are dropped, not queued.
		if (this.map != null) {
			this.map.setMyLocationEnabled(enabled);
		}
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public boolean isStopped() {
		return this.stopped;
	}

	/**
	 * @return false when the fragment lives inside a host screen that keeps its state.
	 */
	public boolean isStandalone() {
		// Subclasses inside a host override this to return false.
		return true;
	}

	/**
	 * @return false to put title and snippet on the markers for the default info window.
	 */
	public boolean hasCustomInfoWindow() {
		return true;
	}
}
