// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: written from the callers
// (LazyMarker in this checkout, the extension Marker stand-in). A marker is the options' values kept in
// memory on the map's marker list; remove() takes it off that list.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

	private final Collection<Marker> owner;
	private LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private final float anchorU;
	private final float anchorV;
	private boolean visible;

	/** Made by GoogleMap.addMarker, which passes its marker list. */
	public Marker(MarkerOptions options, Collection<Marker> owner) {
		this.owner = owner;
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
		this.icon = options.getIcon();
		this.anchorU = options.getAnchorU();
		this.anchorV = options.getAnchorV();
		this.visible = options.isVisible();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		owner.remove(this);
	}

	@Override
	public String toString() {
		return "Marker{" + position + ", title=" + title + ", snippet=" + snippet + ", visible=" + visible + "}";
	}
}
