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
			// The azimuth argument is ignored and the bearing is read from the listener instead.
			float newBearing = (float) this.mapFragment.orientationListener.getHeading();
			
			// Without a target, the camera may not keep its current centre; zoom is reset to
			// defaultZoom on every update.
			CameraPosition newPos = new CameraPosition.Builder().bearing(newBearing).zoom(this.mapFragment.defaultZoom).build();
			
			this.mapFragment.map.animateCamera(CameraUpdateFactory.newCameraPosition(newPos));
		}
	}
}
