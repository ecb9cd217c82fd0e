// Stand-in for android-maps-extensions' ClusterOptionsProvider, written from this app's callers
// (ClusterIconRenderer). getClusterOptions gives the options for the markers of one cluster.
package com.androidmapsextensions;

import java.util.List;

public interface ClusterOptionsProvider {
	ClusterOptions getClusterOptions(List<Marker> markers);
}
