// Stand-in for Google Play services' com.google.android.gms.location.LocationResult: written from this
// app's callers (WidgetProvider, CompassWidgetProvider read it from the location broadcast).
// FusedLocationProviderApi puts the fixes into the broadcast Intent as a list of android.location.Location
// under EXTRA_LOCATION_RESULT; a test may put them there the same way.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResult {

	public static final String EXTRA_LOCATION_RESULT = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";

	private final List<Location> locations;

	LocationResult(List<Location> locations) {
		this.locations = Collections.unmodifiableList(new ArrayList<Location>(locations));
	}

	public static boolean hasResult(Intent intent) {
		if (intent == null) {
			return false;
		}
		ArrayList<Location> list = intent.getParcelableArrayListExtra(EXTRA_LOCATION_RESULT);
		return list != null && !list.isEmpty();
	}

	/** Null when the Intent carries no fix. */
	public static LocationResult extractResult(Intent intent) {
		if (!hasResult(intent)) {
			return null;
		}
		ArrayList<Location> list = intent.getParcelableArrayListExtra(EXTRA_LOCATION_RESULT);
		return new LocationResult(list);
	}

	/** The newest fix, which is the last in the list. */
	public Location getLastLocation() {
		return locations.isEmpty() ? null : locations.get(locations.size() - 1);
	}

	void putInto(Intent intent) {
		intent.putParcelableArrayListExtra(EXTRA_LOCATION_RESULT, new ArrayList<Location>(locations));
	}

	@Override
	public String toString() {
		return "LocationResult" + locations;
	}
}
