// Stand-in for Google Play services' com.google.android.gms.maps.model.Tile: written from this app's
// callers (CachedTileProvider returns one per loaded tile image).
package com.google.android.gms.maps.model;

public final class Tile {

	public final int width;
	public final int height;
	public final byte[] data;

	public Tile(int width, int height, byte[] data) {
		this.width = width;
		this.height = height;
		this.data = data;
	}
}
