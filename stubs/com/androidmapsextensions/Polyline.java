// Stand-in for android-maps-extensions' Polyline, written from this app's callers (MapFragment).
package com.androidmapsextensions;

public class Polyline {

	private final com.google.android.gms.maps.model.Polyline real;

	Polyline(com.google.android.gms.maps.model.Polyline real) {
		this.real = real;
	}

	public void remove() {
		real.remove();
	}
}
