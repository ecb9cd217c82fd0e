// Stand-in for android-maps-extensions' ClusteringSettings, under the obfuscated name the app uses: written from this
// app's callers (PoiMapView). a(boolean) = enabled, a(c_2) = clusterOptionsProvider.
package com.androidmapsextensions;

public class ClusteringSettings {

	boolean enabled = true;
	ClusterOptionsProvider provider;

	public ClusteringSettings() {
	}

	public ClusteringSettings a(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public ClusteringSettings a(ClusterOptionsProvider provider) {
		this.provider = provider;
		return this;
	}
}
