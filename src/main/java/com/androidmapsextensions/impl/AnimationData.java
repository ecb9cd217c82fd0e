/*
 * Plain holder of an animation callback, two LatLng values, two longs and an Interpolator, with
 * only a private constructor.
 */
package com.androidmapsextensions.impl;

import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;

class AnimationData {
	com.androidmapsextensions.Marker.AnimationCallback f;
	LatLng a;
	LatLng b;
	long c;
	long d;
	Interpolator e;

	private AnimationData() {}
}
