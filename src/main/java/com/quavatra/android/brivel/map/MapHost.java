package com.quavatra.android.brivel.map;

/**
 * The screen a map fragment is embedded in. The map fragment tells it when the map has been laid
 * out.
 */
public interface MapHost {

	/**
	 * Called once, after the map's first layout.
	 */
	void onMapLoaded();

}
