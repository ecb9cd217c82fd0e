/*
 * Receives a vehicle icon that was loaded asynchronously and places it as a marker at the first
 * point of the segment it was created for.
 */
package com.quavatra.android.brivel.map;

import com.quavatra.android.brivel.map.overlay.IconCallback;
import com.quavatra.android.brivel.route.entity.Segment;
import com.google.android.gms.maps.model.BitmapDescriptor;

class IconLoadCallback implements IconCallback {
	final MapFragment mapFragment;
	final Segment segment;
	
	IconLoadCallback(MapFragment mapFragment, Segment segment) {
		this.mapFragment = mapFragment;
		this.segment = segment;
	}
	
	@Override
	public void onIconReady(BitmapDescriptor resource) {
		// The load can finish after the fragment has been detached, so the marker is added only
		// while the fragment is still attached to an activity.
		if (this.mapFragment.isAdded() && this.mapFragment.getActivity() != null) {
			this.mapFragment.addMarkerWithLabels(this.segment.getPolyLine().getFirstPoint(), resource, null, null, MapConfig.getInstance().getStartAnchor());
		}
	}
}
