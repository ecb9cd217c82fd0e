package com.quavatra.android.beam.route.entity;

import com.quavatra.android.brivel.entity.Location;

/**
 * Placeholder location that stands for the user's current position.
 */
public class MyCurrentLocation extends Location {

	public MyCurrentLocation() {
		super();
		// Type and name both carry the same marker value, so either field can be used to recognise
		// this placeholder.
		setType("currentlocation");
		setName("currentlocation");
		setTitle("Aktueller Standort");
	}
}
