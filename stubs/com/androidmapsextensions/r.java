// Stand-in for android-maps-extensions' PolylineOptions, under the obfuscated name the app uses: written from this app's
// callers (MapFragment). a(int) = color, a(float) = width, a(Iterable) = addAll, b = zIndex. It fills
// the maps PolylineOptions it wraps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

public class r {

	final PolylineOptions real = new PolylineOptions();

	public r() {
	}

	public r a(int color) {
		real.color(color);
		return this;
	}

	public r a(float width) {
		real.width(width);
		return this;
	}

	public r a(Iterable<LatLng> points) {
		real.addAll(points);
		return this;
	}

	public r b(float zIndex) {
		real.zIndex(zIndex);
		return this;
	}
}
