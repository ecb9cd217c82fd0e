// Stand-in for android-maps-extensions' Marker, under the obfuscated name the app uses: written from this app's callers
// (MapInfoWindowAdapter, PoiMapView, MapFragment). a = getSnippet, b = getTitle, c = remove. It is built
// on the checkout's LazyMarker (com.androidmapsextensions.lazy.LazyMarker) over a maps Marker; a cluster marker also
// knows the markers it stands for.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class m {

	private final f map;
	final com.androidmapsextensions.lazy.LazyMarker lazy;
	/** The markers a cluster marker stands for; null for a marker the app added. */
	final List<m> clustered;

	m(f map, MarkerOptions options, List<m> clustered) {
		this.map = map;
		this.clustered = clustered;
		this.lazy = new com.androidmapsextensions.lazy.LazyMarker(map.real, options, new com.androidmapsextensions.lazy.OnMarkerCreateListener() {
			@Override
			public void onMarkerCreate(com.androidmapsextensions.lazy.LazyMarker marker) {
				m.this.map.markerCreated(marker.getMarker(), m.this);
			}
		});
	}

	public String a() {
		return lazy.getSnippet();
	}

	public String b() {
		return lazy.getTitle();
	}

	public void c() {
		map.remove(this);
	}

	Marker real() {
		return lazy.getMarker();
	}

	@Override
	public String toString() {
		return clustered != null ? "cluster of " + clustered.size() + " markers" : "marker " + lazy.getTitle() + " at " + lazy.getPosition();
	}
}
