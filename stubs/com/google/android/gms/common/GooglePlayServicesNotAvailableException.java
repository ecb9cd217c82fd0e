// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: written from this app's
// callers. Unchecked here (the real one is checked) because PoiMapView overrides MapFragment.initMap()
// without its throws clause; MapFragment still catches it by name.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends RuntimeException {

	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int errorCode) {
		super("Google Play services not available, error " + errorCode);
		this.errorCode = errorCode;
	}
}
