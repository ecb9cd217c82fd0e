// Stand-in for android-maps-extensions' MarkerOptions, written from this app's callers (MapFragment). It
// fills the maps MarkerOptions it wraps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class MarkerOptions {

	final com.google.android.gms.maps.model.MarkerOptions real = new com.google.android.gms.maps.model.MarkerOptions();

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		real.position(position);
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		real.icon(icon);
		return this;
	}

	public MarkerOptions title(String title) {
		real.title(title);
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		real.snippet(snippet);
		return this;
	}

	public MarkerOptions anchor(float anchorU, float anchorV) {
		real.anchor(anchorU, anchorV);
		return this;
	}
}
