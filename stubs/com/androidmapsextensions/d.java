// Stand-in for android-maps-extensions' ClusteringSettings, under the obfuscated name the app uses: written from this
// app's callers (PoiMapView). a(boolean) = enabled, a(c_2) = clusterOptionsProvider.
package com.androidmapsextensions;

public class d {

	boolean enabled = true;
	c_2 provider;

	public d() {
	}

	public d a(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public d a(c_2 provider) {
		this.provider = provider;
		return this;
	}
}
