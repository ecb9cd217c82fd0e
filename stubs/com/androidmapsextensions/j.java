// Stand-in for android-maps-extensions' GoogleMap.OnMarkerClickListener, under the obfuscated name the app uses:
// written from this app's callers (PoiMapView). b = onMarkerClick; true consumes the click.
package com.androidmapsextensions;

public interface j {
	boolean b(m marker);
}
