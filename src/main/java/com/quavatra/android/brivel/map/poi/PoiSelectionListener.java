package com.quavatra.android.brivel.map.poi;

import com.androidmapsextensions.Marker;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

/**
 * For one marker event, only one of acceptMarker and acceptPoi is called.
 */
public interface PoiSelectionListener {

	/**
	 * Called on a marker event for a marker that belongs to no POI.
	 * @return true if the event is consumed
	 */
	boolean acceptMarker(Marker marker);

	/**
	 * Called on a marker event for the marker of a POI.
	 * @return true if the event is consumed
	 */
	boolean acceptPoi(PoiLocation poi);

	/**
	 * Called when the marker of a POI is selected.
	 */
	void onPoiSelected(PoiLocation poi);

}
