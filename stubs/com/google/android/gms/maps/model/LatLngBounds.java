// Stand-in for Google Play services' com.google.android.gms.maps.model.LatLngBounds: written from this
// app's callers (MapFragment.showBetween builds one from its southwest and northeast corners).
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * Unlike Play services, which throws, this does not check that southwest lies no further north
	 * than northeast.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}
}
