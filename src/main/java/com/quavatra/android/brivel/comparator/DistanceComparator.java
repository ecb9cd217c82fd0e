/*
 * Orders the app's Location entities by straight-line distance to a device location given at
 * construction. compare casts both arguments to the app's Location entity type, so the comparator
 * only works on collections of those entities.
 */
package com.quavatra.android.brivel.comparator;

import android.location.Location;

import java.util.Comparator;

public class DistanceComparator implements Comparator {
	private Location userLocation;
	
	@Override
	public int compare(Object left, Object right) {
      return compareDistance((com.quavatra.android.brivel.entity.Location)left, (com.quavatra.android.brivel.entity.Location)right);
   }


	public DistanceComparator(
			Location userLocation) {
		super();
		this.userLocation = userLocation;
	}

	/**
	 * Returns 1 when l1 is farther away, -1 when it is nearer, and 0 when the distances are equal
	 * or when the user location or either geo point is null.
	 */
	public int compareDistance(com.quavatra.android.brivel.entity.Location l1, com.quavatra.android.brivel.entity.Location l2) {		
		if(userLocation != null && l1.getGeoPoint() != null && l2.getGeoPoint() != null) {
			float l1Distance = l1.getGeoPoint().toLocation().distanceTo(userLocation);
			float l2Distance = l2.getGeoPoint().toLocation().distanceTo(userLocation);
			if(l1Distance > l2Distance) {
				return 1;
			}
			if(l2Distance > l1Distance) {
				return -1;
			}	
		}
		return 0;
	}


}
