// Stand-in for Google Play services' com.google.android.gms.maps.MapsInitializer: written from this
// app's callers (MapFragment.initMap). Nothing has to be loaded for the in-memory map; it answers the
// availability of the services, as the real call does.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static synchronized int initialize(Context context) {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
	}
}
