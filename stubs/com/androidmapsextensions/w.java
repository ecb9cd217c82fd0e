// Stand-in for android-maps-extensions' TileOverlay, under the obfuscated name the app uses: written from this app's
// callers (MapFragment, BaseMapFragment). a = remove; it also leaves the extension map's overlay list,
// which the callers empty one remove at a time.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.TileOverlay;

import java.util.List;

public class w {

	private final TileOverlay real;
	private final List<w> owner;

	w(TileOverlay real, List<w> owner) {
		this.real = real;
		this.owner = owner;
	}

	public void a() {
		real.remove();
		owner.remove(this);
	}
}
