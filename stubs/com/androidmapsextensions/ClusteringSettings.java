// Stand-in for android-maps-extensions' ClusteringSettings, written from this app's callers (PoiMapView).
package com.androidmapsextensions;

public class ClusteringSettings {

	boolean enabled = true;
	ClusterOptionsProvider provider;

	public ClusteringSettings() {
	}

	public ClusteringSettings enabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public ClusteringSettings clusterOptionsProvider(ClusterOptionsProvider provider) {
		this.provider = provider;
		return this;
	}
}
