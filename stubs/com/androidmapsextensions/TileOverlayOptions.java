// Stand-in for android-maps-extensions' TileOverlayOptions, under the obfuscated name the app uses: written from this
// app's callers (CachedTileProvider, MapFragment). a(TileProvider) = tileProvider, a(boolean) = fadeIn,
// a(float) = zIndex. It fills the maps TileOverlayOptions it wraps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.TileProvider;

public class TileOverlayOptions {

	final com.google.android.gms.maps.model.TileOverlayOptions real = new com.google.android.gms.maps.model.TileOverlayOptions();

	public TileOverlayOptions() {
	}

	public TileOverlayOptions a(TileProvider tileProvider) {
		real.tileProvider(tileProvider);
		return this;
	}

	public TileOverlayOptions a(boolean fadeIn) {
		real.fadeIn(fadeIn);
		return this;
	}

	public TileOverlayOptions a(float zIndex) {
		real.zIndex(zIndex);
		return this;
	}
}
