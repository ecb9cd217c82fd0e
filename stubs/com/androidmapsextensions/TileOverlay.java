// Stand-in for android-maps-extensions' TileOverlay, written from this app's callers (MapFragment,
// BaseMapFragment). remove() also leaves the extension map's overlay list, which the callers empty one remove
// at a time.
package com.androidmapsextensions;

import java.util.List;

public class TileOverlay {

	private final com.google.android.gms.maps.model.TileOverlay real;
	private final List<TileOverlay> owner;

	TileOverlay(com.google.android.gms.maps.model.TileOverlay real, List<TileOverlay> owner) {
		this.real = real;
		this.owner = owner;
	}

	public void remove() {
		real.remove();
		owner.remove(this);
	}
}
