// Stand-in for Google Play services' com.google.android.gms.location.LocationServices: written from this
// app's callers (the API token for GoogleApiClient.Builder.addApi and the fused location provider).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

	public static final Api API = new Api("LocationServices.API");

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	private LocationServices() {
	}
}
