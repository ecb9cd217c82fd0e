// Stand-in for android-maps-extensions' ClusterOptions, under the name the app uses (b_2, as the package b/ takes "b"):
// written from this app's callers (ClusterIconRenderer). a = icon.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;

public class ClusterOptions {

	BitmapDescriptor icon;

	public ClusterOptions() {
	}

	public ClusterOptions a(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
