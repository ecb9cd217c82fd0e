/*
 * Keeps the map zoom inside the fragment's zoomRange limits and tells zoom listeners about camera
 * changes that land inside those limits.
 */
package com.quavatra.android.brivel.map;

import com.quavatra.android.brivel.map.overlay.CameraMoveListener;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeHandler implements com.androidmapsextensions.GoogleMap.OnCameraChangeListener {
	final MapFragment mapFragment;
	
	CameraChangeHandler(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// A zoom past either limit snaps back with zoomTo, and listeners are not notified of it.
		// For example, zoom 20.5 with a maximum of 19 is moved to 19.
		if (position.zoom > this.mapFragment.zoomRange.getMaxZoom()) {
			this.mapFragment.zoomTo(this.mapFragment.zoomRange.getMaxZoom());
		} else if (position.zoom < this.mapFragment.zoomRange.getMinZoom()) {
			this.mapFragment.zoomTo(this.mapFragment.zoomRange.getMinZoom());
		} else {
			// Listeners are asked in list order, and the first one that returns true ends the
			// loop, so later listeners are skipped for that change.
			for (CameraMoveListener zoomListener : this.mapFragment.zoomListeners) {
				if (zoomListener != null) {
					boolean result = zoomListener.shouldRefresh(position);
					if (result) {
						break;
					}
				}
			}
		}
	}
}
