// Stand-in for android-maps-extensions' MarkerOptions, under the obfuscated name the app uses: written from this app's
// callers (MapFragment). a(LatLng) = position, a(BitmapDescriptor) = icon, b = title, a(String) =
// snippet, a(float, float) = anchor. It fills the maps MarkerOptions it wraps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class MarkerOptions {

	final com.google.android.gms.maps.model.MarkerOptions real = new com.google.android.gms.maps.model.MarkerOptions();

	public MarkerOptions() {
	}

	public MarkerOptions a(LatLng position) {
		real.position(position);
		return this;
	}

	public MarkerOptions a(BitmapDescriptor icon) {
		real.icon(icon);
		return this;
	}

	public MarkerOptions b(String title) {
		real.title(title);
		return this;
	}

	public MarkerOptions a(String snippet) {
		real.snippet(snippet);
		return this;
	}

	public MarkerOptions a(float anchorU, float anchorV) {
		real.anchor(anchorU, anchorV);
		return this;
	}
}
