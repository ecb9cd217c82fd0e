// Stand-in for android-maps-extensions' GoogleMap.OnInfoWindowClickListener, under the obfuscated name the app uses:
// written from this app's callers (PoiMapView). a = onInfoWindowClick.
package com.androidmapsextensions;

public interface i {
	void a(m marker);
}
