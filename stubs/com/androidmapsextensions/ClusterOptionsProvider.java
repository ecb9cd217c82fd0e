// Stand-in for android-maps-extensions' ClusterOptionsProvider, under the name the app uses (c_2): written from this
// app's callers (ClusterIconRenderer). a = getClusterOptions for the markers of one cluster.
package com.androidmapsextensions;

import java.util.List;

public interface ClusterOptionsProvider {
	ClusterOptions a(List<Marker> markers);
}
