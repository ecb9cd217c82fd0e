// Stand-in for android-maps-extensions' TileOverlayOptions, written from this app's callers
// (CachedTileProvider, MapFragment). It fills the maps TileOverlayOptions it wraps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.TileProvider;

public class TileOverlayOptions {

	final com.google.android.gms.maps.model.TileOverlayOptions real = new com.google.android.gms.maps.model.TileOverlayOptions();

	public TileOverlayOptions() {
	}

	public TileOverlayOptions tileProvider(TileProvider tileProvider) {
		real.tileProvider(tileProvider);
		return this;
	}

	/** CachedTileProvider passes false, so its tiles appear without fading in. */
	public TileOverlayOptions fadeIn(boolean fadeIn) {
		real.fadeIn(fadeIn);
		return this;
	}

	public TileOverlayOptions zIndex(float zIndex) {
		real.zIndex(zIndex);
		return this;
	}
}
