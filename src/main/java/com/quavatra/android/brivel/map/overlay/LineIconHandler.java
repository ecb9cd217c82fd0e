/*
 * Supplies route line icons as map descriptors, keeping up to ten in a memory LRU cache keyed by
 * icon URL. loadIcon builds the URL through MapConfig; a cache hit calls back at once, while a
 * miss starts an asynchronous load whose IconLoadListener fills the cache through cacheIcon and
 * then calls back. A line with no URL gets no callback.
 */
package com.quavatra.android.brivel.map.overlay;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.quavatra.android.brivel.map.MapConfig;
import com.quavatra.android.brivel.route.entity.RouteLine;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LineIconHandler {

	private final Context context;
	private final LruCache<String, BitmapDescriptor> iconCache = new IconCache(this, 10);

	private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public LineIconHandler(Context context) {
		this.context = context;
	}

	/**
	 * Caches the icon unless an icon is already cached for the identifier.
	 */
	void cacheIcon(String identifier, BitmapDescriptor icon) {
		BitmapDescriptor cachedIcon = getCachedIcon(identifier);

		// Keeps the first descriptor stored for a URL, so when two loads for one URL both finish,
		// the earlier result stays cached.
		if (cachedIcon == null) {
			iconCache.put(identifier, icon);
		}
	}

	/**
	 * Fetch an icon from cache, if any.
	 */
	private BitmapDescriptor getCachedIcon(String identifier) {
		return iconCache.get(identifier);
	}

	public void loadIcon(RouteLine line, IconCallback callback) {
		String iconUrl = MapConfig.getInstance().buildLineIconUrl(context, line);

		if (iconUrl != null) {
			BitmapDescriptor icon = getCachedIcon(iconUrl);

			// Load descriptor from URL
			if (icon == null) {
				ImageLoader.getInstance().loadImage(iconUrl, displayOptions, new IconLoadListener(this, line, callback));
			} else {
				callback.onIconReady(icon);
			}
		}
	}

}
