package com.androidmapsextensions.lazy;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/** Wraps {@link com.google.android.gms.maps.model.Marker Marker}. */
public class LazyMarker {
	private Marker b;
	private GoogleMap c;
	private MarkerOptions d;
	private OnMarkerCreateListener e;

	/**
	 * Starts true and is cleared after the first NoSuchMethodError from alpha, so later copies
	 * skip the alpha call instead of failing again on every marker.
	 */
	private static boolean a = true; 

	/**
	 * A visible marker is added to the map at once; an invisible one is only recorded (map, copied
	 * options, listener) and added the first time it is made visible.
	 */
	public LazyMarker(GoogleMap map, MarkerOptions options, OnMarkerCreateListener listener) {
		if (options.isVisible()) {
			a(map, options, listener);
		} else {
			// These three fields are set only for a pending marker, and g() clears them once the
			// marker is added.
			this.c = map;
			this.d = a(options);
			this.e = listener;
		}
	}

	/**
	 * Returns null while the marker is still pending (created invisible and never shown) or after
	 * remove() removed it.
	 */
	public Marker getMarker() {
		return b;
	}

	/** See {@link Marker#getPosition()}. */
	public LatLng getPosition() {
		// Pending markers answer from the stored options, so position, snippet and title stay
		// readable before the map marker exists.
		return b != null ? b.getPosition() : d.getPosition();
	}

	/** See {@link Marker#getSnippet()}. */
	public String getSnippet() {
		return b != null ? b.getSnippet() : d.getSnippet();
	}

	/** See {@link Marker#getTitle()}. */
	public String getTitle() {
		return b != null ? b.getTitle() : d.getTitle();
	}

	/** See {@link Marker#isVisible()}. */
	public boolean isVisible() {
		// A pending marker always reports invisible, because only setVisible(true) turns it into a
		// real marker.
		return b != null ? b.isVisible() : false;
	}

	/** See {@link Marker#remove()}. */
	public void remove() {
		// After removal both the marker and the pending state are null, so the getters that fall
		// back to d will throw on a removed marker.
		if (b != null) {
			b.remove();
			b = null;
		} else {
			// A pending marker was never added to the map, so dropping the stored state is all
			// removal needs.
			c = null;
			d = null;
			e = null;
		}
	}

	/** See {@link Marker#setPosition(LatLng)}. */
	public void setPosition(LatLng pos) {
		if (b != null) {
			b.setPosition(pos);
		} else {
			// Written into the stored options so the position applies once the marker is added.
			d.position(pos);
		}
	}

	/** See {@link Marker#setVisible(boolean)}. */
	public void setVisible(boolean value) {
		// Hiding a real marker keeps it on the map; it never goes back to the pending state.
		if (b != null) {
			b.setVisible(value);
		} else {
			// Hiding a pending marker needs no work; showing it creates the real marker with
			// visible set to true.
			if (value) {
				d.visible(true);
				g();
			}
		}
	}

	/**
	 * Clears the pending fields after adding, so only the real marker holds the state from then
	 * on.
	 */
	private void g() {
		if (b == null) {
			a(c, d, e);
			c = null;
			d = null;
			e = null;
		}
	}

	/**
	 * Adds the marker to the map and then notifies the listener, which may be null.
	 */
	private void a(GoogleMap map, MarkerOptions options, OnMarkerCreateListener listener) {
		// The listener runs after b is set, so it can already reach the map marker through
		// getMarker().
		b = map.addMarker(options);
		if (listener != null) {
			listener.onMarkerCreate(this);
		}
	}

	/** Creates a copy of the options for a pending marker. */
	private static MarkerOptions a(MarkerOptions src) {
		// Copies each property into a fresh options object, so later edits to the caller's options
		// do not reach the pending marker.
		MarkerOptions dest = new MarkerOptions();
		// Once the flag is cleared, copies keep the default alpha of a new MarkerOptions instead
		// of the source alpha.
		if (a) {
			try {
				dest.alpha(src.getAlpha());
			} catch (NoSuchMethodError e) {
				a = false;
			}
		}
		dest.anchor(src.getAnchorU(), src.getAnchorV());
		dest.draggable(src.isDraggable());
		dest.flat(src.isFlat());
		// The icon descriptor reference is shared with the source options, not duplicated.
		dest.icon(src.getIcon());
		dest.infoWindowAnchor(src.getInfoWindowAnchorU(), src.getInfoWindowAnchorV());
		dest.position(src.getPosition());
		dest.rotation(src.getRotation());
		dest.snippet(src.getSnippet());
		dest.title(src.getTitle());
		// Copied as is; the constructor only stores the copy when this is false, and
		// setVisible(true) sets it before the marker is added.
		dest.visible(src.isVisible());
		return dest;
	}
}
