// Stand-in for android-maps-extensions' GoogleMap.OnMyLocationButtonClickListener, under the obfuscated name the app
// uses: written from this app's callers (the two MyLocationClickListener classes). It is the maps
// listener itself.
package com.androidmapsextensions;

import com.google.android.gms.maps.GoogleMap;

public interface l extends GoogleMap.OnMyLocationButtonClickListener {
}
