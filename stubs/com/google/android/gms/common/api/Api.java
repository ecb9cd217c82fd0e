// Stand-in for Google Play services' com.google.android.gms.common.api.Api: written from this app's
// callers, which only pass LocationServices.API to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {

	private final String name;

	public Api(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
