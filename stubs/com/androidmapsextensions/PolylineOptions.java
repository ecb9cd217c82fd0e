// Stand-in for android-maps-extensions' PolylineOptions, under the obfuscated name the app uses: written from this app's
// callers (MapFragment). a(int) = color, a(float) = width, a(Iterable) = addAll, b = zIndex. It fills
// the maps PolylineOptions it wraps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

public class PolylineOptions {

	final com.google.android.gms.maps.model.PolylineOptions real = new com.google.android.gms.maps.model.PolylineOptions();

	public PolylineOptions() {
	}

	public PolylineOptions a(int color) {
		real.color(color);
		return this;
	}

	public PolylineOptions a(float width) {
		real.width(width);
		return this;
	}

	public PolylineOptions a(Iterable<LatLng> points) {
		real.addAll(points);
		return this;
	}

	public PolylineOptions b(float zIndex) {
		real.zIndex(zIndex);
		return this;
	}
}
