/*
 * Orders monitors by the straight-line distance in metres from their stop to a fixed location,
 * nearest first.
 */
package com.quavatra.android.beam.widget.model;

import android.content.Context;
import android.location.Location;

import com.quavatra.android.brivel.monitor.entity.Monitor;

import java.util.Comparator;

public class MonitorDistanceComparator implements Comparator {

	Context context;

	Location location;

	@Override
	public int compare(Object i1, Object i2) {
		return compareDistance((Monitor) i1, (Monitor) i2);
	}

	public MonitorDistanceComparator(Context context, Location location) {
		this.context = context;
		this.location = location;
	}

	/**
	 * Example: stops 120 m and 80 m from the location give a positive result, so the second
	 * monitor sorts first.
	 */
	public int compareDistance(Monitor i1, Monitor i2) {

		float distance1 = i1.getLocationStop().getGeoPoint().toLocation()
				.distanceTo(location);
		float distance2 = i2.getLocationStop().getGeoPoint().toLocation()
				.distanceTo(location);

		// Distances are compared exactly, so monitors less than 1 m apart are still ordered.
		return Float.compare(distance1, distance2);
	}
}
