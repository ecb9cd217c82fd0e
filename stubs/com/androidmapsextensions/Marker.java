// Stand-in for android-maps-extensions' Marker, written from this app's callers (MapInfoWindowAdapter,
// PoiMapView, MapFragment). It is built on the checkout's LazyMarker
// (com.androidmapsextensions.lazy.LazyMarker) over a maps Marker; a cluster marker also knows the markers it
// stands for. Its AnimationCallback is nested here, as in the library.
package com.androidmapsextensions;

import java.util.List;

/**
 * A class here, though the library's Marker is an interface; its constructor is package-private.
 */
public class Marker {

	private final GoogleMap map;
	final com.androidmapsextensions.lazy.LazyMarker lazy;
	/** The markers a cluster marker stands for; null for a marker the app added. */
	final List<Marker> clustered;

	Marker(GoogleMap map, com.google.android.gms.maps.model.MarkerOptions options, List<Marker> clustered) {
		this.map = map;
		this.clustered = clustered;
		this.lazy = new com.androidmapsextensions.lazy.LazyMarker(map.real, options, new com.androidmapsextensions.lazy.OnMarkerCreateListener() {
			@Override
			public void onMarkerCreate(com.androidmapsextensions.lazy.LazyMarker marker) {
				Marker.this.map.markerCreated(marker.getMarker(), Marker.this);
			}
		});
	}

	public String getSnippet() {
		return lazy.getSnippet();
	}

	public String getTitle() {
		return lazy.getTitle();
	}

	public void remove() {
		map.remove(this);
	}

	com.google.android.gms.maps.model.Marker real() {
		return lazy.getMarker();
	}

	@Override
	public String toString() {
		return clustered != null ? "cluster of " + clustered.size() + " markers" : "marker " + lazy.getTitle() + " at " + lazy.getPosition();
	}

	/**
	 * Used as a field type by the checkout's com/androidmapsextensions/impl/AnimationData.java. This
	 * app never animates markers, so the stand-in has no callback methods.
	 */
	public interface AnimationCallback {
	}
}
