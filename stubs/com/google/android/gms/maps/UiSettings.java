// Stand-in for Google Play services' com.google.android.gms.maps.UiSettings: written from this app's
// callers (MapFragment). The map stand-in draws no controls but the my-location button and takes no
// gestures but taps, so the other settings are only kept.
package com.google.android.gms.maps;

/**
 * Keeps the map's UI switches, but only the my-location setter reaches the map, through
 * updateMyLocationButton; the other setters just store a flag with no getter, unlike Google Maps,
 * where each one changes drawn controls or gestures.
 */
public final class UiSettings {

	private boolean myLocationButtonEnabled = true;
	private boolean zoomControlsEnabled = true;
	private boolean compassEnabled = true;
	private boolean mapToolbarEnabled = true;
	private boolean zoomGesturesEnabled = true;
	private boolean scrollGesturesEnabled = true;
	private boolean rotateGesturesEnabled = true;
	private boolean tiltGesturesEnabled = true;

	private final GoogleMap map;

	UiSettings(GoogleMap map) {
		this.map = map;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
		map.updateMyLocationButton();
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
		scrollGesturesEnabled = enabled;
		rotateGesturesEnabled = enabled;
		tiltGesturesEnabled = enabled;
	}

	@Override
	public String toString() {
		return "UiSettings{myLocationButton=" + myLocationButtonEnabled + ", zoomControls=" + zoomControlsEnabled
				+ ", compass=" + compassEnabled + ", toolbar=" + mapToolbarEnabled + ", zoomGestures=" + zoomGesturesEnabled
				+ ", scrollGestures=" + scrollGesturesEnabled + ", rotateGestures=" + rotateGesturesEnabled
				+ ", tiltGestures=" + tiltGesturesEnabled + "}";
	}
}
