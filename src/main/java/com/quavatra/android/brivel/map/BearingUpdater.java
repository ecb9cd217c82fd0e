/*
 * Turns the map camera to follow the device heading. MapFragment registers it as the compass
 * sensor's listener, and it acts on a heading change only while the fragment is in FOLLOW_BEARING
 * mode and its map exists.
 */
package com.quavatra.android.brivel.map;

import com.quavatra.android.brivel.map.overlay.HeadingListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;

class BearingUpdater implements HeadingListener {
	final MapFragment mapFragment;
	
	BearingUpdater(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onHeadingChanged(double azimuth) {
		if (this.mapFragment.mapMode == TrackingMode.FOLLOW_BEARING && this.mapFragment.map != null) {
			// Reads the heading back from the fragment's compass sensor instead of using the
			// azimuth argument.
			float newBearing = (float) this.mapFragment.orientationListener.getHeading();
			
			// Keeps the camera's current centre and zoom; only the bearing turns.
			CameraPosition current = this.mapFragment.map.getCameraPosition();
			CameraPosition newPos = new CameraPosition.Builder().target(current.target).zoom(current.zoom).bearing(newBearing).build();
			
			this.mapFragment.map.animateCamera(CameraUpdateFactory.newCameraPosition(newPos));
		}
	}
}
