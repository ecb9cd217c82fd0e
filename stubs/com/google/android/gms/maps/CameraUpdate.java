// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: written from this app's
// callers, which only pass it to the map. It computes the new camera from the current one and the map
// view's size (see CameraUpdateFactory).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

	CameraUpdate() {
	}

	abstract CameraPosition apply(CameraPosition current, GoogleMap map);
}
