package com.quavatra.android.brivel.map;

/**
 * Told once, after the map's first layout, that bounds-based camera moves are possible.
 */
public interface MapReadyListener {

	/**
	 * Called once. Camera moves that fit bounds belong here rather than earlier.
	 */
	void onMapReady();

}
