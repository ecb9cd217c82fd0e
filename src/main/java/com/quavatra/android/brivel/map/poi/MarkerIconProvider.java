package com.quavatra.android.brivel.map.poi;

import com.quavatra.android.brivel.entity.Location;

/**
 * Used only when set on the view; otherwise the default POI pin is drawn.
 */
public interface MarkerIconProvider {

	/**
	 * @return a drawable resource id for the marker of the given location.
	 */
	int getIcon(Location poi);
}
