/*
 * Single-method callback through which implementers receive a LazyMarker.
 */
package com.androidmapsextensions.lazy;

public interface OnMarkerCreateListener {
	void onMarkerCreate(LazyMarker marker);
}
