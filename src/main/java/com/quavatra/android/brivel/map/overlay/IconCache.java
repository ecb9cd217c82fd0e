/*
 * LRU cache of icon descriptors keyed by string; weigh gives each entry weight 1, so maxSize
 * counts entries, ten for LineIconHandler.
 */
package com.quavatra.android.brivel.map.overlay;

import android.support.v4.util.LruCache;

import com.google.android.gms.maps.model.BitmapDescriptor;

class IconCache extends LruCache<String, BitmapDescriptor> {

	final LineIconHandler owner;

	IconCache(LineIconHandler owner, int maxSize) {
		super(maxSize);

		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, BitmapDescriptor value) {
		return weigh(key, value);
	}

	protected int weigh(String key, BitmapDescriptor value) {
		return 1;
	}
}
