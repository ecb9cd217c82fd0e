// Stand-in for android-maps-extensions' Marker, under the obfuscated name the app uses: written from this app's callers
// (MapInfoWindowAdapter, PoiMapView, MapFragment). a = getSnippet, b = getTitle, c = remove. It is built
// on the checkout's LazyMarker (com.androidmapsextensions.b.a) over a maps Marker; a cluster marker also
// knows the markers it stands for.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class m {

	private final f map;
	final com.androidmapsextensions.b.a lazy;
	/** The markers a cluster marker stands for; null for a marker the app added. */
	final List<m> clustered;

	m(f map, MarkerOptions options, List<m> clustered) {
		this.map = map;
		this.clustered = clustered;
		this.lazy = new com.androidmapsextensions.b.a(map.real, options, new com.androidmapsextensions.b.b() {
			@Override
			public void a(com.androidmapsextensions.b.a marker) {
				m.this.map.markerCreated(marker.a(), m.this);
			}
		});
	}

	public String a() {
		return lazy.c();
	}

	public String b() {
		return lazy.d();
	}

	public void c() {
		map.remove(this);
	}

	Marker real() {
		return lazy.a();
	}

	@Override
	public String toString() {
		return clustered != null ? "cluster of " + clustered.size() + " markers" : "marker " + lazy.d() + " at " + lazy.b();
	}
}
