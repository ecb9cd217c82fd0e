// Stand-in for android-maps-extensions' MarkerOptions, under the obfuscated name the app uses: written from this app's
// callers (MapFragment). a(LatLng) = position, a(BitmapDescriptor) = icon, b = title, a(String) =
// snippet, a(float, float) = anchor. It fills the maps MarkerOptions it wraps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class p {

	final MarkerOptions real = new MarkerOptions();

	public p() {
	}

	public p a(LatLng position) {
		real.position(position);
		return this;
	}

	public p a(BitmapDescriptor icon) {
		real.icon(icon);
		return this;
	}

	public p b(String title) {
		real.title(title);
		return this;
	}

	public p a(String snippet) {
		real.snippet(snippet);
		return this;
	}

	public p a(float anchorU, float anchorV) {
		real.anchor(anchorU, anchorV);
		return this;
	}
}
