// Stand-in for Google Play services' com.google.android.gms.maps.model.TileProvider: written from this
// app's callers (CachedTileProvider implements it).
package com.google.android.gms.maps.model;

public interface TileProvider {
	Tile getTile(int x, int y, int zoom);
}
