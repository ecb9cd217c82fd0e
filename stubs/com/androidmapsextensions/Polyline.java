// Stand-in for android-maps-extensions' Polyline, under the obfuscated name the app uses: written from this app's
// callers (MapFragment). a = remove.
package com.androidmapsextensions;

public class Polyline {

	private final com.google.android.gms.maps.model.Polyline real;

	Polyline(com.google.android.gms.maps.model.Polyline real) {
		this.real = real;
	}

	public void a() {
		real.remove();
	}
}
