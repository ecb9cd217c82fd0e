/*
 * Enumerates three constants, DEFAULT, FOLLOW_BEARING and FOLLOW_LOCATION, with no behavior
 * attached.
 */
package com.quavatra.android.brivel.map;

public enum TrackingMode {
	DEFAULT,
	FOLLOW_BEARING,
	FOLLOW_LOCATION
}
