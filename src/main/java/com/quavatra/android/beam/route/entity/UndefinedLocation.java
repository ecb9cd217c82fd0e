package com.quavatra.android.beam.route.entity;

import com.quavatra.android.brivel.entity.Location;

/**
 * An empty location which is used as a placeholder.
 * Its title is shown without a municipality.
 */
public class UndefinedLocation extends Location {
	/**
	 * Falls back to the bare title, so the placeholder never gets a municipality suffix attached.
	 */
	@Override
	public String getTitleWithMunincipality() {
		return title;
	}
}
