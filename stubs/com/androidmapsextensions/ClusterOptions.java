// Stand-in for android-maps-extensions' ClusterOptions, written from this app's callers
// (ClusterIconRenderer).
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;

public class ClusterOptions {

	BitmapDescriptor icon;

	public ClusterOptions() {
	}

	public ClusterOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
