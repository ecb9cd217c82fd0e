// Stand-in for android-maps-extensions' Polyline, under the obfuscated name the app uses: written from this app's
// callers (MapFragment). a = remove.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.Polyline;

public class q {

	private final Polyline real;

	q(Polyline real) {
		this.real = real;
	}

	public void a() {
		real.remove();
	}
}
