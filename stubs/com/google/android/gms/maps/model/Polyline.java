// Stand-in for Google Play services' com.google.android.gms.maps.model.Polyline: written from the callers
// (the extension Polyline stand-in removes it). It keeps the line's points and style in memory on the
// map's polyline list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

	private final Collection<Polyline> owner;
	private final List<LatLng> points;
	private final int color;
	private final float width;
	private final float zIndex;

	/** Made by GoogleMap.addPolyline, which passes its polyline list. */
	public Polyline(PolylineOptions options, Collection<Polyline> owner) {
		this.owner = owner;
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.color = options.getColor();
		this.width = options.getWidth();
		this.zIndex = options.getZIndex();
	}

	/**
	 * Returns the live list, unlike Play services, which returns a copy of the points.
	 */
	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public float getZIndex() {
		return zIndex;
	}

	public void remove() {
		owner.remove(this);
	}
}
