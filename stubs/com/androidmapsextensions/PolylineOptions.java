// Stand-in for android-maps-extensions' PolylineOptions, written from this app's callers (MapFragment). It
// fills the maps PolylineOptions it wraps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

public class PolylineOptions {

	final com.google.android.gms.maps.model.PolylineOptions real = new com.google.android.gms.maps.model.PolylineOptions();

	public PolylineOptions() {
	}

	public PolylineOptions color(int color) {
		real.color(color);
		return this;
	}

	public PolylineOptions width(float width) {
		real.width(width);
		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> points) {
		real.addAll(points);
		return this;
	}

	public PolylineOptions zIndex(float zIndex) {
		real.zIndex(zIndex);
		return this;
	}
}
