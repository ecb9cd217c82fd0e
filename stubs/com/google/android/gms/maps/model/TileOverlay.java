// Stand-in for Google Play services' com.google.android.gms.maps.model.TileOverlay: written from the
// callers (the extension TileOverlay stand-in removes it). It keeps the tile provider and z-index in
// memory on the map's overlay list; nothing is drawn, so tiles are only fetched by whoever calls
// getTileProvider().getTile(..).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class TileOverlay {

	private final Collection<TileOverlay> owner;
	private final TileProvider tileProvider;
	private final boolean fadeIn;
	private final float zIndex;

	/** Made by GoogleMap.addTileOverlay, which passes its overlay list. */
	public TileOverlay(TileOverlayOptions options, Collection<TileOverlay> owner) {
		this.owner = owner;
		this.tileProvider = options.getTileProvider();
		this.fadeIn = options.getFadeIn();
		this.zIndex = options.getZIndex();
	}

	public TileProvider getTileProvider() {
		return tileProvider;
	}

	public boolean getFadeIn() {
		return fadeIn;
	}

	public float getZIndex() {
		return zIndex;
	}

	public void remove() {
		owner.remove(this);
	}
}
