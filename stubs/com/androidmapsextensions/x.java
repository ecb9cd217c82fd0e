// Stand-in for android-maps-extensions' TileOverlayOptions, under the obfuscated name the app uses: written from this
// app's callers (CachedTileProvider, MapFragment). a(TileProvider) = tileProvider, a(boolean) = fadeIn,
// a(float) = zIndex. It fills the maps TileOverlayOptions it wraps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

public class x {

	final TileOverlayOptions real = new TileOverlayOptions();

	public x() {
	}

	public x a(TileProvider tileProvider) {
		real.tileProvider(tileProvider);
		return this;
	}

	public x a(boolean fadeIn) {
		real.fadeIn(fadeIn);
		return this;
	}

	public x a(float zIndex) {
		real.zIndex(zIndex);
		return this;
	}
}
