// Stand-in for Google Play services' com.google.android.gms.maps.model.LatLngBounds: written from this
// app's callers (MapFragment.showBetween builds one from its southwest and northeast corners).
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/** The middle of the box; a box that crosses the 180th meridian (west > east) is handled. */
	public LatLng getCenter() {
		double lat = (southwest.latitude + northeast.latitude) / 2.0;
		double west = southwest.longitude;
		double east = northeast.longitude;
		if (west <= east) {
			return new LatLng(lat, (west + east) / 2.0);
		}
		return new LatLng(lat, (west + east + 360.0) / 2.0);
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}
}
